/*
 * Custom attachment with no payload of its own. packData returns an empty JSON object, and
 * parseData hands the data entirely to the CustomAttachment version.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class FriendAttachment extends CustomAttachment {

    /**
     * The two ints go straight to the base constructor.
     */
    public FriendAttachment(int first, int second) {
        super(first, second);
    }


    /**
     * 封装附带数据
     */
    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();

        return object;
    }

    /**
     * 解析附带数据
     *
     * @param data 数据
     */
    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);

    }


}
