package com.pelridor.xchat_core.im.login;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IIMLoginClient extends ICoreClient {
    void onImLoginFaith(String error);

    void onImLoginSuccess(LoginInfo info);

    void onKickedOut(StatusCode code);
}
