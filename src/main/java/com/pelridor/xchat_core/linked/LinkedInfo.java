package com.pelridor.xchat_core.linked;

/**
 * Where an app link or invitation came from: the channel, and the user and room it names (uids as
 * text, empty when the link names none).
 */
public class LinkedInfo {
    private String channel;
    private String roomUid;
    private String uid;

    public String getChannel() {
        return channel;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public String getUid() {
        return uid;
    }
}
