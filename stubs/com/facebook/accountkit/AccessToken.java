// Stand-in for Facebook Account Kit's AccessToken: the token of a phone login.
package com.facebook.accountkit;

public class AccessToken {
    private final String accountId;
    private final String token;

    public AccessToken(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
