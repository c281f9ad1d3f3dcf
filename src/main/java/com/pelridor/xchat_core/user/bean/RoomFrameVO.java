/*
 * Serializable description of a room frame: id, status, dynamic flag, a name and two picture URLs,
 * each with a variant suffixed A. The two getShow methods choose between a URL and its A variant
 * using LocaleHelper's alternate-locale check. Nothing else here reads the A fields.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;

import java.io.Serializable;

public class RoomFrameVO implements Serializable {

    private Boolean dynamic;
    private Integer id;
    private String picUrl;
    private String picUrlA;
    private String picUrlTwo;
    private String picUrlTwoA;
    private String roomFrameName;
    private String roomFrameNameA;
    private Byte roomFrameStatus;

    public Boolean getDynamic() {
        return this.dynamic;
    }

    public Integer getId() {
        return this.id;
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

    public String getRoomFrameName() {
        return this.roomFrameName;
    }

    public String getRoomFrameNameA() {
        return this.roomFrameNameA;
    }

    public Byte getRoomFrameStatus() {
        return this.roomFrameStatus;
    }

    // Prefers the alternate-language resource when that locale is active and one is set
    public String getShowSvgaUrl() {
        // The A variant wins only if the locale check passes and picUrlTwoA is non-empty;
        // otherwise picUrlTwo is returned as is, even if null. picUrlTwoA is read only when the
        // locale check is true, and it must then be non-null or isEmpty throws
        // NullPointerException.
        return (LocaleHelper.Companion.isAlternateLocale() && !this.picUrlTwoA.isEmpty()) ? this.picUrlTwoA : this.picUrlTwo;
    }

    public String getShowUrl() {
        // Same choice for the static picture. With the alternate locale on, a non-empty picUrlA is
        // returned, while an empty picUrlA falls back to picUrl. With the locale off, picUrlA is
        // never read.
        return (LocaleHelper.Companion.isAlternateLocale() && !this.picUrlA.isEmpty()) ? this.picUrlA : this.picUrl;
    }

    public void setDynamic(Boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public void setRoomFrameName(String roomFrameName) {
        this.roomFrameName = roomFrameName;
    }

    public void setRoomFrameNameA(String roomFrameNameA) {
        this.roomFrameNameA = roomFrameNameA;
    }

    public void setRoomFrameStatus(Byte roomFrameStatus) {
        this.roomFrameStatus = roomFrameStatus;
    }
}
