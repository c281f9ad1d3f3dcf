// Stand-in for the NetEase IM SDK's ChatRoomServiceObserver: what arrives from the chat rooms this account is in.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {
    /** Messages of other accounts and the room's notifications (this account's own enter, queue changes…). */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        ImCloud.observe(ImCloud.ROOM_MESSAGES, observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        ImCloud.observe(ImCloud.ROOM_STATUS, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        ImCloud.observe(ImCloud.ROOM_KICK_OUT, observer, register);
    }
}
