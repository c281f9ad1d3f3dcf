/*
 * Sends user-setting changes to the server as POST requests: room special effects, client function
 * switches and the message restriction. Each method copies its already-stringified arguments into
 * the default parameter map, adds the account core's ticket and passes the response to the
 * caller's callback. Unlike the account model, these methods take the uid from the caller rather
 * than from the account core.
 */
package com.pelridor.xchat_core.user.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.result.UserResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class UserSettingModel extends BaseMvpModel {


    public void setSpecialEffects(String uid, String roomUid, String isOpen, int type, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {

        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", uid);
        map.put("roomUid", roomUid);
        map.put("isOpen", isOpen);
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Callers pass isOpen as text. UserFunctionSettingPresenter sends String.valueOf of a
        // boolean, so it arrives as "true" or "false".
        map.put("type", type+"");
        RxNetClient.getInstance().post(ApiUrls.getSetRoomSpecialUrl(), map, callback);
    }

    public void setFunctionSetting(String uid, int switchType, int type, RxNetClient.ResponseCallback<ServiceResult<UserConfigure>> callback) {

        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", uid);
        map.put("switchType", switchType + "");
        map.put("type", type + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The server answers with the full updated client configuration, which the setting
        // presenters store in VersionsCore.
        RxNetClient.getInstance().post(ApiUrls.getUpdateClientConfigUrl(), map, callback);
    }

    public void updateUserMessageSetting(String uid, String messageRestriction, RxNetClient.ResponseCallback<UserResult> callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("messageRestriction", messageRestriction);
        params.put("uid", uid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Posts to the general user-info update address with only the restriction field set. The
        // reply is a UserResult whose data is the updated UserInfo.
        RxNetClient.getInstance().post(ApiUrls.getUpdateUserInfoUrl(), params, callback);
    }

}
