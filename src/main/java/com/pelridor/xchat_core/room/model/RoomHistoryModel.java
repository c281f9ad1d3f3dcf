/*
 * Sends two account-scoped requests, each carrying the signed-in user's uid and login ticket. One
 * posts a new-user tip event, and the other loads the room history list with a GET; results come
 * back only through the supplied callbacks.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomHistoryResultInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.Map;

public class RoomHistoryModel {

    /**
     * type and position go to the server unchanged as decimal strings; their meaning is set by the
     * server.
     */
    public void newUserTips(int type,int position, RxNetClient.ResponseCallback<ServiceResult<String>> callback){
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", type+"");
        params.put("position", position+"");
        RxNetClient.getInstance().post(ApiUrls.getNewUserTipsUrl(), params, callback);
    }

    public void reqRoomHistory(RxNetClient.ResponseCallback<ServiceResult<RoomHistoryResultInfo>> callback) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // GET rather than POST, with no paging parameters, so the server decides how many rooms
        // come back.
        RxNetClient.getInstance().get(ApiUrls.getMyRoomUrl(), params, callback);
    }
}
