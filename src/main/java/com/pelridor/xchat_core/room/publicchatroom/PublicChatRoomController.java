package com.pelridor.xchat_core.room.publicchatroom;

/**
 * Ids of the public chat room (a chat room everybody is in, not a voice room), for debug and
 * release builds.
 */
public final class PublicChatRoomController {
    public static long devRoomId = 10000;
    public static long formalRoomId = 10000;

    private PublicChatRoomController() {
    }
}
