/*
 * Callback contract that delivers AuctionListUserInfo lists to an implementing view, split into a
 * total list and a week list.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.auction.bean.AuctionListUserInfo;

import java.util.List;

public interface IAuctionListView extends BaseView {
    void onRequestTotalAuctionList(List<AuctionListUserInfo> auctionListUserInfoList);

    void onRequestWeekAuctionList(List<AuctionListUserInfo> auctionListUserInfoList);
}
