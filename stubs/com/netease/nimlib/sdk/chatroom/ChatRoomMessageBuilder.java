// Stand-in for the NetEase IM SDK's ChatRoomMessageBuilder: builds the chat room messages this account sends.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.custom, System.currentTimeMillis());
        message.setFromAccount(ImCloud.account());
        message.setAttachment(attachment);
        return message;
    }
}
