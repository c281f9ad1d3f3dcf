// Stand-in for Twitter Kit's TwitterSession: a logged-in Twitter user.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
