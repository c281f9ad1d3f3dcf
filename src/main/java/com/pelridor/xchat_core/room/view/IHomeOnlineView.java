/*
 * Delivers RoomOnlineMember lists from a chat member request, or an error string when it fails.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.result.RoomOnlineMember;

import java.util.List;

public interface IHomeOnlineView extends BaseView {

    void onRequestChatMemberSuccess(List<RoomOnlineMember> result);

    void onRequestChatMemberFail(String error);
}
