// Stand-in for Play services' GoogleSignIn: every sign-in is cancelled unless a test set the account with setTestAccount.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount testAccount;

    private GoogleSignIn() {
    }

    /** Test hook: the account the next sign-ins end with (null id: they are cancelled again). */
    public static synchronized void setTestAccount(String id, String idToken) {
        testAccount = id == null ? null : new GoogleSignInAccount(id, idToken);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (testAccount == null) {
            return Tasks.forException(new Exception("12501: Google sign-in cancelled"));
        }
        return Tasks.forResult(testAccount);
    }
}
