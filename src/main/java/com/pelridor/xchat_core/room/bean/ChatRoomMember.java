/*
 * Holds one chat-room member as a plain mutable bean: identity, nickname and avatar, level,
 * online/blacklist/mute/valid flags, enter and update times, an extension map and a temporary-mute
 * duration. It can travel either through Java serialization or as an Android Parcel. writeToParcel
 * and the protected Parcel constructor form a matched pair that must write and read the same
 * values in the same order. Android rebuilds instances by calling CREATOR, which calls that
 * constructor.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMember implements Serializable, Parcelable {
    private String roomId;
    private String account;
    /**
     * 成员类型
     */
    private Integer type;
    /**
     * 用户等级
     */
    private int memberLevel;
    /**
     * 用户昵称
     */
    private String nick;
    /**
     * 用户头像
     */
    private String avatar;
    /**
     * 该成员是否在线
     */
    private boolean isOnline;
    /**
     * 该成员是否被加入黑名单
     */
    private boolean inBlackList;
    /**
     * 该成员是否被禁言
     */
    private boolean isMuted;
    /**
     * 该成员是否有效
     */
    private boolean isValid;

    private long enterTime;

    private long updateTime;

    private Map<String, Object> extension;

    /**
     * 是否被临时禁言
     */
    private boolean isTempMuted;
    /**
     * 临时禁言时长
     */
    private long tempMuteDuration;

    /**
     * Leaves every field at its Java default: type and the strings and map are null, the flags are
     * false and the numbers are 0.
     */
    public ChatRoomMember() {
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getNick() {
        return nick;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getTempMuteDuration() {
        return tempMuteDuration;
    }

    /**
     * Returns the boxed Integer, so callers must handle null; a member built with the no-arg
     * constructor has no type until setType is called.
     */
    public Integer getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isTempMuted() {
        return isTempMuted;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTempMuteDuration(long tempMuteDuration) {
        this.tempMuteDuration = tempMuteDuration;
    }

    public void setTempMuted(boolean tempMuted) {
        isTempMuted = tempMuted;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * Returning 0 declares that the parcelled contents carry no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format read back at the constructor below, so a new field
     * needs a write here and a read at the same position there. Each boolean takes one byte, 1 or
     * 0, and the two times and the mute duration go out as longs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.account);
        // Parcel has no nullable int, so a marker byte comes first. For type 2 the bytes are 1
        // then int 2; for null only byte 0 is written and no int follows.
        if (this.type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.type);
        }
        dest.writeInt(this.memberLevel);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inBlackList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMuted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isValid ? (byte) 1 : (byte) 0);
        dest.writeLong(this.enterTime);
        dest.writeLong(this.updateTime);
        dest.writeByte(this.isTempMuted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.tempMuteDuration);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A missing or reordered read
     * shifts every later value, for example turning the level into part of a string.
     */
    protected ChatRoomMember(Parcel in) {
        this.roomId = in.readString();
        this.account = in.readString();
        // Mirrors the marker byte: 0 means no int was written, so reading one here would consume
        // the next field's data.
        if (in.readByte() == 0) {
            this.type = null;
        } else {
            this.type = in.readInt();
        }
        this.memberLevel = in.readInt();
        this.nick = in.readString();
        this.avatar = in.readString();
        // Any nonzero byte counts as true, matching the 1 written for true.
        this.isOnline = in.readByte() != 0;
        this.inBlackList = in.readByte() != 0;
        this.isMuted = in.readByte() != 0;
        this.isValid = in.readByte() != 0;
        this.enterTime = in.readLong();
        this.updateTime = in.readLong();
        this.isTempMuted = in.readByte() != 0;
        this.tempMuteDuration = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel rebuilds one member and newArray
     * allocates an empty typed array of the requested size.
     */
    public static final Parcelable.Creator<ChatRoomMember> CREATOR = new Parcelable.Creator<ChatRoomMember>() {
        @Override
        public ChatRoomMember createFromParcel(Parcel source) {
            return new ChatRoomMember(source);
        }

        @Override
        public ChatRoomMember[] newArray(int size) {
            return new ChatRoomMember[size];
        }
    };
}
