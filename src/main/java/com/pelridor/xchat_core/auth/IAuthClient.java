/*
 * Callback contract for account events: most operations pair a success method with a Fail method
 * carrying the server's message, and the login and email-login failures also carry a numeric code.
 * Within these files only onLogin has a listener, GiftCoreImpl, which fetches the gift list when
 * it fires.
 */
package com.pelridor.xchat_core.auth;

import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IAuthClient extends ICoreClient {
    void onBinderPhone();

    void onBinderPhoneFail(String error);

    void onEmailLoginFail(int code, String msg);

    void onGetModifyPhoneSMSCode();

    void onGetModifyPhoneSMSCodeFail(String error);

    void onIsPhone();

    void onIsphoneFail(String msg);

    void onLogin(AccountInfo accountInfo);

    void onLoginFail(int code, String error);

    void onLogout();

    void onModifyBinderPhone();

    void onModifyBinderPhoneFail(String error);

    void onModifyPsw();

    void onModifyPswFail(String error);

    void onNeedLogin();

    void onRegister();

    void onRegisterFail(String error);

    void onRequestEmailCode();

    void onRequestEmailCodeFail(String error);

    void onRequestSMSCode();

    void onRequestSMSCodeFail(String error);

    void onRequestTicketFail(String error);
}
