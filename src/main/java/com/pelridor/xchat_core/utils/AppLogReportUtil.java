/*
 * Writes an operation description to the local app log and then sends it to the log-report
 * endpoint as a fire-and-forget POST. The account ticket is attached only when it is non-empty,
 * and the uid only when it is positive.
 */
package com.pelridor.xchat_core.utils;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.Map;

/**
 * 应用日志处理
 *
 */

public class AppLogReportUtil {

    /**
     * 上报日志
     *
     * @param operateDesc 功能描述
     */
    public static final void reportLog(String operateDesc) {
        Map<String, String> params = RequestParams.newParams();
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        if(!ticket.isEmpty()){
            params.put("ticket",ticket);
        }
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if(uid > 0){
            params.put("uid",uid+"");
        }
        params.put("content",operateDesc);
        APPLog.i("AppLogReportUtil", operateDesc);
        // Both callbacks are empty, so a failed upload is neither retried nor reported to the
        // caller.
        RxNetClient.getInstance().post(ApiUrls.getLogReportUrl(), params, new RxNetClient.ResponseCallback<JsonWrapper>() {


            @Override
            public void onResponse(JsonWrapper data) {


            }

            @Override
            public void onError(Exception error) {
            }
        });

    }

}
