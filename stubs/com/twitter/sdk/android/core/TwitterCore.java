// Stand-in for Twitter Kit's TwitterCore: null until Twitter.initialize, then holds the sessions.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static TwitterCore instance;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    static synchronized void start() {
        if (instance == null) {
            instance = new TwitterCore();
        }
    }

    public static synchronized TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
