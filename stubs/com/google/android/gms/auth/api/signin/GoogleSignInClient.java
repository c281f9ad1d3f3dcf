// Stand-in for Play services' GoogleSignInClient: the intent that starts a Google sign-in, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    /** Started for a result; getSignedInAccountFromIntent reads that result. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Nothing stays signed in here: each sign-in asks again. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
