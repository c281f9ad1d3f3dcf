/*
 * Announces the start of a room PK as a custom attachment, carrying a room uid and a URL for each
 * of the left and right sides. packData writes all four fields and parseData reads all four back
 * by the same keys.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomPkStartAttachment extends CustomAttachment {
    private long leftRoomUid;
    private String leftUrl;
    private long rightRoomUid;
    private String rightUrl;

    /**
     * 构造方法, 目的是指定父类的构造方法.
     */
    public RoomPkStartAttachment(int first, int second) {
        super(first, second);
    }

    public long getLeftRoomUid() {
        return leftRoomUid;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public long getRightRoomUid() {
        return rightRoomUid;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    @Override
    protected JSONObject packData() {
        // Every field is put unconditionally; a null URL is still written under its key.
        JSONObject data = new JSONObject();
        data.put("leftRoomUid", leftRoomUid);
        data.put("leftUrl", leftUrl);
        data.put("rightRoomUid", rightRoomUid);
        data.put("rightUrl", rightUrl);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Both room uids are unboxed from Long, so leftRoomUid and rightRoomUid must be present
        // with numbers. A missing URL key just yields null.
        leftRoomUid = data.getLong("leftRoomUid");
        leftUrl = data.getString("leftUrl");
        rightRoomUid = data.getLong("rightRoomUid");
        rightUrl = data.getString("rightUrl");
    }

    public void setLeftRoomUid(long leftRoomUid) {
        this.leftRoomUid = leftRoomUid;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public void setRightRoomUid(long rightRoomUid) {
        this.rightRoomUid = rightRoomUid;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    /**
     * Shows both uids and both URLs, with the URLs quoted.
     */
    @Override
    public String toString() {
        return "RoomPkStartAttachment{" +
                "leftRoomUid=" + leftRoomUid +
                ", leftUrl='" + leftUrl + '\'' +
                ", rightRoomUid=" + rightRoomUid +
                ", rightUrl='" + rightUrl + '\'' +
                '}';
    }
}
