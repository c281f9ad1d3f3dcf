/*
 * Holds one serializable record that pairs a user (uid, nick, avatar, gender, erbanNo) with a room
 * (roomUid, roomNick, roomAvatar), plus a user count and a list of avatar strings. Each getter and
 * setter only reads or writes its own field.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;
import java.util.List;

public class MusterInfo implements Serializable {
    private long uid;
    /**
     * Starts as a non-null string, unlike roomAvatar, nick and roomNick, which stay null until
     * set.
     */
    private String avatar = "";
    private String roomAvatar;
    private String nick;
    private String roomNick;
    private long erbanNo;
    private long roomUid;
    private int gender;
    private int userNum;
    /**
     * Has no initializer, so getAvatarList returns null until setAvatarList is called; the setter
     * keeps the caller's list reference rather than a copy.
     */
    private List<String> avatarList;

    public String getAvatar() {
        return avatar;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomNick() {
        return roomNick;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getUid() {
        return uid;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public void setRoomNick(String roomNick) {
        this.roomNick = roomNick;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
