/*
 * Marks the stop of a room QA game as a custom attachment with no payload: it packs to an empty
 * JSON object and ignores whatever it parses.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomQaGameStopAttachment extends CustomAttachment {
    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomQaGameStopAttachment(int first, int second) {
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
