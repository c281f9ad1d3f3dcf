/*
 * Requests one page of the current user's new followers with a fixed page size of 20. It adds the
 * account uid and ticket to the common request parameters and hands the response to the caller's
 * callback.
 */
package com.pelridor.erban.ui.im.recent.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.NewFans;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class NewFansModel {

    public void loadNewFans(int pageNum, RxNetClient.ResponseCallback<ServiceResult<List<NewFans>>> response) {

        // Builds on the map returned by RequestParams.getParams, adding the four fields below to
        // it.
        Map<String, String> params = RequestParams.getParams();
        params.put("uid",""+CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("pageNum",""+pageNum);
        params.put("pageSize","20");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        RxNetClient.getRxNet().request(ApiUrls.getNewFansUrl(),params,response);
    }
}
