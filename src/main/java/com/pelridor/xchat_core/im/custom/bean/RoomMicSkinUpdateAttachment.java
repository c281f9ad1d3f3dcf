/*
 * Announces a changed mic skin for the room by sending its id under the JSON key roomMicSkinId,
 * which packData writes and parseData reads back.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomMicSkinUpdateAttachment extends CustomAttachment {


    /**
     * 房间麦位皮肤id，修改房间麦位皮肤时有
     */
    private int roomMicSkinId;

    public RoomMicSkinUpdateAttachment(int first, int second) {
        super(first, second);
    }

    public int getRoomMicSkinId() {
        return roomMicSkinId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomMicSkinId", roomMicSkinId);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // The key is required whenever data is non-null, because unboxing a missing Integer
            // into the int field throws.
            roomMicSkinId = data.getInteger("roomMicSkinId");
        }
    }

    public void setRoomMicSkinId(int roomMicSkinId) {
        this.roomMicSkinId = roomMicSkinId;
    }
}
