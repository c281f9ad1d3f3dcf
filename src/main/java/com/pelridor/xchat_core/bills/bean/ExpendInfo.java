/*
 * Read-only expense entry: gift name and picture, gold amount, record time, display text and the
 * target's nick; lacking setters, it is filled field by field, as a JSON parse does.
 */
package com.pelridor.xchat_core.bills.bean;

public class ExpendInfo {
    private String giftName;
    private String giftPic;
    private long goldNum;
    private long recordTime;
    private String showStr;
    private String targetNick;

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public long getGoldNum() {
        return goldNum;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getShowStr() {
        return showStr;
    }

    public String getTargetNick() {
        return targetNick;
    }
}
