package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;

/**
 * A red packet received in a private message.
 */
public class RedPacketAttachment extends CustomAttachment {
    private RedPacketInfoV2 redPacketInfo;

    public RedPacketAttachment(int first, int second) {
        super(first, second);
    }

    public RedPacketInfoV2 getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfoV2 redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(redPacketInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        redPacketInfo = data.toJavaObject(RedPacketInfoV2.class);
    }
}
