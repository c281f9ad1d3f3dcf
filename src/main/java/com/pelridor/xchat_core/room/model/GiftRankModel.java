/*
 * Issues the three GET requests behind the gift leaderboard: the ranking home page, the list of
 * gifts, and the ranking for a single gift. Each builds a new parameter map with the signed-in uid
 * and ticket from IAccountCore. It then passes the typed ServiceResult callback straight to
 * RxNetClient, so parsing and threading are left to that client and the caller.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.result.GiftRankResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 礼物排行榜
 *
 */
public class GiftRankModel {

    /**
     * Home ranking page: pageNum and type go out as strings, so page 1 and type 2 are sent as "1"
     * and "2".
     */
    public void getGiftRank(int pageNum, int type, RxNetClient.ResponseCallback<ServiceResult<GiftRankResult>> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("pageNum", pageNum + "");
        params.put("type", String.valueOf(type));
        RxNetClient.getInstance().get(ApiUrls.getGiftRankHomeUrl(), params, callback);
    }

    /**
     * Only the identity parameters are sent, and the response is a plain list of GiftInfo.
     */
    public void getGiftRankList(RxNetClient.ResponseCallback<ServiceResult<List<GiftInfo>>> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getGiftRankGiftListUrl(), params, callback);
    }

    /**
     * Uses the same type parameter as getGiftRank, but giftId narrows the ranking to one gift and
     * no page number is sent.
     */
    public void getGiftRankRank(int giftId, int type, RxNetClient.ResponseCallback<ServiceResult<GiftRankResult>> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("giftId", String.valueOf(giftId));
        params.put("type", String.valueOf(type));
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().get(ApiUrls.getGiftRankUrl(), params, callback);
    }
}
