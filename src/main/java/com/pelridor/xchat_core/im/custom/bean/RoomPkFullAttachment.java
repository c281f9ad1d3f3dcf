/*
 * Holds the same five fields as the PK banner attachment, gift URL, nick, avatar, room uid and
 * count, under the same JSON keys. Writing and reading are unconditional, with the same field set
 * on both sides.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomPkFullAttachment extends CustomAttachment {
    private String giftUrl;
    private String nick;
    private String avatar;
    private long roomUid;
    private int num;

    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomPkFullAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getNick() {
        return nick;
    }

    public int getNum() {
        return num;
    }

    public long getRoomUid() {
        return roomUid;
    }

    @Override
    protected JSONObject packData() {
        // All five keys are put on every call, whether or not the fields were set.
        JSONObject data = new JSONObject();
        data.put("num", num);
        data.put("giftUrl", giftUrl);
        data.put("nick", nick);
        data.put("avatar", avatar);
        data.put("roomUid", roomUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // num and roomUid are unboxed into primitives, so their keys must be present with numbers.
        // Absent string keys leave those fields null.
        num = data.getInteger("num");
        giftUrl = data.getString("giftUrl");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        roomUid = data.getLong("roomUid");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    /**
     * Lists the fields in declaration order, with the strings quoted.
     */
    @Override
    public String toString() {
        return "RoomPkFullAttachment{" +
                "giftUrl='" + giftUrl + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", roomUid=" + roomUid +
                ", num=" + num +
                '}';
    }
}
