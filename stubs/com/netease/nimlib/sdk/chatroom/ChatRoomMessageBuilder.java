// Stand-in for the NetEase IM SDK's ChatRoomMessageBuilder: builds the chat room messages this account sends.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.File;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.custom, System.currentTimeMillis());
        message.setFromAccount(ImCloud.account());
        message.setAttachment(attachment);
        return message;
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.text, System.currentTimeMillis());
        message.setFromAccount(ImCloud.account());
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.image, System.currentTimeMillis());
        message.setFromAccount(ImCloud.account());
        message.setAttachment(new ImageAttachment(file, displayName));
        return message;
    }
}
