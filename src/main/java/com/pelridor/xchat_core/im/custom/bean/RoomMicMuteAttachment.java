/*
 * Carries a mic lock change: the uid of the user who locked and a lock type. packData puts them
 * into JSON under the keys lockUid and type, and parseData reads them back from those keys.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * @function: im消息
 */
public class RoomMicMuteAttachment extends CustomAttachment {

    /**
     * lockUid
     */
    private int lockUid;
    /**
     * type 		锁麦类型  0:正常,1:有人怼，2:有人锁麦
     */
    private int type;

    public RoomMicMuteAttachment(int first, int second) {
        super(first, second);
    }



    public int  getLockUid() {
        return lockUid;
    }
    public int getType() {
        return type;
    }
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("lockUid", lockUid);
        data.put("type",type);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // Both keys must be present in a non-null payload, since a null Integer cannot unbox
            // into an int. A null payload keeps the old values.
            lockUid = data.getInteger("lockUid");
            type = data.getInteger("type");
        }
    }

    public void setLockUid(int lockUid) {
        this.lockUid = lockUid;
    }
    public void setType(int type) {
        this.type = type;
    }
}
