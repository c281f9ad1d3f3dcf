/*
 * Reads and saves a user's custom room background through RxNetClient, using a GET for the current
 * settings and a POST that creates or updates them. Unlike most request models here, the uid comes
 * from the caller rather than the account core, while the ticket is still the signed-in account's.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.Map;

public class CustomImageModel  extends RoomBaseModel {
    /**
     * 自定义背景信息
     */
    public void customInformation(String uid , RxNetClient.ResponseCallback callback){
        // The raw callback type leaves all parsing of the response to the caller.
        Map<String ,String> params = RequestParams.create() ;
        params.put("uid",uid) ;
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket()) ;
        RxNetClient.getInstance().get(ApiUrls.getRoomBgInfoUrl(),params,callback) ;
    }

    /**
     * 背景制作/更新
     * @param uid
     * @param chart
     * @param callback
     */
    public void uploadCustom(String uid , String chart , RxNetClient.ResponseCallback callback){
        Map<String ,String> params = RequestParams.create() ;
        params.put("uid",uid) ;
        params.put("ticket",CoreManager.getCore(IAccountCore.class).getTicket()) ;
        params.put("chart",chart) ;
        RxNetClient.getInstance().post(ApiUrls.getBgCustomUrl(),params,callback) ;
    }

}
