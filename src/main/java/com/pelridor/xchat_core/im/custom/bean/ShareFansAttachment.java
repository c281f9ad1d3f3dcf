/*
 * Carries the fans share payload as one string stored under "params". packData writes it as it is,
 * and parseData replaces it with whatever that key holds, which is null when the key is missing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class ShareFansAttachment extends CustomAttachment {
    private String params;

    public ShareFansAttachment(int first, int second) {
        super(first, second);
    }

    public String getParams() {
        return params;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("params", params);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        params = data.getString("params");
    }

    public void setParams(String params) {
        this.params = params;
    }
}
