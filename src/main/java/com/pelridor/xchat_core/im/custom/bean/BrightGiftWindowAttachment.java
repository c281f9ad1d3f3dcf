/*
 * Carries a gift notice as an IM custom attachment. packData writes the gift name, picture URL,
 * gift id, grade and receiver uid into a JSON object, using keys that match the field names.
 * parseData reads the same keys back. Callers fill the fields through the setters before packing
 * and read them through the getters after parsing.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class BrightGiftWindowAttachment extends CustomAttachment {
    private String giftName = "";
    // 礼物图片地址
    private String picUrl = "";
    private int giftId;
    private int grade;
    private long acceptUid; // 接受礼物人uid

    /**
     * Both ints go unchanged to the CustomAttachment constructor; this class adds no checks on
     * them.
     */
    public BrightGiftWindowAttachment(int first, int second) {
        super(first, second);
    }

    public long getAcceptUid() {
        return acceptUid;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGrade() {
        return grade;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftName", giftName);
        data.put("picUrl", picUrl);
        data.put("giftId", giftId);
        data.put("grade", grade);
        data.put("acceptUid", acceptUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each key is read only when it is present. An absent key keeps the current value, such as
        // the empty-string default for giftName and picUrl or zero for the numeric fields.
        if (data.containsKey("giftName")) {
            giftName = data.getString("giftName");
        }

        if (data.containsKey("picUrl")) {
            picUrl = data.getString("picUrl");
        }

        if (data.containsKey("giftId")) {
            giftId = data.getInteger("giftId");
        }

        if (data.containsKey("grade")) {
            grade = data.getInteger("grade");
        }

        if (data.containsKey("acceptUid")) {
            acceptUid = data.getLong("acceptUid");
        }
    }

    public void setAcceptUid(long acceptUid) {
        this.acceptUid = acceptUid;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
