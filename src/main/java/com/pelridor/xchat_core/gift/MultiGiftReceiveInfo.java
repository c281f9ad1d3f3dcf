package com.pelridor.xchat_core.gift;

public class MultiGiftReceiveInfo implements java.io.Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int giftId;
    private int giftNum;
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
    private java.util.List<GiftLuckBox> luckBoxs;

    public int getSendType() {
        return sendType;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getComboCount() {
        return comboCount;
    }

    public int getComboFrequencyCount() {
        return comboFrequencyCount;
    }

    public long getComboId() {
        return comboId;
    }

    public int getContinuitySvgaLevl() {
        return continuitySvgaLevl;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public boolean isRoomInvisible() {
        return roomInvisible;
    }

    public java.util.List<Long> getTargetUids() {
        return targetUids;
    }

    public java.util.List<GiftLuckBox> getLuckBoxs() {
        return luckBoxs;
    }

    /** The lucky box the given receiver got from this gift, or null. */
    public GiftLuckBox getLuckBoxByUid(long uid) {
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
