package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.home.ConductActDetailVo;

public class RoomActAttachment extends CustomAttachment {
    private ConductActDetailVo conductActDetailVo;

    public RoomActAttachment(int first, int second) {
        super(first, second);
    }

    public ConductActDetailVo getConductActDetailVo() {
        return conductActDetailVo;
    }

    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        Gson gson = new Gson();
        // The key is written only when the detail object is set, and its value comes from Gson
        // rather than from fastjson.
        if (this.conductActDetailVo != null) {
            object.put("conductActDetailVo", gson.toJson(this.conductActDetailVo));
        }
        return object;
    }

    protected void parseData(JSONObject data) {
        // Reads the key as a string and passes it to Gson. When the key is absent, the field keeps
        // its current value.
        if (data.containsKey("conductActDetailVo")) {
            this.conductActDetailVo = new Gson().fromJson(data.getString("conductActDetailVo"), ConductActDetailVo.class);
        }
    }

    public void setConductActDetailVo(ConductActDetailVo conductActDetailVo) {
        this.conductActDetailVo = conductActDetailVo;
    }

    public String toString() {
        return "RoomActAttachment{, conductActDetailVo=" + this.conductActDetailVo + '}';
    }
}
