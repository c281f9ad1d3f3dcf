/*
 * Fetches one page of the accounts the signed-in user follows, together with friends, by a GET
 * through RxNetClient, with uid and ticket taken from IAccountCore.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.Map;

public class FriendModel {
    /**
     * 我的关注+朋友
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public void getFriendList(int pageNum, int pageSize, RxNetClient.ResponseCallback callback) {
        // pageNum and pageSize are sent as given; for example page 2 of size 20 goes out as "2"
        // and "20". The untyped callback leaves parsing to the caller.
        Map<String, String> params = RequestParams.create();
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");

        RxNetClient.getInstance().get(ApiUrls.getFansFriendsUrl(), params, callback);
    }
}
