/*
 * Holds the signed-in account and ticket in memory and in a private preferences file, and performs
 * the account requests. Each sign-in route posts credentials through requestAccount, and a
 * successful answer leads to requestTicket. That stores the account and its first ticket, sends
 * onLogin, then signs in to the IM service through imLogin. autoLogin enters the same chain at
 * requestTicket, using the account the constructor restored. Results reach listeners only as
 * notifyClients events, and the registration, password and phone methods follow the same
 * request-then-notify pattern.
 */
package com.pelridor.xchat_core.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_core.result.LoginResult;
import com.pelridor.xchat_core.result.TicketResult;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.coremanager.IAuthCore;
import com.pelridor.xchat_framework.coremanager.ThirdUserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * The signed-in account. Signing in is two requests: the account and password give the account
 * (uid and tokens), then the access token gives the ticket that later requests carry. The account
 * and ticket are kept in the preferences, so the next start signs in again without asking
 * (autoLogin), and the IM cloud is signed in with the account's IM token. IAuthClient listeners
 * hear of each outcome.
 */
public class AccountCoreImpl extends BaseCoreManager implements IAccountCore, IAuthCore {
    private static final String PREFERENCES = "account";
    private static final String KEY_ACCOUNT = "account_info";
    private static final String KEY_TICKET = "ticket";
    private static final Gson gson = new Gson();

    /**
     * currentAccount and ticket change together in requestTicket and clearAccount; the constructor
     * may restore an account without a ticket, which isLogin reports as signed out.
     */
    private AccountInfo currentAccount;
    private String ticket;
    /**
     * This is kept in memory only, and neither logout nor clearAccount touches it.
     */
    private ThirdUserInfo thirdUserInfo;

    /** A sign-in elsewhere puts the account out of the IM cloud: the screens sign out. */
    private final Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.KICKOUT) {
                // Only the kick-out status is forwarded; all other status changes are ignored.
                notifyClients(IIMLoginClient.class, "onKickedOut", code);
            }
        }
    };

    public AccountCoreImpl() {
        // The instance is registered with CoreManager before the stored state is read.
        CoreManager.addCore(this);
        SharedPreferences preferences = preferences();
        String json = preferences.getString(KEY_ACCOUNT, null);
        // The ticket is read only when an account was stored, so a ticket on its own never marks
        // the user as signed in.
        if (json != null) {
            currentAccount = gson.fromJson(json, AccountInfo.class);
            ticket = preferences.getString(KEY_TICKET, null);
        }
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // ---- state ----

    @Override
    public boolean isLogin() {
        return currentAccount != null && ticket != null;
    }

    @Override
    public long getCurrentUid() {
        // 0 stands for no user while signed out.
        return currentAccount == null ? 0 : currentAccount.getUid();
    }

    /** "" while signed out: the screens test the ticket with isEmpty(). */
    @Override
    public String getTicket() {
        return ticket == null ? "" : ticket;
    }

    @Override
    public AccountInfo getCurrentAccount() {
        return currentAccount;
    }

    @Override
    public void setThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    @Override
    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    // ---- signing in ----

    @Override
    public void login(String account, String password) {
        // The phone and password go to the token URL, and a failure is reported as onLoginFail.
        Map<String, String> params = RequestParams.newParams();
        params.put("phone", account);
        params.put("password", password);
        requestAccount(ApiUrls.getTokenUrl(), params, "onLoginFail");
    }

    @Override
    public void loginById(String uid, String password) {
        Map<String, String> params = RequestParams.newParams();
        params.put("erbanNo", uid);
        params.put("password", password);
        requestAccount(ApiUrls.getTokenUrl(), params, "onLoginFail");
    }

    @Override
    public void loginByEmail(String mail, String password) {
        Map<String, String> params = RequestParams.newParams();
        params.put("email", mail);
        params.put("password", password);
        // The e-mail routes use their own URLs and report failures as onEmailLoginFail rather than
        // onLoginFail.
        requestAccount(ApiUrls.getEmailLoginUrl(), params, "onEmailLoginFail");
    }

    /** Registers the (already verified) e-mail address with this password and signs in. */
    @Override
    public void loginByEmailRegister(String email, String password) {
        Map<String, String> params = RequestParams.newParams();
        params.put("email", email);
        params.put("password", password);
        requestAccount(ApiUrls.getEmailRegisterUrl(), params, "onEmailLoginFail");
    }

    @Override
    public void OverseasThirdLogin(String accessToken, String thirdType, String openId, String deviceToken) {
        Map<String, String> params = RequestParams.newParams();
        params.put("accessToken", accessToken);
        params.put("type", thirdType);
        params.put("openId", openId);
        params.put("deviceToken", deviceToken);
        // Third-party sign-in sends the provider's access token, type, openId and device token;
        // its failure also goes to onLoginFail.
        requestAccount(ApiUrls.getThirdLoginUrl(), params, "onLoginFail");
    }

    /** Signs in again with the kept account: a new ticket for its access token. */
    @Override
    public void autoLogin() {
        // With no stored account there is no access token to renew, so listeners are told to ask
        // for credentials.
        if (currentAccount == null) {
            notifyClients(IAuthClient.class, "onNeedLogin");
            return;
        }
        // The stored access token is reused, and the outcome arrives through the same events as a
        // fresh sign-in.
        requestTicket(currentAccount);
    }

    private void requestAccount(String url, Map<String, String> params, final String failEvent) {
        RxNetClient.getInstance().post(url, params, new RxNetClient.ResponseCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // An answer counts only when it succeeded and carries account data; otherwise the
                // caller-chosen fail event gets the server's code and message.
                if (result.isSuccess() && result.getData() != null) {
                    requestTicket(result.getData());
                } else {
                    notifyClients(IAuthClient.class, failEvent, result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors pass -1 as the code, so listeners get the same two arguments
                // either way.
                notifyClients(IAuthClient.class, failEvent, -1, e.getMessage());
            }
        });
    }

    private void requestTicket(final AccountInfo account) {
        Map<String, String> params = RequestParams.newParams();
        params.put("access_token", account.getAccessToken());
        params.put("issue_type", "multi");
        RxNetClient.getInstance().post(ApiUrls.getOauthTicketUrl(), params, new RxNetClient.ResponseCallback<TicketResult>() {
            @Override
            public void onResponse(TicketResult result) {
                TicketInfo info = result.getData();
                // A ticket is usable only when the call succeeded and returned at least one
                // ticket; any other answer takes the failure path.
                if (!result.isSuccess() || info == null || info.getTickets() == null || info.getTickets().isEmpty()) {
                    // A success code without tickets, or no account held yet, reports onLoginFail
                    // and leaves state as it is. An error code while an account is held, as in
                    // autoLogin, drops the stored account and asks for a new sign-in.
                    if (result.getCode() == ServiceResult.SC_SUCCESS || currentAccount == null) {
                        notifyClients(IAuthClient.class, "onLoginFail", result.getCode(), result.getMessage());
                    } else {
                        clearAccount();
                        notifyClients(IAuthClient.class, "onRequestTicketFail", result.getMessage());
                        notifyClients(IAuthClient.class, "onNeedLogin");
                    }
                    return;
                }
                // State is set and persisted before onLogin, so listeners already see isLogin true
                // and a non-empty getTicket.
                currentAccount = account;
                // Only the first ticket in the list is kept.
                ticket = info.getTickets().get(0).getTicket();
                preferences().edit().putString(KEY_ACCOUNT, gson.toJson(account)).putString(KEY_TICKET, ticket).apply();
                notifyClients(IAuthClient.class, "onLogin", account);
                // A writeInformation of 1 also asks the user screens to complete the profile,
                // after onLogin has been sent.
                if (info.getWriteInformation() == 1) {
                    notifyClients(IUserClient.class, "onNeedCompleteInfo");
                }
                // The IM sign-in starts last and reports separately, so an IM failure leaves the
                // account signed in here.
                imLogin(account);
            }

            @Override
            public void onError(Exception e) {
                // Network errors keep the stored account and ticket, so a later autoLogin can try
                // again.
                notifyClients(IAuthClient.class, "onRequestTicketFail", e.getMessage());
            }
        });
    }

    /** Signs the IM cloud in as the account (its uid, with the IM token the server gave). */
    private void imLogin(AccountInfo account) {
        // The IM account is the uid as text, paired with the IM token from the account.
        final LoginInfo loginInfo = new LoginInfo(String.valueOf(account.getUid()), account.getNetEaseToken());
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                // The accepted login info is cached, and the kick-out observer registered, only
                // after the IM sign-in succeeds.
                DemoCache.saveLoginInfo(getContext(), info);
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
                notifyClients(IIMLoginClient.class, "onImLoginSuccess", info);
            }

            @Override
            public void onFailed(int code) {
                // Failures go to onImLoginFaith with a readable message, while the account and
                // ticket are kept.
                notifyClients(IIMLoginClient.class, "onImLoginFaith", "IM login failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                notifyClients(IIMLoginClient.class, "onImLoginFaith", exception.getMessage());
            }
        });
    }

    @Override
    public void logout() {
        // told first, so that a room still open is left with the account (MainActivity.onLogout)
        notifyClients(IAuthClient.class, "onLogout");
        // This clears memory and preferences, then leaves the IM service and removes the cached IM
        // login.
        clearAccount();
        NIMClient.getService(AuthService.class).logout();
        DemoCache.saveLoginInfo(getContext(), null);
    }

    private void clearAccount() {
        currentAccount = null;
        ticket = null;
        preferences().edit().remove(KEY_ACCOUNT).remove(KEY_TICKET).apply();
    }

    // ---- registering and passwords ----

    /** Registers a phone number verified by the sign-in kit (keyToken) with this password. */
    @Override
    public void register(String phone, String keyToken, String password, String code) {
        Map<String, String> params = RequestParams.newParams();
        params.put("phone", phone);
        params.put("token", keyToken);
        params.put("password", password);
        params.put("code", code);
        // Success only sends onRegister; no account or ticket is stored.
        RxNetClient.getInstance().post(ApiUrls.getAccountKitUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    notifyClients(IAuthClient.class, "onRegister");
                } else {
                    notifyClients(IAuthClient.class, "onRegisterFail", result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onRegisterFail", e.getMessage());
            }
        });
    }

    /** Sets a new password for the account, verified by the reset token. */
    @Override
    public void requestResetPsw(String account, String resetToken, String password) {
        Map<String, String> params = RequestParams.newParams();
        params.put("phone", account);
        params.put("token", resetToken);
        params.put("password", password);
        // Success only sends onModifyPsw; the stored account and ticket stay as they were.
        RxNetClient.getInstance().post(ApiUrls.getResetPwdUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    notifyClients(IAuthClient.class, "onModifyPsw");
                } else {
                    notifyClients(IAuthClient.class, "onModifyPswFail", result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onModifyPswFail", e.getMessage());
            }
        });
    }

    @Override
    public void requestSMSCode(String phone, int businessType, String inter) {
        Map<String, String> params = RequestParams.newParams();
        params.put("phone", phone);
        params.put("type", String.valueOf(businessType));
        params.put("inter", inter);
        // The result is reported through post as onRequestSMSCode or onRequestSMSCodeFail.
        post(ApiUrls.getSmsUrl(), params, "onRequestSMSCode");
    }

    /** Sends a verification code to the e-mail address, for resetting its password. */
    @Override
    public void requestEmailCode(String email) {
        Map<String, String> params = RequestParams.newParams();
        params.put("email", email);
        params.put("type", "2");
        post(ApiUrls.getSendEmailCodeUrl(), params, "onRequestEmailCode");
    }

    // ---- phone binding ----

    @Override
    public void isPhone(long uid) {
        Map<String, String> params = userParams(uid);
        // This is a GET with uid and ticket: success sends onIsPhone, and any failure sends
        // onIsphoneFail with its message.
        RxNetClient.getInstance().get(ApiUrls.getIsBindPhoneUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    notifyClients(IAuthClient.class, "onIsPhone");
                } else {
                    notifyClients(IAuthClient.class, "onIsphoneFail", result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, "onIsphoneFail", e.getMessage());
            }
        });
    }

    @Override
    public void BinderPhone(long uid, String phone, String code) {
        Map<String, String> params = userParams(uid);
        params.put("phone", phone);
        params.put("code", code);
        // Binding and changing a phone share the bind URL; ModifyBinderPhone adds oldPhone and
        // reports under its own event names.
        post(ApiUrls.getBindPhoneUrl(), params, "onBinderPhone");
    }

    @Override
    public void getModifyPhoneSMSCode(String oldPhone, String code) {
        // This uses the signed-in uid rather than a parameter, which is 0 when signed out.
        Map<String, String> params = userParams(getCurrentUid());
        params.put("phone", oldPhone);
        params.put("code", code);
        post(ApiUrls.getWithdrawPhoneCodeUrl(), params, "onGetModifyPhoneSMSCode");
    }

    @Override
    public void ModifyBinderPhone(long uid, String oldPhone, String phone, String code) {
        Map<String, String> params = userParams(uid);
        params.put("oldPhone", oldPhone);
        params.put("phone", phone);
        params.put("code", code);
        post(ApiUrls.getBindPhoneUrl(), params, "onModifyBinderPhone");
    }

    private Map<String, String> userParams(long uid) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(uid));
        // This is the in-memory ticket, which is null while signed out.
        params.put("ticket", ticket);
        return params;
    }

    /** A request whose answer is told as the event, or as the event + "Fail" with the error. */
    private void post(String url, Map<String, String> params, String event) {
        // The fail event is the success name plus Fail, for example onBinderPhone and
        // onBinderPhoneFail, and its only argument is the server or exception message.
        RxNetClient.getInstance().post(url, params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result.isSuccess()) {
                    notifyClients(IAuthClient.class, event);
                } else {
                    notifyClients(IAuthClient.class, event + "Fail", result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IAuthClient.class, event + "Fail", e.getMessage());
            }
        });
    }
}
