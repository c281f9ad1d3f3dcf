/*
 * Carries one gift sent to several receivers at once: the sender's uid, nick and avatar, the gift
 * and its count, combo counters, the list of targetUids and the lucky boxes won. Serializable,
 * with plain getters and setters and no checks; the two lists are stored and returned as the very
 * references given, so a caller that changes a returned list changes this object too.
 */
package com.pelridor.xchat_core.gift;

public class MultiGiftReceiveInfo implements java.io.Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
    /**
     * A long here, while GiftReceiveInfo keeps its roomId as a String, so code moving a value
     * between the two must convert it.
     */
    private long roomId;
    private int comboCount;
    private int comboFrequencyCount;
    private long comboId;
    private int continuitySvgaLevl;
    private int svipGrade;
    private boolean roomInvisible;
    /** 2 for a gift to everyone in the room, else to the people on the mics. */
    private int sendType;
    private java.util.List<Long> targetUids;
    /**
     * Null until setLuckBoxs is called; getLuckBoxByUid answers null in that case.
     */
    private java.util.List<GiftLuckBox> luckBoxs;

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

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

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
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

    public java.util.List<Long> getTargetUids() {
        return targetUids;
    }

    public void setTargetUids(java.util.List<Long> targetUids) {
        this.targetUids = targetUids;
    }

    public java.util.List<GiftLuckBox> getLuckBoxs() {
        return luckBoxs;
    }

    public void setLuckBoxs(java.util.List<GiftLuckBox> luckBoxs) {
        this.luckBoxs = luckBoxs;
    }

    /** The lucky box the given receiver got from this gift, or null. */
    public GiftLuckBox getLuckBoxByUid(long uid) {
        // A null list gives null rather than an exception; otherwise boxes are scanned in list
        // order and the first whose getTargetUid equals uid is returned. Example: with boxes for
        // targets 5, 7 and 5, asking for 5 returns the first of them, so a later duplicate for the
        // same receiver is never returned.
        if (luckBoxs != null) {
            for (GiftLuckBox box : luckBoxs) {
                if (box.getTargetUid() == uid) {
                    return box;
                }
            }
        }
        return null;
    }
}
