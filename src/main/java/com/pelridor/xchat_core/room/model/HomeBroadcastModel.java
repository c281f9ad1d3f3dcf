/*
 * Reads and deletes home-page broadcast messages through RxNetClient, using a GET that pages by
 * lastId and a POST that removes one message. Both requests add the signed-in uid from
 * IAccountCore.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.HomeBroadcast;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class HomeBroadcastModel {
    /**
     * Paging here uses lastId instead of a page number, and the only parameters are lastId,
     * pageSize and uid; for example 150 and 20 are sent as "150" and "20".
     */
    public void reqBroadcastList(long lastId, int pageSize, RxNetClient.ResponseCallback<ServiceResult<List<HomeBroadcast>>> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("lastId", lastId + "");
        params.put("pageSize", pageSize + "");
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        RxNetClient.getInstance().get(ApiUrls.getBroadcastListUrl(), params, callback);
    }

    /**
     * 删除广播消息
     * @param id
     */
    public void delBroadcast(long id, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // id names the broadcast to remove, and this write also sends the ticket alongside the
        // uid.
        Map<String, String> params = RequestParams.create();
        params.put("id", id + "");
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getDelBroadcastUrl(), params, callback);
    }
}
