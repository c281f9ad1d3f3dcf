/*
 * Reads a single int type from incoming data. packData returns an empty object, so a type set
 * locally is not written out.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 房间算法抽取
 */
public class RoomCalculateAttachment extends CustomAttachment {
    private int type;

    public RoomCalculateAttachment(int first, int second) {
        super(first, second);
    }

    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue yields 0 when "type" is missing, so an empty payload resets type to 0.
        type = data.getIntValue("type");
    }

    public void setType(int type) {
        this.type = type;
    }


}
