/*
 * Describes a change to a room's member lists as a custom attachment. It holds the initiator and
 * the affected user, each with a uid and a nick, plus an operation code, a type and an initiative
 * flag. packData writes all seven fields to a flat JSON object, and parseData reads all seven back
 * without checking that they are present. ADMIN and MEMBER are the two list codes the class
 * defines; nothing in this class checks type against them.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 房间成员变化消息
 */

public class RoomRoomMemberAttachment extends CustomAttachment {
    /**
     * 房管列表
     */
    public static final int ADMIN = 1;
    /**
     * 非房管列表
     */
    public static final int MEMBER = 2;

    /**
     * 用户id,发起者
     */
    private long uid;

    /**
     * 被操作人id
     */
    private long passiveUid;


    /**
     * Operation code that is packed and parsed as is; this class defines no values for it.
     */
    private int operation;
    /***
     * 被操作类型
     */
    private int type;
    /**
     * 发起者昵称
     */
    private String nick;
    /**
     * 被操作者昵称
     */
    private String passiveNick;

    /**
     * true 代表主动操作，false 代表被动操作
     */
    private boolean initiative;

    public RoomRoomMemberAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public int getOperation() {
        return operation;
    }

    public String getPassiveNick() {
        return passiveNick;
    }

    public long getPassiveUid() {
        return passiveUid;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isInitiative() {
        return initiative;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("passiveUid", passiveUid);
        jsonObject.put("operation", operation);
        jsonObject.put("type", type);
        jsonObject.put("nick", nick);
        jsonObject.put("passiveNick", passiveNick);
        jsonObject.put("initiative", initiative);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every key is required here. getLong, getInteger and getBoolean return boxed values, and
        // an absent key gives null, which fails when unboxed into the primitive fields. The two
        // nick fields are Strings and simply become null when missing.
        uid = data.getLong("uid");
        passiveUid = data.getLong("passiveUid");
        operation = data.getInteger("operation");
        type = data.getInteger("type");
        nick = data.getString("nick");
        passiveNick = data.getString("passiveNick");
        initiative = data.getBoolean("initiative");
    }

    public void setInitiative(boolean initiative) {
        this.initiative = initiative;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPassiveNick(String passiveNick) {
        this.passiveNick = passiveNick;
    }

    public void setPassiveUid(long passiveUid) {
        this.passiveUid = passiveUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
