/*
 * Carries a gift ranking response as plain fields: single GiftUserInfo entries my and oldOne, two
 * separate GiftUserInfo lists named list and rankList, a list of GiftInfo and a long endTime.
 * There is no logic beyond getters and setters; unset references stay null and endTime defaults to
 * 0.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftUserInfo;

import java.util.List;

public class GiftRankResult {

    private GiftUserInfo my;
    private GiftUserInfo oldOne;
    private List<GiftUserInfo> list;
    /**
     * rankList and list are independent; neither setter touches the other field.
     */
    private List<GiftUserInfo> rankList;
    private List<GiftInfo> giftInfoList;
    private long endTime;

    public GiftUserInfo getMy() {
        return my;
    }

    public void setMy(GiftUserInfo my) {
        this.my = my;
    }

    public GiftUserInfo getOldOne() {
        return oldOne;
    }

    public void setOldOne(GiftUserInfo oldOne) {
        this.oldOne = oldOne;
    }

    public List<GiftUserInfo> getList() {
        return list;
    }

    public void setList(List<GiftUserInfo> list) {
        this.list = list;
    }

    public List<GiftUserInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<GiftUserInfo> rankList) {
        this.rankList = rankList;
    }

    public List<GiftInfo> getGiftInfoList() {
        return giftInfoList;
    }

    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
