/*
 * Wraps one chat room member object in a public field, also exposed through a getter.
 */
package com.pelridor.xchat_core.room.bean;

public class OnlineChatMember {
    public com.netease.nimlib.sdk.chatroom.model.ChatRoomMember chatRoomMember;

    public com.netease.nimlib.sdk.chatroom.model.ChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }
}
