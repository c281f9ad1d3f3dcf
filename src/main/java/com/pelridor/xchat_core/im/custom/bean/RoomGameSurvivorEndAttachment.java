/*
 * Signals the end of a room survivor game with a single autoOver flag, which is packed into and
 * parsed from the JSON key of the same name.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomGameSurvivorEndAttachment extends CustomAttachment {

    private boolean autoOver;

    public RoomGameSurvivorEndAttachment(int first, int second) {
        super(first, second);
    }

    public boolean isAutoOver() {
        return autoOver;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("autoOver", autoOver);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {

        // There is no null check here, so data and its autoOver key must both be present. The
        // boxed result of getBoolean is unboxed into the boolean field.
        autoOver = data.getBoolean("autoOver");
    }

    public void setAutoOver(boolean autoOver) {
        this.autoOver = autoOver;
    }
}
