/*
 * Carries no payload in either direction: packData returns an empty object and parseData reads
 * nothing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 房间算法清除
 */
public class RoomClearCalculateAttachment extends CustomAttachment {

    public RoomClearCalculateAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    /**
     * Incoming data is ignored, so nothing is checked or stored.
     */
    @Override
    protected void parseData(JSONObject data) {

    }

}
