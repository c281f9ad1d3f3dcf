/*
 * Carries one round of a room survivor game as a custom IM attachment. packData sends the newly
 * selected uid, the triggering uid and the list of uids selected so far to JSON. parseData reads
 * them back and re-parses the list so that its elements are Long values.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;

import java.util.List;

public class RoomGameSurvivorAttachment extends CustomAttachment {
    private long selectedUidNow;
    private long triggerUid;

    private List<Long> selectedUidList;

    public RoomGameSurvivorAttachment(int first, int second) {
        super(first, second);
    }

    public List<Long> getSelectedUidList() {
        return selectedUidList;
    }

    public long getSelectedUidNow() {
        return selectedUidNow;
    }

    public long getTriggerUid() {
        return triggerUid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("selectedUidNow", selectedUidNow);
        data.put("triggerUid", triggerUid);
        data.put("selectedUidList", selectedUidList);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // Both uid keys must be present, because the boxed result of getLong is unboxed into a
            // long field.
            selectedUidNow = data.getLong("selectedUidNow");
            triggerUid = data.getLong("triggerUid");
            // The array is serialised and parsed again through a TypeReference, so each element
            // becomes a Long instead of the Integer that fastjson uses for small numbers. The
            // selectedUidList key must be present, since toJSONString is called on the array.
            selectedUidList = JSON.parseObject(data.getJSONArray("selectedUidList").toJSONString(), new TypeReference<List<Long>>() {
            });
        }
    }

    public void setSelectedUidList(List<Long> selectedUidList) {
        this.selectedUidList = selectedUidList;
    }

    public void setSelectedUidNow(long selectedUidNow) {
        this.selectedUidNow = selectedUidNow;
    }

    public void setTriggerUid(long triggerUid) {
        this.triggerUid = triggerUid;
    }
}
