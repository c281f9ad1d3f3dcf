/*
 * Carries one gift event with a single receiver: the sender's uid, nick and avatar, the target's
 * uid, nick and avatar, the gift id and count, plus combo counters, box, cp and grade values. It
 * is a Serializable bean whose every field has a plain getter and setter with no checks, so any
 * value, including null strings or 0 ids, is stored as given. Compared with MultiGiftReceiveInfo
 * in this package it names one target rather than a list, and its roomId is a String rather than a
 * long.
 */
package com.pelridor.xchat_core.gift;

public class GiftReceiveInfo implements java.io.Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private int giftNum;
    /** Set when the gift was sent in another room (a broadcast card links to it). */
    private String roomId;
    private int boxLev;
    private int boxType;
    /**
     * The combo counters are ints here and comboId a long, while IGiftCore.sendRoomGift takes
     * comboCount and comboFrequencyCount as longs, so a count above Integer.MAX_VALUE cannot be
     * held in this bean.
     */
    private int comboCount;
    private int comboFrequencyCount;
    private long comboId;
    private int continuitySvgaLevl;
    private int cpLevel;
    private long cpUid;
    private int personCount;
    /**
     * No range check is made; MultiGiftReceiveInfo documents 2 for its own sendType as a gift to
     * everyone in the room.
     */
    private int sendType;
    private int svipGrade;
    /**
     * False until set, as the Java default for a boolean field.
     */
    private boolean roomInvisible;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getBoxLev() {
        return boxLev;
    }

    public void setBoxLev(int boxLev) {
        this.boxLev = boxLev;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public int getComboCount() {
        return comboCount;
    }

    public void setComboCount(int comboCount) {
        this.comboCount = comboCount;
    }

    public int getComboFrequencyCount() {
        return comboFrequencyCount;
    }

    public void setComboFrequencyCount(int comboFrequencyCount) {
        this.comboFrequencyCount = comboFrequencyCount;
    }

    public long getComboId() {
        return comboId;
    }

    public void setComboId(long comboId) {
        this.comboId = comboId;
    }

    public int getContinuitySvgaLevl() {
        return continuitySvgaLevl;
    }

    public void setContinuitySvgaLevl(int continuitySvgaLevl) {
        this.continuitySvgaLevl = continuitySvgaLevl;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public long getCpUid() {
        return cpUid;
    }

    public void setCpUid(long cpUid) {
        this.cpUid = cpUid;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public boolean isRoomInvisible() {
        return roomInvisible;
    }

    public void setRoomInvisible(boolean roomInvisible) {
        this.roomInvisible = roomInvisible;
    }
}
