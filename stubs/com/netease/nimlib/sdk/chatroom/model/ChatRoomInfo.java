// Stand-in for the NetEase IM SDK's ChatRoomInfo: how many members are in a chat room, and its extension.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomInfo implements Serializable {
    private final int onlineUserCount;
    private final Map<String, Object> extension;

    public ChatRoomInfo(int onlineUserCount, Map<String, Object> extension) {
        this.onlineUserCount = onlineUserCount;
        this.extension = extension;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
