/*
 * Sends the two CP activity leaderboard requests through the shared RxNetClient: a POST that
 * cancels the CP activity with another user and a GET for one page of the leaderboard. Each call
 * builds a fresh parameter map and adds the signed-in account's uid and ticket, read from
 * IAccountCore at the time of the call. It then passes the response to the caller's callback,
 * typed as ServiceResult<CpRankResult>.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.result.CpRankResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * <p> CP活动排行榜</p>
 *
 */
public class CpRankModel {

    /**
     * 取消cp活动
     * @param passiveUid
     * @param responseCallback
     */
    public void reqCancel(long passiveUid, RxNetClient.ResponseCallback<ServiceResult<CpRankResult>> responseCallback) {
        // passiveUid is the other user, while the caller's own uid comes from the account core, so
        // callers pass only the other user's id; for example 1001L is sent as "1001".
        Map<String , String> params = RequestParams.create() ;
        params.put("passiveUid" , String.valueOf(passiveUid)) ;
        params.put("uid",""+CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket",CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getDeleteCpActivityUrl(),params,responseCallback) ;
    }


    /**
     * 查询cp活动值信息
     * @param type
     * @param pageNum
     * @param responseCallback
     */
    public void reqCpRankList(int type , int pageNum , RxNetClient.ResponseCallback<ServiceResult<CpRankResult>> responseCallback) {
        // type and pageNum go out as decimal strings, and no paging state is kept here, so the
        // caller passes the page it wants on each call.
        Map<String , String> params = RequestParams.create() ;
        params.put("type", String.valueOf(type));
        params.put("uid",""+CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("ticket",CoreManager.getCore(IAccountCore.class).getTicket());

        RxNetClient.getInstance().get(ApiUrls.getCpActivityListUrl(),params,responseCallback);
    }

}
