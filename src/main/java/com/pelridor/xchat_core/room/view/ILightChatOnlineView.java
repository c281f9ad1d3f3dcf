/*
 * Adds dialog callbacks to the paged member contract it inherits.
 */
package com.pelridor.xchat_core.room.view;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.libcommon.popup.PopupButton;

import java.util.List;

public interface ILightChatOnlineView extends IHomePartyUserListView {

    void showUserInfoDialog(String name);

    void showItemClickDialog(List<PopupButton> popupButtons);

    /**
     * Unlike the other methods here, returns a value: a SparseArray of PopupButton for the given
     * ChatRoomMember and int roomOwnerExist.
     */
    SparseArray<PopupButton> getButtonItemList(ChatRoomMember member, int roomOwnerExist);

}
