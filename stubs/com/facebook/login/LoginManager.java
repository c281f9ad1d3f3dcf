// Stand-in for the Facebook SDK's LoginManager: every login is cancelled unless a test set its outcome with setTestOutcome.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static LoginResult testResult;
    private static FacebookException testError;
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Test hook: the next logins succeed with result, or fail with error; both null: they are cancelled. */
    public static synchronized void setTestOutcome(LoginResult result, FacebookException error) {
        testResult = result;
        testError = error;
    }

    /** There is no Facebook app or web login here to choose between. */
    public void setLoginBehavior(LoginBehavior behavior) {
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        synchronized (callbacks) {
            callbacks.put(callbackManager, callback);
        }
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        synchronized (callbacks) {
            callbacks.remove(callbackManager);
        }
    }

    /** The outcome reaches the registered callbacks on the main thread, as after the Facebook screen closed. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final LoginResult result;
        final FacebookException error;
        synchronized (LoginManager.class) {
            result = testResult;
            error = testError;
        }
        if (result != null) {
            AccessToken.setCurrentAccessToken(result.getAccessToken());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            List<FacebookCallback<LoginResult>> targets;
            synchronized (callbacks) {
                targets = new ArrayList<>(callbacks.values());
            }
            for (FacebookCallback<LoginResult> callback : targets) {
                if (result != null) {
                    callback.onSuccess(result);
                } else if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
