package com.pelridor.xchat_core.auth;

import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IAuthClient extends ICoreClient {
    void onEmailLoginFail(int code, String msg);

    void onIsPhone();

    void onIsphoneFail(String msg);

    void onLogin(AccountInfo accountInfo);

    void onLoginFail(int code, String error);

    void onLogout();

    void onModifyPsw();

    void onModifyPswFail(String error);

    void onNeedLogin();

    void onRegister();

    void onRegisterFail(String error);

    void onRequestTicketFail(String error);
}
