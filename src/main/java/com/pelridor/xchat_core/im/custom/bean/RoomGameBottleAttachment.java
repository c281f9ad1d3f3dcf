/*
 * Carries one step of a room bottle game as a custom IM attachment. It holds the currently
 * selected uid, the uid that triggered the step, a position and a time length. packData writes
 * them to JSON, and parseData reads them back under the same keys.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomGameBottleAttachment extends CustomAttachment {
    private long selectedUidNow;
    private long triggerUid;

    private int position;

    private int timeLong;


    public RoomGameBottleAttachment(int first, int second) {
        super(first, second);
    }

    public int getPosition() {
        return position;
    }

    public long getSelectedUidNow() {
        return selectedUidNow;
    }

    public int getTimeLong() {
        return timeLong;
    }

    public long getTriggerUid() {
        return triggerUid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("selectedUidNow", selectedUidNow);
        data.put("position", position);
        data.put("timeLong", timeLong);
        data.put("triggerUid", triggerUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null payload leaves all four fields untouched. Otherwise every key must be present,
        // because getLong and getInteger return boxed values that are unboxed into primitive
        // fields. A payload missing "position", for example, throws during unboxing.
        if (data != null) {
            selectedUidNow = data.getLong("selectedUidNow");
            position = data.getInteger("position");
            timeLong = data.getInteger("timeLong");
            triggerUid = data.getLong("triggerUid");
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedUidNow(long selectedUidNow) {
        this.selectedUidNow = selectedUidNow;
    }

    public void setTimeLong(int timeLong) {
        this.timeLong = timeLong;
    }

    public void setTriggerUid(long triggerUid) {
        this.triggerUid = triggerUid;
    }
}
