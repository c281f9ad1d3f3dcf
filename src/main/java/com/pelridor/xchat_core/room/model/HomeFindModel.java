/*
 * Loads one page of discover-page data by a GET through RxNetClient. It sends the signed-in uid
 * and ticket from IAccountCore and passes a ServiceResult<FindInfo> to the callback.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class HomeFindModel {

    /**
     * 获取发现数据
     *
     * @param pageSize
     * @param pageNum
     * @param callback
     */
    public void reqFindData(int pageSize, int pageNum, RxNetClient.ResponseCallback<ServiceResult<FindInfo>> callback) {
        // Sends the same parameters as HomeNewRoomModel.reqFindData, and only the endpoint
        // differs, since this one uses getHomeFindV2Url. The arguments come as pageSize then
        // pageNum, so swapping them requests a different page.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getHomeFindV2Url(), params, callback);
    }
}
