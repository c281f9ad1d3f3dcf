/*
 * Builds and sends the account-binding requests used by the phone-binding presenters. Every public
 * method starts from the default parameter map, adds the current uid and ticket from the account
 * core, adds its own fields and hands the response to the caller's callback. The lookups use GET
 * and the changes use POST. Passwords are never sent as given: bindPhone and bindID pass them
 * through DESAndBase64 first.
 */
package com.pelridor.xchat_core.user.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.user.bean.BindInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.Map;

public class UserAccountModel extends BaseMvpModel {
    /**
     * Encrypts the password with UrlUtil.desEncrypt. If that throws, the stack trace is printed
     * and the empty initial value is returned, so the calling request is still sent.
     */
    private String DESAndBase64(String password) {
        String pwd = "";
        try {
            pwd = UrlUtil.desEncrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwd;
    }

    public void checkBindPhone(String phone, String country, String accessToken, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("phone", phone);
        map.put("access_token", accessToken);
        map.put("country", country);
        // Sent with GET, carrying the phone, country and access token. The reply body is a plain
        // string.
        RxNetClient.getInstance().get(ApiUrls.getBindPhoneResultUrl(), map, callback);
    }


    public void getBindPhone(RxNetClient.ResponseCallback<ServiceResult<BindInfo>> callback) {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getObtainPhoneUrl(), map, callback);
    }

    public void bindPhone(String phone, String password, int type, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("phone", phone);
        // Only the encrypted form of the password goes into the map.
        map.put("password", DESAndBase64(password));
        // type is sent as decimal text. The presenters pass 1 from bindPhone and 2 from
        // unBindPhone.
        map.put("type", type + "");
        RxNetClient.getInstance().post(ApiUrls.getBindPhoneUrl(), map, callback);
    }

    public void bindID(String erbanNo, String password, int type, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("erbanNo", erbanNo);
        // The new password goes under newPwd, encrypted the same way. The call posts to the
        // reset-password address rather than a bind address.
        map.put("newPwd", DESAndBase64(password));
        RxNetClient.getInstance().post(ApiUrls.getResetPwdV2Url(), map, callback);
    }
}
