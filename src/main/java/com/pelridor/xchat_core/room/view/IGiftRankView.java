/*
 * Declares three success and failure pairs: two deliver a GiftRankResult, one a list of GiftInfo,
 * and every failure passes an error string.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.result.GiftRankResult;

import java.util.List;

public interface IGiftRankView extends BaseView {
    void getGiftRankSuccess(GiftRankResult giftRankList);

    void getGiftRankFail(String error);

    void getGiftRankListSuccess(List<GiftInfo> giftInfoList);

    void getGiftRankListFail(String error);

    /**
     * Same payload type as getGiftRankSuccess, yet a distinct callback.
     */
    void getGiftRankRankSuccess(GiftRankResult giftRankList);

    void getGiftRankRankFail(String error);
}
