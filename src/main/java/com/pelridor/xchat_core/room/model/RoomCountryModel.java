/*
 * Fetches the country tab list with a GET that sends the signed-in user's uid and login ticket;
 * the result arrives only through the given callback.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomCountryTabListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.Map;

public class RoomCountryModel {

    public void getCountryTab(RxNetClient.ResponseCallback<ServiceResult<RoomCountryTabListBean>> callback){
        Map<String, String> params = RequestParams.newParams();
        // The numeric uid is turned into a string by appending it to an empty string.
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getHomeCountryTabUrl(), params, callback);
    }
}
