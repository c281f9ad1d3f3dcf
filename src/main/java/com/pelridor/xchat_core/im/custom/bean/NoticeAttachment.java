package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * A notice from the system, shown as a private message.
 */
public class NoticeAttachment extends CustomAttachment {
    private String title;

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("title", title);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
    }
}
