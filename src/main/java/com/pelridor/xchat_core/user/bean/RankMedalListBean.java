/*
 * One row of a medal ranking: a user's id, nick, gender, avatar, number, score, VIP grade, birth,
 * country and worn medals. getWear turns the stored Medal list into a new list of MedalDetailsVo,
 * each carrying only a medal's small image address. This is the same conversion
 * MedalRankInfo.getMyWear performs.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.erban.libcommon.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class RankMedalListBean {

    private long uid;
    private String nick;
    private int gender;
    private String avatar;
    private int erbanNo;
    private int score;
    private int vipGrade;
    /**
     * Stored as Medal objects while getWear returns MedalDetailsVo, so reading back what was set
     * gives a different type.
     */
    private List<Medal> wear;
    private long birth;
    private String country;

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    /**
     * Builds a new list on every call. Edits to it are not written back, and an empty or null
     * wear, as judged by ListUtil.isEmpty, gives an empty list, not null.
     */
    public List<MedalDetailsVo> getWear() {
        ArrayList<MedalDetailsVo> medalDetailsVos = new ArrayList<>();
        if (!ListUtil.isEmpty(wear)) {
            for (Medal medal : wear) {
                MedalDetailsVo medalDetailsVo = new MedalDetailsVo();
                // getUrlMin replaces an empty urlMin with url inside the Medal itself, so calling
                // getWear can change the stored medals.
                medalDetailsVo.setUrl(medal.getUrlMin());
                medalDetailsVos.add(medalDetailsVo);
            }
        }
        return medalDetailsVos;
    }

    public void setWear(List<Medal> wear) {
        this.wear = wear;
    }

}
