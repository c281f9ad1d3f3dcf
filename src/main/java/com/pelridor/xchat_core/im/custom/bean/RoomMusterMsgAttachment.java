/*
 * Sends a target user's uid as a custom IM attachment under the JSON key targetUid, which packData
 * writes and parseData reads back.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomMusterMsgAttachment extends CustomAttachment {


    /**
     * 目标人uid
     */
    private long targetUid;

    public RoomMusterMsgAttachment(int first, int second) {
        super(first, second);
    }

    public long getTargetUid() {
        return targetUid;
    }


    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("targetUid", targetUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A payload without targetUid leaves the field at its current value, which is 0 if it was
        // never set. data itself must not be null.
        if (data.containsKey("targetUid")) {
            targetUid = data.getLong("targetUid");
        }

    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }
}
