/*
 * Serializable description of a room title with status, dynamic flag, a name and two picture URLs,
 * each paired with an A-suffixed variant. getShowSvgaUrl and getShowUrl pick between each URL and
 * its variant according to LocaleHelper's alternate-locale check.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;

import java.io.Serializable;

public class RoomTitleVO implements Serializable {

    private Boolean dynamic;
    private String picUrl;
    private String picUrlA;
    private String picUrlTwo;
    private String picUrlTwoA;
    private String roomTitleName;
    private String roomTitleNameA;
    private Byte roomTitleStatus;

    public Boolean getDynamic() {
        return this.dynamic;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getPicUrlA() {
        return this.picUrlA;
    }

    public String getPicUrlTwo() {
        return this.picUrlTwo;
    }

    public String getPicUrlTwoA() {
        return this.picUrlTwoA;
    }

    public String getRoomTitleName() {
        return this.roomTitleName;
    }

    public String getRoomTitleNameA() {
        return this.roomTitleNameA;
    }

    public Byte getRoomTitleStatus() {
        return this.roomTitleStatus;
    }

    // Prefers the alternate-language resource when that locale is active and one is set
    public String getShowSvgaUrl() {
        // Returns picUrlTwoA only when the locale check is true and that string is non-empty, and
        // otherwise returns picUrlTwo, null included. Because && short-circuits, picUrlTwoA is
        // read only under the alternate locale, and it must then be non-null to avoid a
        // NullPointerException.
        return (LocaleHelper.Companion.isAlternateLocale() && !this.picUrlTwoA.isEmpty()) ? this.picUrlTwoA : this.picUrlTwo;
    }

    public String getShowUrl() {
        // Same rule for the static picture: under the alternate locale, picUrlA "" falls back to
        // picUrl, while any non-empty picUrlA is used. With the locale off, picUrl is returned
        // without reading picUrlA.
        return (LocaleHelper.Companion.isAlternateLocale() && !this.picUrlA.isEmpty()) ? this.picUrlA : this.picUrl;
    }

    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrlA(String picUrlA) {
        this.picUrlA = picUrlA;
    }

    public void setPicUrlTwo(String picUrlTwo) {
        this.picUrlTwo = picUrlTwo;
    }

    public void setPicUrlTwoA(String picUrlTwoA) {
        this.picUrlTwoA = picUrlTwoA;
    }

    public void setRoomTitleName(String roomTitleName) {
        this.roomTitleName = roomTitleName;
    }

    public void setRoomTitleNameA(String roomTitleNameA) {
        this.roomTitleNameA = roomTitleNameA;
    }

    public void setRoomTitleStatus(Byte roomTitleStatus) {
        this.roomTitleStatus = roomTitleStatus;
    }
}
