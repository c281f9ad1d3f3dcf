package com.qualerix.module_thirdlogin.callback;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Outcome of a Facebook sign-in started through ThirdLoginManager.
 */
public interface LoginCallback {

    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onError(FacebookException error);
}
