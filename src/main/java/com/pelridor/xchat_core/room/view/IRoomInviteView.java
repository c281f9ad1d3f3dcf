/*
 * Adds a paged ChatRoomMember callback with an int type to the inherited OnlineChatMember paging
 * callbacks.
 */
package com.pelridor.xchat_core.room.view;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public interface IRoomInviteView extends IHomePartyUserListView {

    void onRequestMemberByPageSuccess(List<ChatRoomMember> onlineChatMembers, int type);
}
