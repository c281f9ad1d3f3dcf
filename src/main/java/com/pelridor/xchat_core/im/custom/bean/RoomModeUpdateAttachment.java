/*
 * Announces a room mode change as a custom IM attachment holding the new pattern id and a parent
 * pattern id. packData always writes both keys. parseData requires roomPatternId but treats
 * parentPatternId as optional.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomModeUpdateAttachment extends CustomAttachment {


    /**
     * 房间模式id，修改房间模式时有
     */
    private int roomPatternId;
    private int parentPatternId;

    public RoomModeUpdateAttachment(int first, int second) {
        super(first, second);
    }

    public int getParentPatternId() {
        return parentPatternId;
    }

    public int getRoomPatternId() {
        return roomPatternId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomPatternId", roomPatternId);
        data.put("parentPatternId", parentPatternId);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            roomPatternId = data.getInteger("roomPatternId");
            // Without parentPatternId the field keeps its current value, which is 0 on an instance
            // where it was never set. Payloads that carry only roomPatternId therefore still
            // parse, while a missing roomPatternId would fail on unboxing.
            if (data.containsKey("parentPatternId"))
                parentPatternId = data.getInteger("parentPatternId");
        }
    }

    public void setParentPatternId(int parentPatternId) {
        this.parentPatternId = parentPatternId;
    }

    public void setRoomPatternId(int roomPatternId) {
        this.roomPatternId = roomPatternId;
    }
}
