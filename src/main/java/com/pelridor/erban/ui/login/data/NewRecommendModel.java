/*
 * Handles the server calls for the new-user follow recommendations: one fetches the recommended
 * users, the other follows a chosen set of them. Both post the current account's uid and ticket.
 * Both pass the server's reply unchanged to the caller's callback.
 */
package com.pelridor.erban.ui.login.data;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.NewRecommend;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * <p> 新手推荐关注逻辑处理 </p>
 */
public class NewRecommendModel {


    public void fetchNewRecommend(RxNetClient.ResponseCallback<ServiceResult<List<NewRecommend>>> callback) {
        Map<String, String> param = RequestParams.newParams();
        param.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getRecommendFriendUrl(),
                param, callback);
    }

    public void followUsers(String followUids,
                            RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> param = RequestParams.newParams();
        param.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // followUids is sent as one string exactly as given; its format is whatever the caller
        // builds.
        param.put("followUids", followUids);
        // Unlike the fetch above, this request goes through postForm instead of post.
        RxNetClient.getInstance().postForm(ApiUrls.getAddRecommendFriendUrl(),
                param, callback);
    }

}
