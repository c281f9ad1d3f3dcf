/*
 * Announces a change of microphone background in a game room. It carries one backgroundId, which
 * is packed into and parsed from the JSON key of the same name.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 游戏房间麦背景变更消息
 */
public class RoomGameMicBgChangeAttachment extends CustomAttachment {

    private int backgroundId;


    public RoomGameMicBgChangeAttachment(int first, int second) {
        super(first, second);
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("backgroundId", backgroundId);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null payload keeps the current id. Otherwise the backgroundId key must be present,
        // because the Integer from getInteger is unboxed into the int field.
        if (data != null) {
            backgroundId = data.getInteger("backgroundId");
        }
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
