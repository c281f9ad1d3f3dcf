/*
 * One row of a home list for a multi-type adapter: getItemType, required by MultiItemEntity of
 * BaseRecyclerViewAdapterHelper, gives the row's view type. itemType has no setter, so it stays 0
 * unless set by reflection or inside the class.
 */
package com.pelridor.xchat_core.home;

public class HomeItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public java.util.List<BannerInfo> bannerInfoList;
    public java.util.List<HomeRoom> homeItemRoomList;
    public RankingInfo mRankingInfo;
    public java.util.List<HomeRoom> recomList;
    private int itemType;

    public java.util.List<BannerInfo> getBannerInfoList() {
        return bannerInfoList;
    }

    public java.util.List<HomeRoom> getHomeItemRoomList() {
        return homeItemRoomList;
    }

    public RankingInfo getMRankingInfo() {
        return mRankingInfo;
    }

    public java.util.List<HomeRoom> getRecomList() {
        return recomList;
    }

    public int getItemType() {
        return itemType;
    }
}
