/*
 * Asks for one page of finger-guessing games with the current account's uid and ticket and the
 * lastId cursor, as a GET on the shared RxNetClient. The caller's callback gets the raw
 * ServiceResult, so success checks and error codes are its job.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.MoraInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * The open finger-guessing games of all rooms, a page at a time: the games older than lastId (0 for the newest).
 */
public class MoraModel {

    public void reqMoraList(long lastId, RxNetClient.ResponseCallback<ServiceResult<List<MoraInfo>>> callback) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The model keeps no cursor, so the caller must carry the last id of the previous page
        // into the next request.
        params.put("lastId", String.valueOf(lastId));
        RxNetClient.getInstance().get(ApiUrls.getFingerGuessListUrl(), params, callback);
    }
}
