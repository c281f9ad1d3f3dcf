/*
 * Moves one vggUrl string through packData and parseData under the key "vggUrl".
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomAllRoomGiftAttachment extends CustomAttachment {
    private String vggUrl;

    public RoomAllRoomGiftAttachment(int first, int second) {
        super(first, second);
        // Starts as "" so packData writes an empty string rather than null when nothing was set.
        vggUrl = "";
    }

    public String getVggUrl() {
        return vggUrl;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("vggUrl", vggUrl);
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Overwrites only when the key exists; otherwise the earlier value, "" at first, stays.
        if (data.containsKey("vggUrl")) {
            this.vggUrl = data.getString("vggUrl");
        }
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }
}
