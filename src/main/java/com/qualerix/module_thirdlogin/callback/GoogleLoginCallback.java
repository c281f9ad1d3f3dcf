package com.qualerix.module_thirdlogin.callback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/**
 * Outcome of a Google sign-in started through GoogleLoginManager: the finished task with the
 * account, or the error (a cancelled sign-in is an error too).
 */
public interface GoogleLoginCallback {

    void onSuccess(Task<GoogleSignInAccount> task);

    void onError(Exception error);
}
