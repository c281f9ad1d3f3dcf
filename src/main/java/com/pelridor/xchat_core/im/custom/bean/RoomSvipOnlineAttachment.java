/*
 * Carries a user's nick, avatar and svip level as a custom attachment. It packs only the values
 * that are set and reads back only the keys that are present.
 */
package com.pelridor.xchat_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class RoomSvipOnlineAttachment extends CustomAttachment {

    private String nick;
    private String avatar;
    private int svip;

    public RoomSvipOnlineAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getSvip() {
        return svip;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        // Empty or null strings and an svip of 0 or less are left out, so an instance holding only
        // svip 3 packs to {"svip":3}.
        if (!TextUtils.isEmpty(nick))
            jsonObject.put("nick", nick);
        if (!TextUtils.isEmpty(avatar))
            jsonObject.put("avatar", avatar);
        if (svip > 0)
            jsonObject.put("svip", svip);
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Absent keys keep the current field values, which are null strings and 0 on a new
        // instance.
        if (data.containsKey("svip"))
            svip = data.getInteger("svip");
        if (data.containsKey("nick"))
            nick = data.getString("nick");
        if (data.containsKey("avatar"))
            avatar = data.getString("avatar");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }
}
