/*
 * Serializable bean for one red packet's state: sender, outside id, two type codes, total and
 * claimed gold, claim count, three timestamps, an avatar and the list of claimer uids. It only
 * stores values and prints them in toString.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义红包数据
 */

public class RedPacketParam implements Serializable {
    private long sendUid;
    private long outsideId;
    private int type;
    /**
     * The only field with a non-default start value: redType begins at 1, while the other numbers
     * start at 0.
     */
    private int redType = 1;
    private int goldNum;//红包
    private int drawGold;//领取数量
    private int drawNum;
    private long drawTime;//到达时间
    private long endTime;
    private long nowTime;
    private String avatar;
    /**
     * Stays null until setDrawUids is called; there is no empty-list default, so callers of
     * getDrawUids must handle null.
     */
    private List<Long> drawUids; //点击列表

    public String getAvatar() {
        return avatar;
    }

    public int getDrawGold() {
        return drawGold;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public List<Long> getDrawUids() {
        return drawUids;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public long getNowTime() {
        return nowTime;
    }

    public long getOutsideId() {
        return outsideId;
    }

    public int getRedType() {
        return redType;
    }

    public long getSendUid() {
        return sendUid;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDrawGold(int drawGold) {
        this.drawGold = drawGold;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setDrawUids(List<Long> drawUids) {
        this.drawUids = drawUids;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setOutsideId(long outsideId) {
        this.outsideId = outsideId;
    }

    public void setRedType(int redType) {
        this.redType = redType;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field, with nowTime before endTime in its own spacing ",nowTime = "; avatar is
     * quoted, so a null avatar prints as avatar='null'.
     */
    @Override
    public String toString() {
        return "RedPacketParam{" +
                "sendUid=" + sendUid +
                ", outsideId=" + outsideId +
                ", type=" + type +
                ", redType=" + redType +
                ", goldNum=" + goldNum +
                ", drawGold=" + drawGold +
                ", drawNum=" + drawNum +
                ", drawTime=" + drawTime +
                ",nowTime = " + nowTime +
                ", endTime=" + endTime +
                ", avatar='" + avatar + '\'' +
                ", drawUids=" + drawUids +
                '}';
    }
}
