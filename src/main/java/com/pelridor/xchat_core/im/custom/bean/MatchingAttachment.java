/*
 * Carries one matchingNick string as a custom IM message attachment, written under the key
 * "matchingNick" by packData and read back by parseData.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class MatchingAttachment extends CustomAttachment {
    private String matchingNick;

    public MatchingAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("matchingNick", matchingNick);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Runs the base class's parseData on the same object before reading matchingNick;
        // LotteryBoxAttachment and MicInListAttachment do not make this call.
        super.parseData(data);
        this.matchingNick = data.getString("matchingNick");
    }

    public String getMatchingNick() {
        return matchingNick;
    }

    public void setMatchingNick(String matchingNick) {
        this.matchingNick = matchingNick;
    }
}
