/*
 * Read-only income entry with gift details, a whole gold count, a fractional money amount, a
 * record time, and nick and avatar for both the user and target sides. It has no setters, so only
 * a parse that writes fields directly fills it.
 */
package com.pelridor.xchat_core.bills.bean;

public class IncomeInfo {
    private String giftName;
    private String giftPic;
    private long goldNum;
    private double money;
    private long recordTime;
    private String targetAvatar;
    private String targetNick;
    private String userAvatar;
    private String userNick;

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public double getMoney() {
        return money;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }
}
