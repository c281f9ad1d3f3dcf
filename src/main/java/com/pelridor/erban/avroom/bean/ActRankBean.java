/*
 * Serializable data holder for one entry of an activity ranking: a user's identity and display
 * fields, their level and grade numbers, and a score, rank and time. Every field is public and
 * also has a plain getter and setter, so callers can use either; the class keeps no rule between
 * the fields.
 */
package com.pelridor.erban.avroom.bean;

import java.io.Serializable;

/**
 * Numeric fields start at 0 and the two strings at null, so a field that is never set reads as
 * zero or null rather than failing.
 */
public class ActRankBean implements Serializable {

    /**
     * uid : 0
     * nick :
     * avatar :
     * gender : 0
     * erbanNo : 0
     * charmLev : 0
     * expLev : 0
     * wealthLev : 0
     * svipGrade : 0
     * vipGrade : 0
     * medalLev : 0
     * score : 0
     * rank : 0
     * time : 0
     */

    public int uid;
    public String nick;
    public String avatar;
    public int gender;
    public int erbanNo;
    public int charmLev;
    public int expLev;
    public int wealthLev;
    public int svipGrade;
    public int vipGrade;
    public int medalLev;
    /**
     * score and rank are stored independently; this class neither sorts entries nor derives rank
     * from score.
     */
    public int score;
    public int rank;
    public int time;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public void setCharmLev(int charmLev) {
        this.charmLev = charmLev;
    }

    public int getExpLev() {
        return expLev;
    }

    public void setExpLev(int expLev) {
        this.expLev = expLev;
    }

    public int getWealthLev() {
        return wealthLev;
    }

    public void setWealthLev(int wealthLev) {
        this.wealthLev = wealthLev;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public int getMedalLev() {
        return medalLev;
    }

    public void setMedalLev(int medalLev) {
        this.medalLev = medalLev;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
