/*
 * Carries a room lucky-box event as a custom IM attachment. packData writes the box level, id,
 * event type, both end times, a nickname and a gift name into a flat JSON object, and parseData
 * reads the same seven keys back into the fields. The key strings must match in both methods for a
 * message to round-trip.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomLuckBoxAttachment extends CustomAttachment {

    /**
     * 宝箱等级
     */
    private int lev;

    /**
     * 类型   0：显示（宝箱弹出时）  1:领取（有人领取宝箱时通知）    2：弹出（获得宝箱，向房间内的人弹出宝箱）
     */
    private int type = 2;

    private int boxId;

    /**
     * 宝箱停留时间
     */
    private long showEndTime;

    /**
     * 领取时间
     */
    private long receiveEndTime;

    /**
     * 昵称
     */
    private String nick = "";

    /**
     * 奖励的礼物名称
     */
    private String giftName = "";


    public RoomLuckBoxAttachment(int first, int second) {
        super(first, second);
    }

    public int getBoxId() {
        return boxId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getLev() {
        return lev;
    }

    public String getNick() {
        return nick;
    }

    public long getReceiveEndTime() {
        return receiveEndTime;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("lev", lev);
        data.put("boxId", boxId);
        data.put("type", type);
        data.put("showEndTime", showEndTime);
        data.put("receiveEndTime", receiveEndTime);
        data.put("nick", nick);
        data.put("giftName", giftName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every numeric key must be present. getInteger and getLong return a null wrapper for a
        // missing key, and unboxing that into these primitive fields throws. data itself is used
        // without a null check.
        lev = data.getInteger("lev");
        boxId = data.getInteger("boxId");
        type = data.getInteger("type");
        showEndTime = data.getLong("showEndTime");
        receiveEndTime = data.getLong("receiveEndTime");
        // getString yields null for a missing key, so the empty-string defaults of nick and
        // giftName do not survive a payload without them.
        nick = data.getString("nick");
        giftName = data.getString("giftName");
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setReceiveEndTime(long receiveEndTime) {
        this.receiveEndTime = receiveEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RoomLuckBoxAttachment{" +
                "lev=" + lev +
                ", type=" + type +
                ", boxId=" + boxId +
                ", showEndTime=" + showEndTime +
                ", receiveEndTime=" + receiveEndTime +
                ", nick='" + nick + '\'' +
                ", giftName='" + giftName + '\'' +
                '}';
    }
}
