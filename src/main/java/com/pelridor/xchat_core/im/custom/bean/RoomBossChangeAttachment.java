/*
 * Carries a room boss change notice as eleven flat fields: room id, grade, colour, a uid, nick and
 * avatar, two message strings, two boss nick strings and a boss-time flag. packData writes every
 * field under its own name, and parseData reads each key back only when it exists.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomBossChangeAttachment extends CustomAttachment {

    /**
     * Strings start as "", numbers at 0 and isBossTime at false, and parseData leaves these
     * defaults in place for any missing key.
     */
    private String nick = "";
    private long uid;
    private long roomId;
    private int grade;
    private String colour = "";
    private String avatar = "";
    private String bossNick = "";
    private String msgA = "";
    private String msg = "";
    private String sBossNick = "";
    private boolean isBossTime = false;


    public RoomBossChangeAttachment(int first, int second) {
        super(first, second);

    }

    public String getAvatar() {
        return avatar;
    }

    public String getBossNick() {
        return bossNick;
    }

    public String getColour() {
        return colour;
    }

    public int getGrade() {
        return grade;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgA() {
        return msgA;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUid() {
        return uid;
    }

    public String getsBossNick() {
        return sBossNick;
    }


    /**
     * The getter and setter are named isBossTime and setBossTime, while the JSON key is
     * "isBossTime".
     */
    public boolean isBossTime() {
        return isBossTime;
    }

    /**
     * protocol fields
     */
    @Override
    protected JSONObject packData() {
        // Every field is written, so the returned object holds all eleven keys even while values
        // are still defaults.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roomId", roomId);
        jsonObject.put("grade", grade);
        jsonObject.put("colour", colour);
        jsonObject.put("avatar", avatar);
        jsonObject.put("nick", nick);
        jsonObject.put("uid", uid);
        jsonObject.put("msgA", msgA);
        jsonObject.put("msg", msg);
        jsonObject.put("bossNick", bossNick);
        jsonObject.put("sBossNick", sBossNick);
        jsonObject.put("isBossTime", isBossTime);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A partial payload overwrites only the keys it carries: {"nick":"A","uid":5} sets nick
        // "A" and uid 5 and leaves roomId 0, colour "" and isBossTime false.
        if (data.containsKey("nick")) {
            nick = data.getString("nick");
        }
        if (data.containsKey("uid")) {
            // uid, roomId, grade and isBossTime are unboxed on assignment, so a key present with a
            // null value throws.
            uid = data.getLong("uid");
        }
        if (data.containsKey("roomId")) {
            roomId = data.getLong("roomId");
        }
        if (data.containsKey("grade")) {
            grade = data.getInteger("grade");
        }
        if (data.containsKey("colour")) {
            colour = data.getString("colour");
        }
        if (data.containsKey("avatar")) {
            avatar = data.getString("avatar");
        }
        if (data.containsKey("bossNick")) {
            bossNick = data.getString("bossNick");
        }
        if (data.containsKey("msg")) {
            msg = data.getString("msg");
        }
        if (data.containsKey("msgA")) {
            msgA = data.getString("msgA");
        }
        // The key and field keep the spelling sBossNick, and getsBossNick and setsBossNick follow
        // it.
        if (data.containsKey("sBossNick")) {
            sBossNick = data.getString("sBossNick");
        }

        if (data.containsKey("isBossTime")) {
            isBossTime = data.getBoolean("isBossTime");
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBossNick(String bossNick) {
        this.bossNick = bossNick;
    }

    public void setBossTime(boolean bossTime) {
        isBossTime = bossTime;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgA(String msgA) {
        this.msgA = msgA;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setsBossNick(String sBossNick) {
        this.sBossNick = sBossNick;
    }
}
