/*
 * Reports querying a ChatRoomMember black list and changing one member's entry; both change
 * callbacks carry the isBalck flag alongside their result.
 */
package com.pelridor.xchat_core.room.view;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.libcommon.base.BaseView;

import java.util.List;

public interface IRoomBlackView extends BaseView {
    void queryBlackListSuccess(List<ChatRoomMember> chatRoomMemberList);

    void queryBlackListFail();

    void makeBlackListSuccess(ChatRoomMember chatRoomMember, boolean isBalck);

    void makeBlackListFail(int errorNo, String errorMessage, boolean isBalck);
}
