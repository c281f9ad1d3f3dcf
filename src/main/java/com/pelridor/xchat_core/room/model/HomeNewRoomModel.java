/*
 * Sends the home screen's paged GET requests for the newcomer room list, the discover data and
 * rooms filtered by tag. Each goes through the RxNetClient singleton with the signed-in uid and
 * ticket from IAccountCore. Every method builds its own parameter map, so the class holds no
 * state, the calls do not depend on each other, and the caller owns the page counters.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.result.HomeTabResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class HomeNewRoomModel {

    /**
     * 新人房
     *
     * @param pageSize
     * @param pageNum
     * @param callback
     */
    public void reqNewRoom(int pageSize, int pageNum, RxNetClient.ResponseCallback<ServiceResult<List<HomeRoom>>> callback) {
        // Watch the argument order, since pageSize comes before pageNum: reqNewRoom(20, 1, cb)
        // sends pageSize "20" and pageNum "1".
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getNewRoomUrl(), params, callback);
    }

    /**
     * 获取发现数据
     *
     * @param pageSize
     * @param pageNum
     * @param callback
     */
    public void reqFindData(int pageSize, int pageNum, RxNetClient.ResponseCallback<ServiceResult<FindInfo>> callback) {
        // Sends the same fields as HomeFindModel.reqFindData, but to getHomeFindUrl rather than
        // the V2 address.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getHomeFindUrl(), params, callback);
    }

    /**
     * 按标签获取首页房间列表
     *
     * @param tagId
     * @param pageSize
     * @param pageNum
     * @param callback
     */
    public void reqRoomByTag(int tagId, int pageSize, int pageNum, RxNetClient.ResponseCallback<HomeTabResult> callback) {
        // tagId selects the tag whose rooms are listed; unlike the other two calls, the callback
        // is typed to HomeTabResult directly instead of a ServiceResult wrapper.
        Map<String, String> params = RequestParams.create();
        params.put("tagId", String.valueOf(tagId));
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getHomeTagIndexUrl(), params, callback);
    }

}
