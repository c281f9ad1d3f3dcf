/*
 * Fetches a room's contribution list and hands it to a DataCallback. getRoomConsumeList builds the
 * query from the current account's uid and ticket plus the room uid, sends a GET through the
 * shared RxNetClient, and turns the ServiceResult into onSuccess or onFail. Nothing is kept
 * between calls.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * Who spent the most in a room.
 */
public class LightChatConsumeModel {

    public void getRoomConsumeList(long roomUid, final DataCallback<List<RoomConsumeInfo>> callback) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomUid", String.valueOf(roomUid));
        // dataType and type are always sent as "1", so callers cannot ask for any other list.
        params.put("dataType", "1");
        params.put("type", "1");
        RxNetClient.getInstance().get(ApiUrls.getRoomContributionByTypeUrl(), params,
                new RxNetClient.ResponseCallback<ServiceResult<List<RoomConsumeInfo>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<RoomConsumeInfo>> response) {
                        // A reply that arrives but is not a success goes to onFail with the
                        // server's own code and message.
                        if (response.isSuccess()) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors with no server reply are reported as code -1 with the exception's
                        // message, which can be null.
                        callback.onFail(-1, e.getMessage());
                    }
                });
    }
}
