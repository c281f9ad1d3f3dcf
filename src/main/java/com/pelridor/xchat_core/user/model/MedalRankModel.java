/*
 * Fetches the medal ranking for the signed-in account. reqMedalRank fills the default request
 * parameters with the current uid and ticket from the account core, issues a GET and hands the
 * parsed result straight to the caller's callback.
 */
package com.pelridor.xchat_core.user.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_core.user.bean.MedalRankInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class MedalRankModel extends BaseMvpModel {


    public void reqMedalRank(RxNetClient.ResponseCallback<ServiceResult<MedalRankInfo>> callback) {
        Map<String, String> map = RequestParams.getDefaultParams();
        // Both identity values are read when reqMedalRank runs, so the request is made for
        // whichever account is current at that moment.
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getMedalRankUrl(), map, callback);
    }

}
