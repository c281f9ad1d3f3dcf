package com.pelridor.xchat_core.linked;

public class LinkedInfo {
    private String channel;
    private long roomUid;
    private long uid;

    public String getChannel() {
        return channel;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getUid() {
        return uid;
    }
}
