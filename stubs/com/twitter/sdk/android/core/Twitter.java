// Stand-in for Twitter Kit's Twitter: starts the kit.
package com.twitter.sdk.android.core;

public class Twitter {
    public static void initialize(TwitterConfig config) {
        TwitterCore.start();
    }
}
