/*
 * Carries a mic hat update for one user. packData writes the hat image URL and the user's uid to
 * JSON, and parseData restores both from the same keys.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * @function: im消息
 */
public class RoomMicHatAttachment extends CustomAttachment {

    /**
     * hat url
     */
    private String hatUrl;

    private long uid;


    public RoomMicHatAttachment(int first, int second) {
        super(first, second);
    }



    public String getHatUrl() {
        return hatUrl;
    }

    public long getUid() {
        return uid;
    }


    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("hatUrl", hatUrl);
        data.put("uid", uid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // uid is required whenever data is non-null, because a missing key yields a null Long
            // that cannot unbox into the long field. A missing hatUrl simply becomes null.
            uid = data.getLong("uid");
            hatUrl = data.getString("hatUrl");
        }
    }

    public void setHatUrl(String hatUrl) {
        this.hatUrl = hatUrl;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }

}
