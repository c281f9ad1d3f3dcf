/*
 * A user's uid, nick and avatar, read-only; no setters exist, so code here can only read these
 * fields.
 */
package com.pelridor.xchat_core.user.bean;

public class AttentionInfo {
    private long uid;
    private String nick;
    private String avatar;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
