/*
 * Requests one page of rooms for a tag from the home tag index URL, filling the current user id
 * and ticket from IAccountCore, and delivers a HomeTabResult to the caller's callback.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.HomeTabResult;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.Map;

public class TagRoomModel {

    /**
     * pageNum and pageSize are sent as given with no range check, so paging starts wherever the
     * caller counts from.
     */
    public void reqRoomByTag(int tagId, int pageSize, int pageNum, RxNetClient.ResponseCallback<HomeTabResult> responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("tagId", String.valueOf(tagId));
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getHomeTagIndexUrl(), params, responseCallback);
    }

}
