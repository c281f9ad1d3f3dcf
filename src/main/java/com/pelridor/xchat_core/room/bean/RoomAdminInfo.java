/*
 * Holds the profile of one room administrator: uid, nickname, avatar, gender, charm and experience
 * levels, VIP grade, and online and valid flags. Each field has a plain getter and setter with no
 * checks.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * No constructor is declared, so a new instance starts with uid 0, null strings, zero levels and
 * both flags false until the setters run.
 */
public class RoomAdminInfo {
    private int charmLevel;
    private String avatar;
    private String nick;
    private int newExpLevel;
    private int gender;
    /**
     * The uid is a long while every level and grade field is an int, so the uid must not be
     * narrowed when passed around.
     */
    private long uid;
    private int experLevel;
    private boolean onLine;
    private boolean valid;
    private int vipGrade;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getGender() {
        return gender;
    }

    public int getNewExpLevel() {
        return newExpLevel;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNewExpLevel(int newExpLevel) {
        this.newExpLevel = newExpLevel;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }
}
