/*
 * Carries a live-room update as three ints: state, id and num. packData writes them to JSON, and
 * parseData reads them back. The fields are public and start at 0, and they can also be reached
 * through getters and setters.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomLiveAttachment extends CustomAttachment {

    /**
     * 状态
     */
    public int state = 0;
    /**
     * 直播间ID
     */
    public int id = 0;
    public int num = 0;

    public RoomLiveAttachment(int first, int second) {
        super(first, second);
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public int getState() {
        return state;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("num", num);
        data.put("id", id);
        data.put("state", state);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            // Each key is checked before it is read, so a partial payload updates only the keys it
            // contains. The other fields keep their current values, which are 0 on a new instance.
            // For example, {"state":1} sets state to 1 and leaves id and num unchanged.
            if (data.containsKey("num")) {
                num = data.getInteger("num");
            }
            if (data.containsKey("id")) {
                id = data.getInteger("id");
            }
            if (data.containsKey("state")) {
                state = data.getInteger("state");
            }
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setState(int state) {
        this.state = state;
    }
}
