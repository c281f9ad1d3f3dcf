// Stand-in for Facebook Account Kit (the service is shut down): every phone login is cancelled unless a test set one with setTestLogin.
package com.facebook.accountkit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class AccountKit {
    private static AccessToken testToken;
    private static PhoneNumber testPhoneNumber;
    private static AccessToken currentToken;
    private static PhoneNumber currentPhoneNumber;

    private AccountKit() {
    }

    /** Test hook: the next phone logins end with this account (null accountId: they are cancelled again). */
    public static synchronized void setTestLogin(String accountId, String token, String countryCode, String phoneNumber) {
        testToken = accountId == null ? null : new AccessToken(accountId, token);
        testPhoneNumber = accountId == null ? null : new PhoneNumber(countryCode, phoneNumber);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public static synchronized void logOut() {
        currentToken = null;
        currentPhoneNumber = null;
    }

    /** The outcome of the AccountKitActivity that returned data. */
    public static synchronized AccountKitLoginResult loginResultWithIntent(Intent data) {
        currentToken = testToken;
        currentPhoneNumber = testPhoneNumber;
        return new AccountKitLoginResult(testToken, null);
    }

    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final PhoneNumber phoneNumber;
        synchronized (AccountKit.class) {
            phoneNumber = currentPhoneNumber;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (phoneNumber == null) {
                callback.onError(new AccountKitError("Not logged in"));
            } else {
                callback.onSuccess(new Account(phoneNumber));
            }
        });
    }
}
