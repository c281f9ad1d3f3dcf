/*
 * One user's uid, avatar and nick, read-only; each instance holds a single entry, not a list.
 */
package com.pelridor.xchat_core.user.bean;

public class HomeRoomUserList {
    private long uid;
    private String avatar;
    private String nick;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }
}
