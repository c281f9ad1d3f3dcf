/*
 * Holds the family-info share payload as a single string under the "params" key. packData and
 * parseData mirror each other exactly.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * <p>分享家族info</p>
 */
public class ShareFamilyInfoAttachment extends CustomAttachment {
    private String params;

    public ShareFamilyInfoAttachment(int first, int second) {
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
        // Always overwrites params, so a payload without the key leaves it null.
        params = data.getString("params");
    }

    public void setParams(String params) {
        this.params = params;
    }
}
