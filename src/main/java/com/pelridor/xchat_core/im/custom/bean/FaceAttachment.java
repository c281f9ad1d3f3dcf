package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;

import java.util.List;

/**
 * Faces sent in a room: which face each sender showed and the results it landed on.
 */
public class FaceAttachment extends CustomAttachment {
    private List<FaceReceiveInfo> faceReceiveInfos;
    private long uid;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("data", JSON.parseArray(JSON.toJSONString(faceReceiveInfos)));
        object.put("uid", uid);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getLongValue("uid");
        faceReceiveInfos = JSON.parseObject(data.getJSONArray("data").toJSONString(), new TypeReference<List<FaceReceiveInfo>>() {});
    }
}
