// Stand-in for the NetEase IM SDK's NotificationType: what a chat room notification message reports.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomManagerAdd, ChatRoomManagerRemove,
    ChatRoomMemberBlackAdd, ChatRoomMemberBlackRemove, ChatRoomMyRoomRoleUpdated, ChatRoomQueueChange, ChatRoomInfoUpdated
}
