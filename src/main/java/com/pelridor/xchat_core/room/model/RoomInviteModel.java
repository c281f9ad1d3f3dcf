/*
 * Builds the member list for a room invite screen from the inherited queries: the current-room tab
 * merges online members and the first guest page, and any other tab returns one guest page from a
 * time anchor.
 */
package com.pelridor.xchat_core.room.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.libcommon.util.ListUtil;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteModel extends RoomBaseModel {

    /**
     * 获取列表
     *
     * @param tag       显示tab 1:当前房间,  其他:最近访客
     * @param guestTime 访客时间
     */
    public Single<List<ChatRoomMember>> getPageMembers(int tag, long guestTime) {
        // Both Singles are built before the tag check. Building one fails at once if no room is
        // set; otherwise nothing runs until subscription, so the else branch never runs them. A
        // limit of 500 makes the online query page through all online members.
        Single<List<ChatRoomMember>> online = queryOnlineList(500);
        Single<List<ChatRoomMember>> guest = queryGuestList(50, 0);
        if (tag == 1) {
            // zip waits for both queries, and an error from either fails the result. Online
            // members come first, then guests, with no de-duplication between the two lists.
            return Single.zip(online, guest, new BiFunction<List<ChatRoomMember>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                @Override
                public List<ChatRoomMember> apply(List<ChatRoomMember> online, List<ChatRoomMember> guest) throws Exception {
                    List<ChatRoomMember> members = new ArrayList<>();
                    if (!ListUtil.isEmpty(online)) {
                        members.addAll(online);
                    }
                    if (!ListUtil.isEmpty(guest)) {
                        members.addAll(guest);
                    }
                    return members;
                }
            });
        } else {
            // Loads the next 50 guests from guestTime.
            return queryGuestList(50, guestTime);
        }
    }
}
