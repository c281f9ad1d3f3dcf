/*
 * Carries a single public-screen setting code, "type", as a custom attachment, packed and parsed
 * under that one key.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * 公屏设置
 */
public class RoomScreenAttachment extends CustomAttachment {

    private int type;

    public RoomScreenAttachment(int first, int second) {
        super(first, second);
    }

    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The key must be present: a missing "type" gives a null Integer, which fails when unboxed
        // into the int field.
        this.type = data.getInteger("type");
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RoomScreenAttachment{" +
                "type=" + type +
                '}';
    }
}
