/*
 * Carries one string under the key "svg" as a custom attachment; packData writes it and parseData
 * reads it back when the key is present.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomRedPackageEffectAttachment extends CustomAttachment {

    /**
     * Empty by default, so getSvg returns a non-null value until a setter or a parsed value
     * replaces it.
     */
    private String svg = "";

    public RoomRedPackageEffectAttachment(int first, int second) {
        super(first, second);
    }

    public String getSvg() {
        return svg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("svg", svg);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("svg")) {
            svg = data.getString("svg");
        }
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }
}
