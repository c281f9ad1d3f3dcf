/*
 * Holds one row of bonus data for a list that mixes row kinds: it implements MultiItemEntity so a
 * multi-type adapter can read getItemType to pick how each entry is shown. ITEM_DATE and
 * ITEM_NORMAL are the two kind values defined here, set through a constructor or setItemType.
 * Amounts and counts are kept as text and times as long values, with no conversion or checks.
 */
package com.pelridor.xchat_core.invitation;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BonusInfo implements MultiItemEntity{

    /**
     * Kind values returned by getItemType; a row built with the no-argument constructor has
     * itemType 0, which matches neither of them until setItemType is called.
     */
    public static final int ITEM_DATE = 1;
    public static final int ITEM_NORMAL = 2;

    private String amount;
    private String bonusNum;
    private String goldNum;
    private long uid;
    private String nick;
    private long rechargeUid;
    private long recordTime;
    private long date;
    private int itemType;
    private String time;
    public BonusInfo() {
    }

    public String getAmount() {
        return amount;
    }

    public String getBonusNum() {
        return bonusNum;
    }

    public long getDate() {
        return date;
    }

    public String getGoldNum() {
        return goldNum;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getNick() {
        return nick;
    }

    public long getRechargeUid() {
        return rechargeUid;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getTime() {
        return time;
    }

    public long getUid() {
        return uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBonusNum(String bonusNum) {
        this.bonusNum = bonusNum;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRechargeUid(long rechargeUid) {
        this.rechargeUid = rechargeUid;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public BonusInfo(int itemType) {
        this.itemType = itemType;
    }
    /**
     * Sets only the kind and the time text, leaving every other field at its default of null or 0.
     */
    public BonusInfo(int itemType, String time) {
        this.itemType = itemType;
        this.time = time;
    }


}
