/*
 * One gift on a gift wall: its id, name, picture address and reciveCount, all read-only through
 * getters.
 */
package com.pelridor.xchat_core.user.bean;

public class GiftWallInfo {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getReciveCount() {
        return reciveCount;
    }
}
