/*
 * Sends and receives SVGA face events as a custom chat attachment. packData serializes the
 * SvgaFaceReceiveInfo list under "data", together with the sender uid and the experLevel,
 * newExpLevel, charmLevel and bubbleUrl fields inherited from CustomAttachment. parseData restores
 * all of these. uid, "data" and experLevel are read without a presence check, while newExpLevel,
 * bubbleUrl and charmLevel are optional and keep their prior values when absent.
 */
package com.pelridor.xchat_core.im.custom.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.room.face.SvgaFaceReceiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> svga消息接受消息体</p>
 */
public class SvgaFaceAttachment extends CustomAttachment {
    private List<SvgaFaceReceiveInfo> faceReceiveInfos;
    private long uid;

    public SvgaFaceAttachment(int first, int second) {
        super(first, second);
    }

    public List<SvgaFaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // The list goes through a string round trip so that each info object becomes a plain JSON
        // object inside the array.
        JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(faceReceiveInfos));
        JSONObject object = new JSONObject();
        object.put("data", jsonArray);
        object.put("uid", uid);
        // These four fields are not declared in this class. They come from CustomAttachment.
        object.put("experLevel", experLevel);
        object.put("newExpLevel", newExpLevel);
        object.put("charmLevel", charmLevel);
        object.put("bubbleUrl", bubbleUrl);

        Log.e("hehe", object.toJSONString());
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // 这里获取svga表情包数据
        uid = data.getLong("uid");
        faceReceiveInfos = new ArrayList<>();
        // The TypeReference makes fastjson build SvgaFaceReceiveInfo elements rather than generic
        // JSON objects.
        faceReceiveInfos = JSON.parseObject(data.getJSONArray("data").toJSONString(), new TypeReference<List<SvgaFaceReceiveInfo>>() {});
        // Read without a containsKey check, unlike the three optional fields below.
        experLevel = data.getInteger("experLevel");
        if (data.containsKey("newExpLevel")) {
            newExpLevel = data.getInteger("newExpLevel");
        }
        if (data.containsKey("bubbleUrl")) {
            bubbleUrl = data.getString("bubbleUrl");
        }
        if (data.containsKey("charmLevel")) {
            charmLevel = data.getInteger("charmLevel");
        }
    }

    public void setFaceReceiveInfos(List<SvgaFaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
