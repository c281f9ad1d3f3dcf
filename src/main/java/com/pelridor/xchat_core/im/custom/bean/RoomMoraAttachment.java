/*
 * Carries one step of a room game event as a custom IM attachment, with the kind of step held in
 * type. packData writes nine fields into a flat JSON object, and parseData reads the same nine
 * keys back, so the key names must stay identical in both methods. Apart from the two uids and the
 * room uid, the ids and the gift count travel as JSON strings rather than numbers.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomMoraAttachment extends CustomAttachment {

    /**
     * 房间UID
     */
    private long roomUid;

    /**
     * 类型  1.开始   2.结束    3.猜拳    4.选中猜拳的人  5.自定义  6.拉取布娃娃
     */
    private int type;

    /**
     * 名称 布娃娃id
     */
    private String moraId;

    /**
     * 礼物数量
     */
    private String giftNum;

    /**
     * 礼物图片地址
     */
    private String url;

    /**
     * 礼物id
     */
    private String giftId;

    private String nick;

    private long startUid;

    private String avatar;


    public RoomMoraAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftId() {
        return giftId;
    }

    /**
     * Returns the count exactly as received text, for example "5". A caller that needs a number
     * must parse it and handle a null or non-numeric value.
     */
    public String getGiftNum() {
        return giftNum;
    }

    public String getMoraId() {
        return moraId;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getStartUid() {
        return startUid;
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
        data.put("moraId", moraId);
        data.put("type", type);
        data.put("giftNum", giftNum);
        data.put("giftId", giftId);
        data.put("nick", nick);
        data.put("startUid", startUid);
        data.put("avatar", avatar);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // type, roomUid and startUid must be present. getInteger and getLong give null for a
        // missing key, and unboxing null into these primitives throws. The string fields just
        // become null when absent, and data itself is used without a null check.
        type = data.getInteger("type");
        roomUid = data.getLong("roomUid");
        moraId = data.getString("moraId");
        giftNum = data.getString("giftNum");
        url = data.getString("url");
        giftId = data.getString("giftId");
        nick = data.getString("nick");
        startUid = data.getLong("startUid");
        avatar = data.getString("avatar");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setMoraId(String moraId) {
        this.moraId = moraId;
    }

    /**
     * The parameter is named info, but it is stored as the nickname that packData sends under the
     * key nick.
     */
    public void setNick(String info) {
        this.nick = info;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setStartUid(long startUid) {
        this.startUid = startUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "RoomMoraAttachment{" +
                "roomUid=" + roomUid +
                ", type=" + type +
                ", moraId='" + moraId + '\'' +
                ", giftNum='" + giftNum + '\'' +
                ", url='" + url + '\'' +
                ", giftId='" + giftId + '\'' +
                ", nick='" + nick + '\'' +
                ", startUid=" + startUid +
                '}';
    }
}
