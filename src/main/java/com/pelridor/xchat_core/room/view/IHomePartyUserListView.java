/*
 * Paged OnlineChatMember callbacks, each carrying an int type beside the result or error;
 * ILightChatOnlineView and IRoomInviteView extend it.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.bean.OnlineChatMember;

import java.util.List;

public interface IHomePartyUserListView extends BaseView {
    void onRequestChatMemberByPageSuccess(List<OnlineChatMember> chatMembers, int type);

    void onRequestChatMemberByPageFail(String error, int type);
}
