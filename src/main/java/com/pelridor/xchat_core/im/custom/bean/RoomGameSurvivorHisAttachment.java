/*
 * Carries the list of uids already selected in a room survivor game. The list is packed under
 * selectedUidList and parsed back into a List of Long.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;

import java.util.List;

public class RoomGameSurvivorHisAttachment extends CustomAttachment {
    //已经选择的UID
    private List<Long> selectedUidList;

    public RoomGameSurvivorHisAttachment(int first, int second) {
        super(first, second);
    }

    public List<Long> getSelectedUidList() {
        return selectedUidList;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("selectedUidList", selectedUidList);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // A null payload keeps the current list. Otherwise the array is re-serialised and
            // parsed with a TypeReference, so each element is a Long. The key must be present,
            // because toJSONString is called on the array.
            selectedUidList = JSON.parseObject(data.getJSONArray("selectedUidList").toJSONString(), new TypeReference<List<Long>>() {
            });
        }
    }

    public void setSelectedUidList(List<Long> selectedUidList) {
        this.selectedUidList = selectedUidList;
    }
}
