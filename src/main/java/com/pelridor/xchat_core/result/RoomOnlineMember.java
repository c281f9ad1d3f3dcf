/*
 * Holds one room occupant's profile and room state. While roomInvisible is set, the nick, grade,
 * svip grade and title getters return masked values. Identity depends only on uid, through equals
 * and hashCode. Natural ordering depends only on rankScore, highest first. All other getters
 * return stored values unchanged.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.UserTitleVo;

import java.util.List;

public class RoomOnlineMember implements Comparable<RoomOnlineMember> {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private int experLevel;
    private int grade;
    private int svipGrade;
    /**
     * Defaults to an empty string, so getCountry yields "" rather than null until a country is
     * set. carUrl below follows the same rule.
     */
    private String country = "";
    /**
     * 用户财富
     */
    private int wealth;
    /**
     * 是否是麦上
     */
    public boolean isOnMic;
    /**
     * Like isOnMic above, isAdmin and isRoomOwer are public. They can be written directly as well
     * as through setAdmin and setRoomOwer, and no invisibility masking applies to them.
     */
    public boolean isAdmin;
    public boolean isRoomOwer;
    /**
     * 房间魅力等级
     */
    private int charmLev;
    /**
     * 经验等级
     */
    private int expLev;
    /**
     * 最土豪排行
     */
    private int rankScore;
    private int erbanNo;
    /**
     * 座驾Url
     */
    private String carUrl = "";
    // 房间上座等级
    private int roomNumberGrade;
    /**
     * 特殊信息
     */
    private UserTitleVo userTitleVo;

    /**
     * isChoose and isRoomSBoss start false and change only through setChoose and setRoomSBoss.
     */
    private boolean isChoose = false;

    private boolean isRoomSBoss = false;

    /**
     * Reads the roomInvisible flag declared just below. That flag drives the masking in getGrade,
     * getNick, getSvipGrade and getUserTitleVo.
     */
    public boolean isRoomInvisible() {
        return roomInvisible;
    }

    public void setRoomInvisible(boolean roomInvisible) {
        this.roomInvisible = roomInvisible;
    }

    /**
     * 房间标签是否隐身
     */
    private boolean roomInvisible;


    /**
     * Two members are equal when their uid values match. Nick, levels, flags and every other field
     * are ignored, and a null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        RoomOnlineMember member = (RoomOnlineMember) obj;
        return this.uid == member.getUid();
    }

    /**
     * Folds the 64-bit uid into 32 bits by XOR-ing its high half into its low half. This matches
     * equals, because it also depends only on uid. Example: uid 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirth() {
        return birth;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public String getCountry() {
        return country;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public int getExpLev() {
        return expLev;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getGender() {
        return gender;
    }

    public int getGrade() {
        // While invisible this returns 0, but the stored grade is kept. Clearing roomInvisible
        // makes the real value visible again.
        if (roomInvisible) return 0;
        return grade;
    }

    public String getNick() {
        // While invisible, the stored nick is replaced by seven asterisks. The field itself is not
        // changed.
        if (roomInvisible)return "*******";
        return nick;
    }

    public int getRankScore() {
        return rankScore;
    }

    public int getRoomNumberGrade() {
        return roomNumberGrade;
    }

    public int getSvipGrade() {
        if (roomInvisible)
            return 0;
        return svipGrade;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Scans userTitleVOList in order and returns the first entry whose getUse() is true. It
     * returns null for a null or empty list, or when no entry is in use. It does not check
     * roomInvisible itself.
     */
    public UserTitleVo getUserTitle() {
        if (userTitleVOList == null || userTitleVOList.isEmpty()) return null;
        for (int i = 0; i < userTitleVOList.size(); i++) {
            UserTitleVo vo = userTitleVOList.get(i);
            if (vo.getUse()) {
                return vo;
            }
        }
        return null;
    }

    private List<UserTitleVo> userTitleVOList;

    public List<UserTitleVo> getUserTitleVOList() {
        return userTitleVOList;
    }

    /**
     * Hidden members get null. Otherwise an explicitly set userTitleVo takes priority, and only
     * when it is null does the result fall back to the first in-use entry of userTitleVOList.
     */
    public UserTitleVo getUserTitleVo() {
        if (roomInvisible)return null;
        if (userTitleVo != null) {
            return userTitleVo;
        } else return getUserTitle();
    }

    public int getWealth() {
        return wealth;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isOnMic() {
        return isOnMic;
    }

    public boolean isRoomOwer() {
        return isRoomOwer;
    }

    public boolean isRoomSBoss() {
        return isRoomSBoss;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setCarUrl(String carUrl) {
        this.carUrl = carUrl;
    }

    public void setCharmLev(int charmLev) {
        this.charmLev = charmLev;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setExpLev(int expLev) {
        this.expLev = expLev;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnMic(boolean onMic) {
        isOnMic = onMic;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    public void setRoomNumberGrade(int roomNumberGrade) {
        this.roomNumberGrade = roomNumberGrade;
    }

    public void setRoomOwer(boolean roomOwer) {
        isRoomOwer = roomOwer;
    }

    public void setRoomSBoss(boolean roomSBoss) {
        isRoomSBoss = roomSBoss;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserTitleVOList(List<UserTitleVo> userTitleVOList) {
        this.userTitleVOList = userTitleVOList;
    }

    public void setUserTitleVo(UserTitleVo userTitleVo) {
        this.userTitleVo = userTitleVo;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    /**
     * Builds its text from the raw fields, so nick and grade appear unmasked even when
     * roomInvisible is set. Only a subset of the fields is included.
     */
    @Override
    public String toString() {
        return "RoomOnlineMember{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", birth=" + birth +
                ", experLevel=" + experLevel +
                ", grade=" + grade +
                ", wealth=" + wealth +
                ", isOnMic=" + isOnMic +
                ", isAdmin=" + isAdmin +
                ", isRoomOwer=" + isRoomOwer +
                ", rankScore=" + rankScore +
                ", roomNumberGrade=" + roomNumberGrade +
                '}';
    }

    /**
     * Sorts in descending rankScore order. Example: this score 10 and other score 30 gives 30 - 10
     * = 20, which is positive, so this member is placed after the other one. Equal scores compare
     * as 0 even when the uids differ.
     */
    @Override
    public int compareTo(RoomOnlineMember o) {
        return o.getRankScore() - this.getRankScore();
    }
}
