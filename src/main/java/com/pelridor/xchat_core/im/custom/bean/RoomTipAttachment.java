/*
 * Describes a tip between two users as a custom attachment with a two-level layout. The sender uid
 * sits at the top level, and the nick, target uid and target nick go inside a nested "data"
 * object. packData and parseData both follow that same shape.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class RoomTipAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;


    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return nick;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public long getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nick", nick);
        jsonObject.put("targetUid", targetUid);
        // When StringUtil.isEmpty reports the target nick empty, it is replaced by a fixed
        // placeholder. The replacement is also written back to the field, so getTargetNick returns
        // it after packing.
        if (StringUtil.isEmpty(targetNick)) {
            targetNick = "某某";
        }
        jsonObject.put("targetNick", targetNick);


        JSONObject payload = new JSONObject();
        payload.put("uid", uid);
        payload.put("data", jsonObject);
        return payload;
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid is read with getLong and must be present, while targetUid uses getLongValue, which
        // gives 0 when the key is missing. The nested "data" object itself must exist.
        uid = data.getLong("uid");
        JSONObject tipData = data.getJSONObject("data");
        nick = tipData.getString("nick");
        targetUid = tipData.getLongValue("targetUid");
        targetNick = tipData.getString("targetNick");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
