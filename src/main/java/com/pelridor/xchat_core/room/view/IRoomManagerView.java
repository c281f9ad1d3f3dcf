/*
 * Extends the member-marking callbacks with a manager-list query pair and a separate noData
 * signal.
 */
package com.pelridor.xchat_core.room.view;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface IRoomManagerView extends IRoomMemberView {

    void queryManagerListSuccess(List<ChatRoomMember> chatRoomMemberList);

    void queryManagerListFail();

    void noData();
}
