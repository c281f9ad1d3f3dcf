/*
 * Wraps a rank number and a list of strings as a custom attachment. Each value is written to JSON
 * only when it carries something, and read back only when its key is present.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

public class RoomRankAttachment extends CustomAttachment {

    private int rank;

    /**
     * Starts as an empty list, so the getter returns a list rather than null until a setter or a
     * parse replaces it.
     */
    private List<String> weekSupportTop = new ArrayList<>();

    public RoomRankAttachment(int first, int second) {
        super(first, second);
    }

    public int getRank() {
        return rank;
    }

    public List<String> getWeekSupportTop() {
        return weekSupportTop;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // The rank is left out when it equals -1, and the list when it is null or empty, so rank
        // -1 with an empty list packs to {}.
        if (rank != -1) {
            jsonObject.put("rank", rank);
        }
        if (weekSupportTop != null && weekSupportTop.size() > 0) {
            jsonObject.put("weekSupportTop", weekSupportTop);
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data.containsKey("rank")) {
            rank = data.getInteger("rank");
        }
        if (data.containsKey("weekSupportTop")) {
            weekSupportTop = JSON.parseObject(data.getJSONArray("weekSupportTop").toJSONString(), new TypeReference<List<String>>() {
            });
        }
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setWeekSupportTop(List<String> weekSupportTop) {
        this.weekSupportTop = weekSupportTop;
    }
}
