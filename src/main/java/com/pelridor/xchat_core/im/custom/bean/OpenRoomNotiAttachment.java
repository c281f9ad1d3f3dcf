/*
 * Holds a notice's uid, nick and avatar, which are filled only from incoming JSON by parseData.
 * packData returns an empty object, so none of these fields are written out through it.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;

public class OpenRoomNotiAttachment extends CustomAttachment {
    private String avatar;
    private String nick;
    private long uid;

    /**
     * Package-private, so only classes in this package can construct it; both ints go straight to
     * the superclass.
     */
    OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getNick() {
        return this.nick;
    }

    public long getUid() {
        return this.uid;
    }

    protected JSONObject packData() {
        return new JSONObject();
    }

    protected void parseData(JSONObject data) {
        // uid is required: for an absent key getLong yields null and longValue throws.
        this.uid = data.getLong("uid").longValue();
        this.nick = data.getString("nick");
        this.avatar = data.getString("avatar");
        // The top-level nick and avatar read above are replaced by those inside userVo, which must
        // be present or the next line throws; {"uid":7,"nick":"a","userVo":{"nick":"b"}} ends with
        // nick "b" and avatar null.
        JSONObject profileData = data.getJSONObject("userVo");
        this.nick = profileData.getString("nick");
        this.avatar = profileData.getString("avatar");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
