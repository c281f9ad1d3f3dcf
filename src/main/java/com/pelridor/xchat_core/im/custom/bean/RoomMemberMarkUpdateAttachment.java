/*
 * Sends a room member's new title as a custom IM attachment under the single JSON key
 * roomMemberTitle, which packData writes and parseData reads back.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomMemberMarkUpdateAttachment extends CustomAttachment {


    /**
     * 房间成员title，设置title时有
     */
    private String roomMemberTitle;

    public RoomMemberMarkUpdateAttachment(int first, int second) {
        super(first, second);
    }

    public String getRoomMemberTitle() {
        return roomMemberTitle;
    }


    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomMemberTitle", roomMemberTitle);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null payload leaves the title unchanged. A payload without the key sets it to null,
        // because getString returns null for an absent key.
        if (data != null) {
            roomMemberTitle = data.getString("roomMemberTitle");
        }
    }

    public void setRoomMemberTitle(String roomMemberTitle) {
        this.roomMemberTitle = roomMemberTitle;
    }
}
