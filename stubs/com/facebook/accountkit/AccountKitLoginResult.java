// Stand-in for Facebook Account Kit's AccountKitLoginResult: a token, an error, or a cancelled login.
package com.facebook.accountkit;

public class AccountKitLoginResult {
    private final AccessToken accessToken;
    private final AccountKitError error;

    AccountKitLoginResult(AccessToken accessToken, AccountKitError error) {
        this.accessToken = accessToken;
        this.error = error;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return accessToken == null && error == null;
    }
}
