/*
 * Carries a room egg reward notice as a custom IM attachment. packData writes type, roomUid,
 * avatar, nick, url and giftName into a JSON object, and parseData reads each one back under the
 * same key. Setters fill the fields before packing, and getters read them after parsing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 房间砸蛋获奖通知
 */
public class RoomEggRewardAttachment extends CustomAttachment {

    private int type;
    private int roomUid;
    private String avatar;
    private String nick;
    private String url;
    private String giftName;

    /**
     * Both arguments are passed unchanged to the CustomAttachment constructor.
     */
    public RoomEggRewardAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getNick() {
        return nick;
    }

    public int getRoomUid() {
        return roomUid;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("roomUid", roomUid);
        data.put("avatar", avatar);
        data.put("type", type);
        data.put("nick", nick);
        data.put("giftName", giftName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // type and roomUid are unboxed from getInteger into int fields, so both keys must be
        // present. The four string fields simply become null when their keys are missing.
        type = data.getInteger("type");
        roomUid = data.getInteger("roomUid");
        avatar = data.getString("avatar");
        nick = data.getString("nick");
        url = data.getString("url");
        giftName = data.getString("giftName");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomUid(int roomUid) {
        this.roomUid = roomUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "RoomEggRewardAttachment{" +
                "roomUid=" + roomUid +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", url='" + url + '\'' +
                ", giftName='" + giftName + '\'' +
                '}';
    }
}
