// Stand-in for the NetEase IM SDK's ChatRoomQueueChangeType: how a chat room queue changed.
package com.netease.nimlib.sdk.chatroom.constant;

public enum ChatRoomQueueChangeType {
    OFFER, POLL, PARTCLEAR
}
