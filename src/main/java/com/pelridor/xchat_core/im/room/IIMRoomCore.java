/*
 * Chat room contract for a core manager, built on NIM chat room types: entering and leaving a
 * room, sending messages, reading and writing a room queue, marking blacklist and manager entries,
 * kicking members and updating the caller's room role.
 */
package com.pelridor.xchat_core.im.room;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

import java.util.Map;

public interface IIMRoomCore extends ICoreManager {

    /**
     * The only method with a return value; every other method is void, so none of them hands a
     * result back directly.
     */
    int getChatRoomNumber();

    void enterRoom(String roomId);

    void quiteRoom();

    void sendMessage(ChatRoomMessage message);

    void queryQueue(String roomId);

    void updateQueue(String roomId, String key, String value);

    void markBlackList(String account, String roomId, boolean mark);

    void queryBlackList(String roomId);

    void markManagerList(String roomId, String account, boolean isSet);

    void queryManagerList(String roomId);

    void kickMember(String roomId, String account, Map<String, Object> ext);

    void updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, String account);
}
