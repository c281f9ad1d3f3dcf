/*
 * Reports a click type and position for the current account to the server's new-user-tips
 * endpoint, without passing any result back to the caller.
 */
package com.pelridor.erban.utils;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class PositionStatsReporter {

    /**
     * @param type     点击类型
     * @param position 用户点击的位置
     */
    public static void reportPosition(int type, int position) {
        // Starts from the common request parameters and adds uid, ticket, type and position as
        // strings. For example, type 2 and position 5 are sent as "2" and "5".
        Map<String, String> parms = RequestParams.getParams();
        parms.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        parms.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        parms.put("type", type + "");
        parms.put("position", position + "");

        RxNetClient.getRxNet().post(ApiUrls.getNewUserTipsUrl(), parms, new RxNetClient.ResponseCallback<ServiceResult<String>>() {

            // The response is checked for null and success, but neither callback changes any
            // state, so a failed post goes unnoticed by callers.
            @Override
            public void onResponse(ServiceResult<String> result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {

                } else {

                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
