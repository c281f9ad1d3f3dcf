/*
 * Read-only record of one entry in a room's contribution list, as LightChatConsumeModel returns
 * it: the contributor's identity, levels, grades and total gold. It has getters only, with no
 * setters and no constructor that takes values.
 */
package com.pelridor.xchat_core.room.queue.bean;

public class RoomConsumeInfo {
    private long uid;
    private long ctrbUid;
    private String nick;
    private String avatar;
    private long birth;
    private int gender;
    private int charmLevel;
    private int experLevel;
    private int newExpLevel;
    /**
     * A long, so a total above the int range still fits; no unit conversion is done here.
     */
    private long sumGold;
    private int svipGrade;
    private int vipGrade;
    private boolean roomInvisible;

    public long getUid() {
        return uid;
    }

    public long getCtrbUid() {
        return ctrbUid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirth() {
        return birth;
    }

    public int getGender() {
        return gender;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getNewExpLevel() {
        return newExpLevel;
    }

    public long getSumGold() {
        return sumGold;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public boolean isRoomInvisible() {
        return roomInvisible;
    }
}
