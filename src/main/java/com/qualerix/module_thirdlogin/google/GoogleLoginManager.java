/*
 * Keeps one manager per process holding at most one callback: login stores the callback,
 * loginWithGoogle starts the sign-in screen under RC_SIGN_IN, and the result passed to
 * handleActivityResult becomes onSuccess or onError.
 */
package com.qualerix.module_thirdlogin.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.qualerix.module_thirdlogin.callback.GoogleLoginCallback;

/**
 * Google sign-in, the counterpart of ThirdLoginManager: register a callback with login, start
 * with loginWithGoogle, and pass the activity result to handleActivityResult.
 */
public class GoogleLoginManager {

    /**
     * The activity must forward results with this code; any other request in the same activity
     * that uses 9001 would be read as a sign-in.
     */
    public static final int RC_SIGN_IN = 9001;

    private static GoogleLoginManager instance;
    private GoogleLoginCallback callback;

    private GoogleLoginManager() {
    }

    public static GoogleLoginManager getInstance() {
        if (instance == null) {
            instance = new GoogleLoginManager();
        }
        return instance;
    }

    public void login(GoogleLoginCallback callback) {
        // A later call replaces the stored callback, so only the last one registered hears the
        // result.
        this.callback = callback;
    }

    public void loginWithGoogle(Activity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Only the sign-in request is handled; other request codes are left to their owners.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With no callback, as after unregisterCallback, the result is dropped.
        if (requestCode != RC_SIGN_IN || callback == null) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            // The task itself is passed on, so the callback reads the account from it.
            callback.onSuccess(task);
        } else {
            callback.onError(task.getException());
        }
    }

    public void signOut(Activity activity) {
        // Sign-out builds its client with the default options, without the email request made at
        // sign-in.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    public void unregisterCallback() {
        callback = null;
    }
}
