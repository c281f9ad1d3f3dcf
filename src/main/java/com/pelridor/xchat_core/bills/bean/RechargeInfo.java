/*
 * Carries one recharge record as mutable fields with getter and setter pairs. Its toString prints
 * every field, and RechargeListInfo's own toString reaches it through the nested lists. The fields
 * are independent, and no value is computed or checked.
 */
package com.pelridor.xchat_core.bills.bean;

public class RechargeInfo {

    private long date;
    private long recordTime;
    private long uid;
    /**
     * Kept as an int while uid is a long, so values beyond the int range cannot be stored here.
     */
    private int rechargeUid;
    /**
     * The money counts are doubles, so sums of them can carry binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double amount;
    private double goldNum;
    private double bonusNum;
    /**
     * Unlike RePackageInfo's nick, this starts as null, and toString then prints nick='null'.
     */
    private String nick;

    public double getAmount() {
        return amount;
    }

    public double getBonusNum() {
        return bonusNum;
    }

    public long getDate() {
        return date;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public String getNick() {
        return nick;
    }

    public int getRechargeUid() {
        return rechargeUid;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public long getUid() {
        return uid;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBonusNum(double bonusNum) {
        this.bonusNum = bonusNum;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRechargeUid(int rechargeUid) {
        this.rechargeUid = rechargeUid;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "RechargeInfo{" +
                "date=" + date +
                ", recordTime=" + recordTime +
                ", uid=" + uid +
                ", rechargeUid=" + rechargeUid +
                ", amount=" + amount +
                ", goldNum=" + goldNum +
                ", bonusNum=" + bonusNum +
                ", nick='" + nick + '\'' +
                '}';
    }
}
