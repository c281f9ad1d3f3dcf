package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.activity.bean.LotteryInfo;

/**
 * A lottery activity the server announces.
 */
public class LotteryAttachment extends CustomAttachment {
    private LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(lotteryInfo);
    }

    @Override
    protected void parseData(JSONObject data) {
        lotteryInfo = data.toJavaObject(LotteryInfo.class);
    }
}
