package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;

/**
 * A gift sent to one user in a room or a private chat.
 */
public class GiftAttachment extends CustomAttachment {
    private GiftReceiveInfo giftRecieveInfo;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftRecieveInfo() {
        return giftRecieveInfo;
    }

    public void setGiftRecieveInfo(GiftReceiveInfo giftRecieveInfo) {
        this.giftRecieveInfo = giftRecieveInfo;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(giftRecieveInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        giftRecieveInfo = data.toJavaObject(GiftReceiveInfo.class);
    }
}
