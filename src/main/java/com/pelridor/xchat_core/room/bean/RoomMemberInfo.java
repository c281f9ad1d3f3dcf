/*
 * Plain mutable data holder for one room member's profile and level values, with a getter and
 * setter per field and no parceling or logic of its own.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * Only avatar and nick are objects; the remaining fields are primitives, so a new instance reads 0
 * for every number and false for valid and onLine until the setters are called.
 */
public class RoomMemberInfo {

    private long uid;
    private String avatar;
    private String nick;
    private long birth;
    private boolean valid;
    private boolean onLine;
    private int charmLevel;
    private int experLevel;
    private int roomExp;
    private int roomGrade;
    /**
     * Any int is stored as given; nothing here limits memberType to the listed codes.
     */
    private int memberType;/*0：新人 1：老人2：官方*/
    private int vipGrade;
    private int newExpLevel;
    private int gender;

    /**
     * The setters copy values straight in with no range checks, so negative or out-of-range levels
     * and grades are kept as passed.
     */
    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getNewExpLevel() {
        return newExpLevel;
    }

    public void setNewExpLevel(int newExpLevel) {
        this.newExpLevel = newExpLevel;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Stored as a raw long; this class does no conversion or validation on it.
     */
    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * onLine and valid are independent flags; setting one does not change the other.
     */
    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public int getRoomExp() {
        return roomExp;
    }

    public void setRoomExp(int roomExp) {
        this.roomExp = roomExp;
    }

    public int getRoomGrade() {
        return roomGrade;
    }

    public void setRoomGrade(int roomGrade) {
        this.roomGrade = roomGrade;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
