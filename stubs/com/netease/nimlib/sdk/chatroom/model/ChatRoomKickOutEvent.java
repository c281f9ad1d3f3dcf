// Stand-in for the NetEase IM SDK's ChatRoomKickOutEvent: this account was put out of a chat room, and why.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomKickOutEvent implements Serializable {
    public enum ChatRoomKickOutReason {
        BE_BLACKLISTED, CHAT_ROOM_INVALID, KICK_OUT_BY_CONFLICT_LOGIN, KICK_OUT_BY_MANAGER
    }

    private final ChatRoomKickOutReason reason;

    public ChatRoomKickOutEvent(ChatRoomKickOutReason reason) {
        this.reason = reason;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }
}
