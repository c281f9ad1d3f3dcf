/*
 * Holds the details of a banner notice as a custom attachment: nick, gold, colour, time, room uid
 * and a type. It packs every field into a flat JSON object and reads back only the keys that are
 * present. No logic links the fields; setters fill them for sending and parseData fills them on
 * receipt.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomRedPackageBannerAttachment extends CustomAttachment {

    /**
     * Defaults to an empty string, while colour stays null until it is set.
     */
    private String nick = "";

    private int gold;

    private String colour;

    private long roomUid;

    private int type;

    public RoomRedPackageBannerAttachment(int first, int second) {
        super(first, second);
    }

    public String getColour() {
        return colour;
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

    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nick", nick);
        jsonObject.put("gold", gold);
        jsonObject.put("colour", colour);
        // time is not declared in this class, so it is the field inherited from CustomAttachment;
        // it is packed and parsed alongside the class's own fields.
        jsonObject.put("time", time);
        jsonObject.put("roomUid", roomUid);
        jsonObject.put("type", type);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("nick")) {
            nick = data.getString("nick");
        }
        if (data.containsKey("gold")) {
            gold = data.getInteger("gold");
        }
        if (data.containsKey("colour")) {
            colour = data.getString("colour");
        }
        if (data.containsKey("time")) {
            // Read with getInteger, so the time value is expected to fit in an int.
            time = data.getInteger("time");
        }
        if (data.containsKey("roomUid")) {
            roomUid = data.getLong("roomUid");
        }
        if (data.containsKey("type")) {
            type = data.getInteger("type");
        }
    }

    public void setColour(String colour) {
        this.colour = colour;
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

    public void setType(int type) {
        this.type = type;
    }
}
