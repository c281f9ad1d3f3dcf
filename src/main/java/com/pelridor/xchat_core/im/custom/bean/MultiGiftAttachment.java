package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;

/**
 * A gift sent to several users of a room at once.
 */
public class MultiGiftAttachment extends CustomAttachment {
    private MultiGiftReceiveInfo multiGiftRecieveInfo;

    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    public MultiGiftReceiveInfo getMultiGiftRecieveInfo() {
        return multiGiftRecieveInfo;
    }

    public void setMultiGiftRecieveInfo(MultiGiftReceiveInfo multiGiftRecieveInfo) {
        this.multiGiftRecieveInfo = multiGiftRecieveInfo;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(multiGiftRecieveInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        multiGiftRecieveInfo = data.toJavaObject(MultiGiftReceiveInfo.class);
    }
}
