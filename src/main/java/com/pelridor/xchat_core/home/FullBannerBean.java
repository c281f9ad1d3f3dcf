/*
 * Holds the data for one full banner entry: names and avatars for two users, a KeepsakeShow, gold,
 * a header URL, a gift name, URL and count, a type, a level and a room uid. It is a plain bean
 * that neither serializes nor computes anything; callers fill it with setters and read it with
 * getters.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_core.user.bean.KeepsakeShow;

public class FullBannerBean {

    private String name;
    /**
     * myAvatar and taAvatar start as empty strings rather than null, so reading them before any
     * setter gives an empty string; the setters can still store null.
     */
    private String myAvatar = "";
    private String taAvatar = "";
    private KeepsakeShow keepsakeShow;
    private int gold;
    /**
     * The remaining strings have no default and stay null until set.
     */
    private String headerUrl;
    private String giftUrl;
    private String giftName;
    private int giftNum;
    private String taName;
    /**
     * type and level are plain ints that default to 0, and the bean itself gives them no meaning
     * or range check.
     */
    private int type;
    private long roomUid;
    private int level;

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getGold() {
        return gold;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public KeepsakeShow getKeepsakeShow() {
        return keepsakeShow;
    }

    public int getLevel() {
        return level;
    }

    public String getMyAvatar() {
        return myAvatar;
    }

    public String getName() {
        return name;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public String getTaAvatar() {
        return taAvatar;
    }

    public String getTaName() {
        return taName;
    }

    public int getType() {
        return type;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public void setKeepsakeShow(KeepsakeShow keepsakeShow) {
        this.keepsakeShow = keepsakeShow;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMyAvatar(String myAvatar) {
        this.myAvatar = myAvatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setTaAvatar(String taAvatar) {
        this.taAvatar = taAvatar;
    }

    public void setTaName(String taName) {
        this.taName = taName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
