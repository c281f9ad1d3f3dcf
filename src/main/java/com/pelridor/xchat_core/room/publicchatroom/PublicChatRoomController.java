package com.pelridor.xchat_core.room.publicchatroom;

public class PublicChatRoomController {
}
