/*
 * Reports marking a ChatRoomMember in the manager list: the member on success, an error number and
 * message on failure.
 */
package com.pelridor.xchat_core.room.view;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.libcommon.base.BaseView;

public interface IRoomMemberView extends BaseView {

    void markManagerListSuccess(ChatRoomMember chatRoomMember);

    void markManagerListFail(int errorNo, String errorMsg);
}
