/*
 * Carries a room id, a user id and a count as a custom chat attachment. It packs the three values
 * into a flat JSON object under the same names as the fields, and reads them back from a received
 * payload. Setters fill the fields before packing, and parseData fills them on receipt.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomQaGameUpAttachment extends CustomAttachment {

    private long roomId;
    private int upNum;
    private long upUid;

    public RoomQaGameUpAttachment(int first, int second) {
        super(first, second);
    }

    public long getRoomId() {
        return roomId;
    }

    public int getUpNum() {
        return upNum;
    }

    public long getUpUid() {
        return upUid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roomId", roomId);
        jsonObject.put("upUid", upUid);
        jsonObject.put("upNum", upNum);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each key is read only when present, so an absent key keeps the field's current value,
        // which is 0 on a new instance.
        if (data.containsKey("roomId")) {
            roomId = data.getLong("roomId");
        }
        if (data.containsKey("upUid")) {
            upUid = data.getLong("upUid");
        }
        if (data.containsKey("upNum")) {
            upNum = data.getInteger("upNum");
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public void setUpUid(long upUid) {
        this.upUid = upUid;
    }
}
