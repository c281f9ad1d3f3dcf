/*
 * Two paged GET requests, one for followed rooms and one for joined rooms, share pageParams for
 * their query and differ only in URL. Each passes the caller's callback straight to RxNetClient,
 * so the raw ServiceResult reaches the caller unchecked.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * The rooms the user follows and the rooms the user joined, a page at a time.
 */
public class MyFamilyRoomModel {

    /**
     * Builds a new map on every call. Uid and ticket are read at call time, so a change of login
     * is picked up. pageNum and pageSize are sent as decimal strings with no checks, so rules such
     * as which number is the first page are left to the server.
     */
    private static Map<String, String> pageParams(int pageNum, int pageSize) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    public void reqRoomFollow(int pageNum, int pageSize, RxNetClient.ResponseCallback<ServiceResult<List<RoomHistoryInfo>>> callback) {
        RxNetClient.getInstance().get(ApiUrls.getFollowRoomGetUrl(), pageParams(pageNum, pageSize), callback);
    }

    public void reqRoomJoin(int pageNum, int pageSize, RxNetClient.ResponseCallback<ServiceResult<List<RoomHistoryInfo>>> callback) {
        RxNetClient.getInstance().get(ApiUrls.getJoinRoomGetUrl(), pageParams(pageNum, pageSize), callback);
    }
}
