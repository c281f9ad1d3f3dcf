/*
 * Carries one tag id as a custom attachment under the key "tagId".
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomTagUpdateAttachment extends CustomAttachment {

    private int tagId;

    public RoomTagUpdateAttachment(int first, int second) {
        super(first, second);
    }

    public int getTagId() {
        return tagId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tagId", tagId);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null payload leaves tagId unchanged, but a payload without "tagId" gives a null
        // Integer that fails when unboxed into the int field.
        if (data != null)
            this.tagId = data.getInteger("tagId");
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }
}
