/*
 * Sends the two emoji requests for a chat partner: a GET that fetches the emoji list and a POST
 * that reports a sent emoji. Both start from the shared default parameters, add the signed-in
 * user's uid and ticket plus the target uid, and pass the result to the caller's callback through
 * the RxNetClient singleton.
 */
package com.pelridor.xchat_core.home.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.msg.ServerEmojiListRespon;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.List;
import java.util.Map;

public class MainModel {

    /**
     * 获取表情列表
     */
    public void getEmojiListFromServer(long targetUid, RxNetClient.ResponseCallback<ServiceResult<List<ServerEmojiListRespon>>> responseCallback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // A uid of 0 means no user is signed in, so the method returns without sending anything
        // and the callback is never invoked.
        if (0 == uid) {
            return;
        }
        params.put("uid", uid + "");
        params.put("targetUid", targetUid + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket() + "");

        RxNetClient.getInstance().get(ApiUrls.getExpressionListUrl(), params, responseCallback);
    }
    /**
     * 上报发送的表情
     */
    public void reportEmojiSent(long targetUid, RxNetClient.ResponseCallback<ServiceResult<String>> responseCallback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if(0 == uid){
            return;
        }
        params.put("uid", uid + "");
        params.put("targetUid", targetUid + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket() + "");
        // The report carries the same three parameters as the list fetch but goes out as a POST.
        RxNetClient.getInstance().post(ApiUrls.getSendExpressionUrl(), params, responseCallback);
    }

}
