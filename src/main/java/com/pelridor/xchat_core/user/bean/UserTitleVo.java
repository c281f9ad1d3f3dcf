/*
 * Serializable user title with plain and A-suffixed picture and SVGA URLs, names, a status byte
 * and dynamic and in-use flags. Its derived getters decide which URL to show. Under the alternate
 * locale reported by ConfigUtil.LocaleHelper they prefer the A-suffixed URL when it is non-empty,
 * and otherwise they use the plain one. Two more getters join both variants into one string with a
 * fixed separator.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.io.Serializable;

/**
 * <p>用户头衔</p>
 */
public class UserTitleVo implements Serializable {
    /**
     * Boxed Boolean with no initial value, so getDynamic returns null until set.
     */
    private Boolean dynamic;
    /**
     * The URLs start as empty strings, so on a fresh object the isEmpty checks in the show getters
     * have a value to test.
     */
    private String picUrl="";
    private String picUrlA="";
    private String picUrlTwo="";
    private String picUrlTwoA="";
    /**
     * Starts as false rather than null, so unboxing getUse on a fresh object yields false.
     */
    private Boolean use=false;
    private String userTitleName;
    private String userTitleNameA;
    /**
     * A primitive byte that defaults to 0.
     */
    private byte userTitleStatus;

    public Boolean getDynamic() {
        return dynamic;
    }


    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrlA() {
        return picUrlA;
    }

    public String getPicUrlTwo() {
        return picUrlTwo;
    }
    public String getPicUrlTwoA() {
        return picUrlTwoA;
    }

    /**
     * Joins both SVGA URLs with the literal separator "!.!". For example, picUrlTwo "a" and
     * picUrlTwoA "b" give "a!.!b", and two untouched defaults give "!.!".
     */
    public String getShowAllSvgaUrl() {
        return picUrlTwo+"!.!"+picUrlTwoA;
    }

    /**
     * Does the same join for the static picture URLs, picUrl first, then picUrlA.
     */
    public String getShowAllUrl() {
        return picUrl+"!.!"+picUrlA;
    }
    /**
     * Under the alternate locale this returns picUrlTwoA when it is non-empty. If picUrlTwoA is
     * "", or the alternate locale is not active, it returns picUrlTwo.
     */
    public String getShowSvgaUrl() {
        if (ConfigUtil.LocaleHelper.isAlternateLocale()){
            if (!picUrlTwoA.isEmpty()){
                return picUrlTwoA;
            }
        }
        return picUrlTwo;
    }

    /**
     * Makes the same choice for the static picture. In the alternate locale with picUrlA still "",
     * it falls back to picUrl.
     */
    public String getShowUrl() {
        if (ConfigUtil.LocaleHelper.isAlternateLocale()){
            if (!picUrlA.isEmpty()){
                return picUrlA;
            }
        }
        return picUrl;
    }

    public Boolean getUse() {
        return use;
    }


    public String getUserTitleName() {
        return userTitleName;
    }

    public String getUserTitleNameA() {
        return userTitleNameA;
    }

    public byte getUserTitleStatus() {
        return userTitleStatus;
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

    public void setUse(Boolean use) {
        this.use = use;
    }


    public void setUserTitleName(String userTitleName) {
        this.userTitleName = userTitleName;
    }

    public void setUserTitleNameA(String userTitleNameA) {
        this.userTitleNameA = userTitleNameA;
    }

    public void setUserTitleStatus(byte userTitleStatus) {
        this.userTitleStatus = userTitleStatus;
    }
}
