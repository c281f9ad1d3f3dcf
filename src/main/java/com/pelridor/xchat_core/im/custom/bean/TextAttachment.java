/*
 * Plain text attachment whose payload holds only the sender's experience level. packData writes
 * experLevel and parseData reads it back. The level accessors are overridden to use this class's
 * own private fields. charmLevel can be set and read locally but is neither packed nor parsed.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * <p> 普通文字</p>
 */
public class TextAttachment extends CustomAttachment {

    private int experLevel;
    /**
     * Held only in memory and never carried by packData or parseData.
     */
    private int charmLevel;

    @Override
    public int getExperLevel() {
        return experLevel;
    }

    @Override
    public int getCharmLevel() {
        return charmLevel;
    }

    @Override
    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("experLevel", experLevel);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        experLevel = data.getInteger("experLevel");
    }

    @Override
    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }
}
