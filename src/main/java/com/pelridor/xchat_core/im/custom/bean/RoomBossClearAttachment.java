/*
 * Carries no data: packData returns an empty object and parseData ignores its input, so an
 * instance holds nothing beyond what the superclass keeps.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomBossClearAttachment extends CustomAttachment {
    public RoomBossClearAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
