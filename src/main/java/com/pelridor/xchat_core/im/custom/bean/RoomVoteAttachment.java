/*
 * Carries a room vote as a custom chat attachment. packData writes params, giftUrl, the voteData
 * list and endNick into a JSON object, leaving out empty strings and a null or empty list.
 * parseData reads back only the keys that are present, so any field missing from the incoming JSON
 * keeps its previous value. The vote entries travel as a JSON array built from the VoteData list
 * with fastjson and are parsed back into a typed list.
 */
package com.pelridor.xchat_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

public class RoomVoteAttachment extends CustomAttachment {
    private String params;
    private String endNick;
    private String giftUrl;
    /**
     * Stays null until it is set or parsed, so getVoteData can return null.
     */
    private List<VoteData> voteData = null;

    public RoomVoteAttachment(int first, int second) {
        super(first, second);
    }

    public String getEndNick() {
        return endNick;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getParams() {
        return params;
    }

    public List<VoteData> getVoteData() {
        return voteData;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(params)) {
            jsonObject.put("params", params);
        }
        if (!TextUtils.isEmpty(giftUrl)) {
            jsonObject.put("giftUrl", giftUrl);
        }

        // An empty list is never written, so the receiver sees no "voteData" key and its own list
        // stays as it was.
        if (voteData != null && voteData.size() > 0) {
            // The list is serialized to text and parsed back, so fastjson builds each array
            // element from the VoteData bean's getters.
            JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(voteData));
            jsonObject.put("voteData", jsonArray);
        }
        if (!TextUtils.isEmpty(endNick)) {
            jsonObject.put("endNick", endNick);
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("voteData")) {
            voteData = new ArrayList<>();
            String jsonString = data.getJSONArray("voteData").toJSONString();
            // The anonymous TypeReference keeps the List<VoteData> element type at runtime, so the
            // elements come back as VoteData objects and not as generic JSON objects.
            voteData = JSON.parseObject(jsonString, new TypeReference<List<VoteData>>() {
            });
        }

        if (data.containsKey("params")) {
            params = data.getString("params");
        }

        if (data.containsKey("endNick")) {
            endNick = data.getString("endNick");
        }

        if (data.containsKey("giftUrl")) {
            giftUrl = data.getString("giftUrl");
        }
    }

    public void setEndNick(String endNick) {
        this.endNick = endNick;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setVoteData(List<VoteData> voteData) {
        this.voteData = voteData;
    }
}
