/*
 * Carries one params string as a custom IM message attachment, stored under the JSON key "params"
 * by packData and read back from that key by parseData.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class LotteryBoxAttachment extends CustomAttachment {
    private String params;

    public LotteryBoxAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("params", params);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key yields null, so params becomes null.
        this.params = data.getString("params");
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
