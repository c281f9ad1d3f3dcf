/*
 * Announces a room game change by carrying a single roomGameId, which is written to and read from
 * the JSON key of the same name.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 房间游戏变更消息
 */
public class RoomGameChangeAttachment extends CustomAttachment {

    private int roomGameId;

    public RoomGameChangeAttachment(int first, int second) {
        super(first, second);
    }

    public int getRoomGameId() {
        return roomGameId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomGameId", roomGameId);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null payload keeps the current id. Otherwise the roomGameId key must be present,
        // because the Integer from getInteger is unboxed into the int field.
        if (data != null) {
            roomGameId = data.getInteger("roomGameId");
        }
    }

    public void setRoomGameId(int roomGameId) {
        this.roomGameId = roomGameId;
    }
}
