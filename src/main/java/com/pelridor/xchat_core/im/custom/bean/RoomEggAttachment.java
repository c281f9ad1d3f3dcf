/*
 * Carries a room egg-smashing message as a custom IM attachment. packData writes six fields into a
 * JSON object and parseData reads them back under the same keys. The countdown is held in eggTime
 * but travels under the key "time". Setters fill the fields before packing, and getters expose
 * them after parsing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 房间砸蛋消息
 */
public class RoomEggAttachment extends CustomAttachment {

    //砸蛋倒计时
    private int eggTime;
    private int roomUid;
    private String avatar;
    private String title;
    /**
     * Starts as an empty string, but parseData replaces it with null when the payload has no
     * triggerAvatar key, because getString returns null for an absent key.
     */
    private String triggerAvatar = "";
    private int eggLevel;

    /**
     * Both arguments are passed unchanged to the CustomAttachment constructor.
     */
    public RoomEggAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public int getEggLevel() {
        return eggLevel;
    }

    public int getEggTime() {
        return eggTime;
    }

    public int getRoomUid() {
        return roomUid;
    }

    public String getTitle() {
        return title;
    }

    public String getTriggerAvatar() {
        return triggerAvatar;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The countdown is written under "time", not "eggTime", and parseData reads that same key.
        data.put("time", eggTime);
        data.put("roomUid", roomUid);
        data.put("avatar", avatar);
        data.put("title", title);
        data.put("triggerAvatar", triggerAvatar);
        data.put("eggLevel", eggLevel);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getInteger returns an Integer that is unboxed into an int field, so the time and roomUid
        // keys must be present. eggLevel instead uses getIntValue, which gives 0 for a missing
        // key.
        eggTime = data.getInteger("time");
        roomUid = data.getInteger("roomUid");
        avatar = data.getString("avatar");
        title = data.getString("title");
        triggerAvatar = data.getString("triggerAvatar");
        eggLevel = data.getIntValue("eggLevel");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEggLevel(int eggLevel) {
        this.eggLevel = eggLevel;
    }

    public void setEggTime(int time) {
        this.eggTime = time;
    }

    public void setRoomUid(int roomUid) {
        this.roomUid = roomUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTriggerAvatar(String triggerAvatar) {
        this.triggerAvatar = triggerAvatar;
    }

    @Override
    public String toString() {
        return "RoomEggAttachment{" +
                "eggTime=" + eggTime +
                ", roomUid=" + roomUid +
                ", avatar='" + avatar + '\'' +
                ", title='" + title + '\'' +
                ", eggLevel=" + eggLevel +
                ", triggerAvatar=" + triggerAvatar +
                '}';
    }
}
