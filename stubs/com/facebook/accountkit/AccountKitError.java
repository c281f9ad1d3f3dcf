// Stand-in for Facebook Account Kit's AccountKitError.
package com.facebook.accountkit;

public class AccountKitError {
    private final String userFacingMessage;

    public AccountKitError(String userFacingMessage) {
        this.userFacingMessage = userFacingMessage;
    }

    public String getUserFacingMessage() {
        return userFacingMessage;
    }
}
