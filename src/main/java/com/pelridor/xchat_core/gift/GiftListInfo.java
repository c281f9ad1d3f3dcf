/*
 * Holds a gift list response: the gifts, a version string, a red marker flag with its link, the
 * showGiftMy flag and a rank gift field. It has no logic; gift and giftVersion start null, redUrl
 * starts as an empty string, redShow starts false and showGiftMy starts true.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;
import java.util.List;

public class GiftListInfo implements Serializable{

    private List<GiftInfo> gift;
    private String giftVersion;
    //    是否显示标志
    private boolean redShow;
    //    标志链接
    private String redUrl = "";
    /**
     * Starts true, unlike redShow, so it reads true unless set otherwise.
     */
    private boolean showGiftMy = true;
    // 排行榜礼物
    private String rankGift;

    /**
     * Returns null until setGift is called; callers must check before iterating.
     */
    public List<GiftInfo> getGift() {
        return gift;
    }

    public void setGift(List<GiftInfo> gift) {
        this.gift = gift;
    }

    public String getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(String giftVersion) {
        this.giftVersion = giftVersion;
    }

    public boolean isRedShow() {
        return redShow;
    }

    public void setRedShow(boolean show) {
        this.redShow = show;
    }

    public String getRedUrl() {
        return redUrl;
    }

    public void setRedUrl(String redUrl) {
        this.redUrl = redUrl;
    }


    public boolean isShowGiftMy() {
        return showGiftMy;
    }

    public void setShowGiftMy(boolean showGiftMy) {
        this.showGiftMy = showGiftMy;
    }

}
