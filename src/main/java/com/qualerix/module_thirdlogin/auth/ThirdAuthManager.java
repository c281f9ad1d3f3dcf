package com.qualerix.module_thirdlogin.auth;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

/**
 * The third-party session kept after a sign-in. Signing out of the app ends it, so the next
 * third-party sign-in asks again.
 */
public class ThirdAuthManager {

    private static ThirdAuthManager instance;

    private ThirdAuthManager() {
    }

    public static ThirdAuthManager getInstance() {
        if (instance == null) {
            instance = new ThirdAuthManager();
        }
        return instance;
    }

    public void logOut() {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }
}
