/*
 * Carries a nick, a gold amount, an avatar and a room uid as a custom attachment, packing all four
 * into a flat JSON object and reading all four back.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomTurntableFullAttachment extends CustomAttachment {

    private String nick;

    private int gold;

    private String avatar;

    private long roomUid;

    /**
     * first and second are passed straight to CustomAttachment, which defines their meaning.
     */
    public RoomTurntableFullAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGold() {
        return gold;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomUid() {
        return roomUid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gold", gold);
        jsonObject.put("nick", nick);
        jsonObject.put("avatar", avatar);
        jsonObject.put("roomUid", roomUid);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // All four keys are read without a presence check. A missing "gold" or "roomUid" gives
        // null, which fails when unboxed, while a missing string field just becomes null.
        this.gold = data.getInteger("gold");
        this.nick = data.getString("nick");
        this.avatar = data.getString("avatar");
        this.roomUid = data.getLong("roomUid");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    @Override
    public String toString() {
        return "RoomPkFullAttachment{" +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", roomUid=" + roomUid +
                ", gold=" + gold +
                '}';
    }
}
