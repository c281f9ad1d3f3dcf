// Stand-in for Twitter Kit's TwitterAuthClient: every login fails as cancelled unless a test set the session with setTestSession.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static TwitterSession testSession;

    /** Test hook: the next logins end with this session (null: they are cancelled again). */
    public static synchronized void setTestSession(TwitterSession session) {
        testSession = session;
    }

    public void cancelAuthorize() {
    }

    /** The outcome reaches the callback on the main thread, as after the login screen closed. */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            session = testSession;
        }
        if (session != null) {
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session == null) {
                callback.failure(new TwitterException("Authorization failed, request was canceled."));
            } else {
                callback.success(new Result<>(session));
            }
        });
    }

    /** No login screen is started here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
