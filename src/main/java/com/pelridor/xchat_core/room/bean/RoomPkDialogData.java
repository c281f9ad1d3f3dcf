/*
 * Carries the data behind a PK dialog: a count, a duration, the two side scores, the creator's
 * uid, an end time, and four lists of PkUserinfo entries split between the blue and red sides. The
 * four lists start as empty ArrayLists, so reading one before any setter runs gives an empty list
 * rather than null. A setter can still replace a list with null. PkUserinfo is the per-user
 * record, and fastjson creates it through the annotated create factory, which sets only uid and
 * avatar.
 */
package com.pelridor.xchat_core.room.bean;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class RoomPkDialogData {
    private int num;//连胜
    private int time;//活动时长
    /**
     * Built eagerly, so getBlueList returns null only after setBlueList(null). The getter returns
     * this same instance, so adding to it changes this object directly; the same holds for the
     * other three lists.
     */
    private List<PkUserinfo> blueList = new ArrayList<>();//蓝方麦上用户
    private List<PkUserinfo> blueContributionList = new ArrayList<>();//蓝方贡献榜用户
    private List<PkUserinfo> redList = new ArrayList<>();//红方麦上用户
    private List<PkUserinfo> redContributionList = new ArrayList<>();//红方贡献榜用户
    /**
     * Defaults to 0 until set; no constructor here assigns it.
     */
    private long creUid;//创建人uid
    private int redScore;
    private int blueScore;
    /**
     * Defaults to 0 here, unlike RoomPkData, where endTime starts at -1, so the two classes report
     * an unset end time differently.
     */
    private long endTime;

    public List<PkUserinfo> getBlueContributionList() {
        return blueContributionList;
    }

    public List<PkUserinfo> getBlueList() {
        return blueList;
    }

    public int getBlueScore() {
        return blueScore;
    }

    public long getCreUid() {
        return creUid;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getNum() {
        return num;
    }

    public List<PkUserinfo> getRedContributionList() {
        return redContributionList;
    }

    public List<PkUserinfo> getRedList() {
        return redList;
    }

    public int getRedScore() {
        return redScore;
    }

    public int getTime() {
        return time;
    }

    public void setBlueContributionList(List<PkUserinfo> blueContributionList) {
        this.blueContributionList = blueContributionList;
    }

    public void setBlueList(List<PkUserinfo> blueList) {
        this.blueList = blueList;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public void setCreUid(long creUid) {
        this.creUid = creUid;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRedContributionList(List<PkUserinfo> redContributionList) {
        this.redContributionList = redContributionList;
    }

    public void setRedList(List<PkUserinfo> redList) {
        this.redList = redList;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The fields are public and also have getters and setters, so code may read or write them
     * either way. uid starts at -1, so an instance made by either constructor holds -1 until a uid
     * is assigned.
     */
    public static class PkUserinfo {
        public long uid = -1;
        public String avatar;
        public int dbRole;
        public int erbanNo;
        /**
         * The only floating-point field in the record; every other number is an int or a long.
         */
        public double excess;
        public long expireTime;
        public int id;
        public long inviteTime;
        public boolean invited;
        public String nick;
        public String operateNick;
        public int rank;
        public int relationship;
        public int score = 0;

        public PkUserinfo() {
        }

        /**
         * Sets only avatar. uid stays at -1 and every other field keeps its type default.
         */
        public PkUserinfo(String avatar) {
            this.avatar = avatar;
        }

        /**
         * fastjson builds instances through this factory, passing the "uid" and "avatar" keys. The
         * uid parameter is a long, as wide as the field.
         */
        @JSONCreator
        public static PkUserinfo create(@JSONField(name = "uid") long uid,@JSONField(name = "avatar") String avatar) {
            // Starts from the no-argument constructor, so every field other than uid and avatar
            // keeps its default, score included at 0. The uid argument then replaces the -1
            // default, even when it is 0.
            PkUserinfo userinfo = new PkUserinfo();
            userinfo.uid = uid;
            userinfo.avatar = avatar;
            return userinfo;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getDbRole() {
            return dbRole;
        }

        public int getErbanNo() {
            return erbanNo;
        }

        public double getExcess() {
            return excess;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getId() {
            return id;
        }

        public long getInviteTime() {
            return inviteTime;
        }

        public String getNick() {
            return nick;
        }

        public String getOperateNick() {
            return operateNick;
        }

        public int getRank() {
            return rank;
        }

        public int getRelationship() {
            return relationship;
        }

        public int getScore() {
            return score;
        }

        public long getUid() {
            return uid;
        }

        public boolean isInvited() {
            return invited;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDbRole(int dbRole) {
            this.dbRole = dbRole;
        }

        public void setErbanNo(int erbanNo) {
            this.erbanNo = erbanNo;
        }

        public void setExcess(double excess) {
            this.excess = excess;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInviteTime(long inviteTime) {
            this.inviteTime = inviteTime;
        }

        public void setInvited(boolean invited) {
            this.invited = invited;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setOperateNick(String operateNick) {
            this.operateNick = operateNick;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
