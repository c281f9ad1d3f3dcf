package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

/**
 * A seat's match animation: the user it plays for, the frames to show and whether the result
 * stays shown.
 */
public class RoomMatchAttachment extends CustomAttachment {
    private long uid;
    private int[] numArr;
    private boolean showd;

    public RoomMatchAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int[] getNumArr() {
        return numArr;
    }

    public void setNumArr(int[] numArr) {
        this.numArr = numArr;
    }

    public boolean isShowd() {
        return showd;
    }

    public void setShowd(boolean showd) {
        this.showd = showd;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("numArr", numArr);
        object.put("showd", showd);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        numArr = data.getObject("numArr", int[].class);
        showd = data.getBooleanValue("showd");
    }
}
