/*
 * Mutable carrier for one gift-related event: type codes, a user id, nick and avatar, a gift id,
 * an IM chat-room member and an int-keyed SparseArray of RoomQueueInfo. Fields are stored and
 * returned by plain accessors with no validation.
 */
package com.pelridor.xchat_core.bean;

import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public class GiftDataEvent {

    /**
     * Both type and defType are plain ints that default to 0, and this class enforces no set of
     * allowed values.
     */
    private int type;
    private long uid;
    private int defType;
    private int giftId;
    private String avatar;
    private String nick;
    private ChatRoomMember chatRoomMember;

    /**
     * Android's SparseArray maps int keys to values without boxing. The setter stores the caller's
     * reference, so later changes to that array show through this event.
     */
    private SparseArray<RoomQueueInfo> mMicQueueMemberMap;

    public String getAvatar() {
        return avatar;
    }

    public ChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }

    public int getDefType() {
        return defType;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getNick() {
        return nick;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public SparseArray<RoomQueueInfo> getmMicQueueMemberMap() {
        return mMicQueueMemberMap;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatRoomMember(ChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
    }

    public void setDefType(int defType) {
        this.defType = defType;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setmMicQueueMemberMap(SparseArray<RoomQueueInfo> mMicQueueMemberMap) {
        this.mMicQueueMemberMap = mMicQueueMemberMap;
    }

}
