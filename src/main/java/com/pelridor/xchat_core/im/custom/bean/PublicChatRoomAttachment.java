/*
 * Carries a room id, a message and a params string as a three-key JSON payload. packData writes
 * msg, params and roomId, and parseData reads the same keys back, so values set here survive a
 * pack and parse round trip.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class PublicChatRoomAttachment extends CustomAttachment {

    private String msg;
    private String params;
    private String roomId;

    public PublicChatRoomAttachment(int first, int second) {
        super(first, second);
    }


    public String getMsg() {
        return msg;
    }

    public String getParams() {
        return params;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * protocol fields
     */
    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("msg", msg);
        object.put("params", params);
        object.put("roomId", roomId);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each key is read with getString, so an absent key sets the field to null instead of
        // keeping its earlier value.
        roomId = data.getString("roomId");
        msg = data.getString("msg");
        params = data.getString("params");
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
