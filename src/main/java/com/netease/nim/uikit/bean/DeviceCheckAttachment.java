/*
 * Carries a device model string and a numeric id as the payload of a custom attachment. packData
 * writes both keys for the base toJson, and parseData reads the same two keys back when fromJson
 * receives the object.
 */
package com.netease.nim.uikit.bean;

import com.alibaba.fastjson.JSONObject;

public class DeviceCheckAttachment extends CustomAttachment {


    public DeviceCheckAttachment(int first, int second) {
        super(first, second);
    }

    private String model;
    private long id;

    public long getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("model", model);
        data.put("id", id);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        model = data.getString("model");
        id = data.getLong("id");
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

}
