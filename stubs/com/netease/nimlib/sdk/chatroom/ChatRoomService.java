// Stand-in for the NetEase IM SDK's ChatRoomService: chat rooms of the in-process IM cloud (enter, members, queue, messages).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

public class ChatRoomService {
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return ImCloud.enterChatRoom(data);
    }

    /** The code of the last failed enter of that room, 0 if none failed. */
    public int getEnterErrorCode(String roomId) {
        return ImCloud.enterErrorCode(roomId);
    }

    public void exitChatRoom(String roomId) {
        ImCloud.exitChatRoom(roomId);
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return ImCloud.sendChatRoomMessage(message);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return ImCloud.fetchRoomInfo(roomId);
    }

    /** Newest first (enter time, or update time for NORMAL), older than time when time is above 0. */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        return ImCloud.fetchRoomMembers(roomId, type, time, limit);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return ImCloud.fetchRoomMembersByIds(roomId, accounts);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        return ImCloud.markBlackList(isAdd, option);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        return ImCloud.markManager(isAdd, option);
    }

    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return ImCloud.kickMember(roomId, account);
    }

    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExtension) {
        return ImCloud.updateMyRoomRole(roomId, update, needNotify);
    }

    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return ImCloud.updateQueue(roomId, key, value, false);
    }

    /** A transient element is removed from the queue when the account that set it leaves the room. */
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return ImCloud.updateQueue(roomId, key, value, isTransient);
    }

    /** Removes the element of that key (the first element when key is null) and answers it. */
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return ImCloud.pollQueue(roomId, key);
    }

    /** The queue in the order its keys were first set. */
    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return ImCloud.fetchQueue(roomId);
    }
}
