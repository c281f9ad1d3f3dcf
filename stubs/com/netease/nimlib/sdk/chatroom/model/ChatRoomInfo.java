// Stand-in for the NetEase IM SDK's ChatRoomInfo: how many members are in a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {
    private final int onlineUserCount;

    public ChatRoomInfo(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
