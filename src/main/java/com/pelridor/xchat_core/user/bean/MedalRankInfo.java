/*
 * Holds one user's entry on a medal ranking, plus the list of other ranked rows and the medals
 * this user wears. Most methods simply store and return fields. getMyWear instead builds a fresh
 * list of MedalDetailsVo, one per worn Medal, each carrying only that medal's small image address.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.erban.libcommon.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class MedalRankInfo {

    private String avatar;
    private long birth;
    private String country;
    private long uid;
    private String nick;
    private int gender;
    private long rank;
    private int myScore;
    private List<RankMedalListBean> list;
    /**
     * Stored as Medal objects but exposed by getMyWear as MedalDetailsVo, so the getter and setter
     * types differ.
     */
    private List<Medal> myWear;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int score) {
        this.myScore = score;
    }

    public List<RankMedalListBean> getList() {
        return list;
    }

    public void setList(List<RankMedalListBean> list) {
        this.list = list;
    }


    /**
     * Returns a new list each call, so adding to or removing from it does not change myWear. When
     * ListUtil.isEmpty reports myWear empty, the result is an empty list, not null.
     */
    public List<MedalDetailsVo> getMyWear() {
        ArrayList<MedalDetailsVo> medalDetailsVos = new ArrayList<>();
        if (!ListUtil.isEmpty(myWear)) {
            for (Medal medal : myWear) {
                MedalDetailsVo medalDetailsVo = new MedalDetailsVo();
                // getUrlMin falls back to url when urlMin is empty and writes that back into the
                // Medal, so this loop can change the stored medals. A medal with urlMin "" and url
                // "m.png" yields "m.png".
                medalDetailsVo.setUrl(medal.getUrlMin());
                medalDetailsVos.add(medalDetailsVo);
            }
        }
        return medalDetailsVos;
    }

    /**
     * Keeps the given list reference as is. Later changes to that list show up in getMyWear.
     */
    public void setMyWear(List<Medal> myWear) {
        this.myWear = myWear;
    }

}
