package com.pelridor.xchat_core.user.bean;

/**
 * The user at the top of the hall of fame.
 */
public class FameUser {
    private long uid;
    private String avatar;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}
