/*
 * Carries a list of red packet entries as a custom attachment. packData puts the list under
 * "redPacketList" as it stands, and parseData logs the raw payload and rebuilds a typed list from
 * that key.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;

import java.util.List;

public class RoomRedPackageAttachment extends CustomAttachment {

    /**
     * Null until it is set or parsed; an absent key leaves it unchanged.
     */
    private List<RedPacketParam> redPacketList;

    public RoomRedPackageAttachment(int first, int second) {
        super(first, second);
    }

    public List<RedPacketParam> getRedPacketList() {
        return redPacketList;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("redPacketList", redPacketList);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        APPLog.i("RoomRedPackageAttachment", "parseData " + data.toString());
        if (data.containsKey("redPacketList")) {
            // The array is serialized back to text and parsed with a TypeReference, so each
            // element becomes a RedPacketParam rather than a generic JSON object.
            redPacketList = JSON.parseObject(data.getJSONArray("redPacketList").toJSONString(), new TypeReference<List<RedPacketParam>>() {
            });
        }
    }

    public void setRedPacketList(List<RedPacketParam> redPacketList) {
        this.redPacketList = redPacketList;
    }
}
