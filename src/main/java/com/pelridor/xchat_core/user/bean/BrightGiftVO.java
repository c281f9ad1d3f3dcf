/*
 * Holds one gift record with name, picture URL, threshold text, gold, count, grade, gift id and
 * creation time as a Serializable object with plain getters and setters; toString prints every
 * field.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 功能：每个用户已擎亮的礼物信息
 */
public class BrightGiftVO implements Serializable{
    /**
     * The three strings default to empty, so a fresh object returns no null from getGiftName,
     * getPicUrl or getThreshold unless a setter passes null.
     */
    private String giftName = "";
    private String picUrl = "";
    private String threshold = "";
    /**
     * The four ints share one declaration and default to 0, while threshold is kept as a String,
     * not a number.
     */
    private int gold, num, grade, giftId;
    private long creTime;

    public long getCreTime() {
        return creTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGold() {
        return gold;
    }

    public int getGrade() {
        return grade;
    }

    public int getNum() {
        return num;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setCreTime(long creTime) {
        this.creTime = creTime;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    /**
     * Builds a single-line summary naming each of the nine fields with its current value, with the
     * strings in single quotes.
     */
    @Override
    public String toString() {
        return "BrightGiftVO{" +
                "giftId=" + giftId +
                ", giftName='" + giftName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", gold=" + gold +
                ", grade=" + grade +
                ", creTime=" + creTime +
                ", num=" + num +
                ", threshold='" + threshold + '\'' +
                '}';
    }
}
