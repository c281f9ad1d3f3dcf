package com.pelridor.xchat_core.im.room;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IIMRoomCoreClient extends ICoreClient {
    void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage);
}
