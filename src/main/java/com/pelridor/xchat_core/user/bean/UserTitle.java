/*
 * Serializable description of one user title, such as a badge the user may own, wear or buy. It
 * holds an id, plain and A-suffixed names and picture URLs, price, grade, type, day counts, an
 * effective time, and flags for dynamic, in use and vip. The class only stores and returns these
 * values and picks no variant itself. The one derived member is toString, which builds a debug
 * line from the fields. Every setter accepts any value without checks.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class UserTitle implements Serializable {

    /**
     * 称号id
     */
    private int id = -1;
    /**
     * id starts at -1 rather than 0, so a title whose id was never set reads as -1. bubbleStatus
     * and effectiveTime start at 0, and all other primitives fall to their Java defaults.
     */
    private int bubbleStatus = 0;
    private long effectiveTime = 0;
    /**
     * Names and picture URLs come in plain and A-suffixed pairs: userTitleName/userTitleNameA,
     * picUrl/picUrlA and picUrlTwo/picUrlTwoA. All of them start as null.
     */
    private String userTitleName;
    private String userTitleNameA;
    /**
     * Stored as a plain int. Its unit is not set here, and it defaults to 0.
     */
    private int price;
    private String picUrlTwo;
    private String picUrlTwoA;
    /**
     * 动态非动态
     */
    private boolean dynamic;

    /**
     * 是否正在用
     */
    private boolean use;
    private String picUrl;
    /**
     * 是否是vip称号 true 是
     */
    private boolean isVip;

    private int grade;
    private int type;
    private String picUrlA;
    /**
     * 剩余天数
     */
    private int surplusDay;
    /**
     * day is a separate field from surplusDay, and each has its own getter and setter.
     */
    private int day;

    public int getBubbleStatus() {
        return bubbleStatus;
    }

    public int getDay() {
        return day;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public int getGrade() {
        return grade;
    }

    public int getId() {
        return id;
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

    public int getPrice() {
        return price;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public int getType() {
        return type;
    }

    public String getUserTitleName() {
        return userTitleName;
    }

    public String getUserTitleNameA() {
        return userTitleNameA;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public boolean isUse() {
        return use;
    }

    /**
     * The field is named isVip but the accessors are isVip() and setVip(). Bean-style tools
     * therefore see a property called vip, while tools that map fields directly see isVip.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setBubbleStatus(int bubbleStatus) {
        this.bubbleStatus = bubbleStatus;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(int id) {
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSurplusDay(int surplusDay) {
        this.surplusDay = surplusDay;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public void setUserTitleName(String userTitleName) {
        this.userTitleName = userTitleName;
    }

    public void setUserTitleNameA(String userTitleNameA) {
        this.userTitleNameA = userTitleNameA;
    }

    /**
     * The parameter is vip and the field is isVip, so no this-prefix is needed here.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Builds a one-line string of every field except picUrlA, in a fixed order. String fields are
     * wrapped in single quotes, and a null one prints as 'null'. A fresh object gives
     * "UserTitle{id=-1, userTitleName='null', userTitleNameA='null', bubbleStatus=0,
     * effectiveTime=0, price=0, ...}".
     */
    @Override
    public String toString() {
        return "UserTitle{" +
                "id=" + id +
                ", userTitleName='" + userTitleName + '\'' +
                ", userTitleNameA='" + userTitleNameA + '\'' +
                ", bubbleStatus=" + bubbleStatus +
                ", effectiveTime=" + effectiveTime +
                ", price=" + price +
                ", picUrlTwo='" + picUrlTwo + '\'' +
                ", picUrlTwoA='" + picUrlTwoA + '\'' +
                ", dynamic=" + dynamic +
                ", picUrl='" + picUrl + '\'' +
                ", use=" + use +
                ", isVip=" + isVip +
                ", grade=" + grade +
                ", type=" + type +
                ", surplusDay=" + surplusDay +
                ", day=" + day +
                '}';
    }
}
