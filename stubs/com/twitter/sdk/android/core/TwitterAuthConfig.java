// Stand-in for Twitter Kit's TwitterAuthConfig: the app's consumer key and secret (there is no Twitter here to show them to).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
