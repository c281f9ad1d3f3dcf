/*
 * A plain data holder for one user entry: identity (id, uid), display data (nick, avatar),
 * invitation state and several integer attributes such as score, rank, role and relationship. It
 * has no logic; every getter returns its field as stored, and every setter overwrites it without
 * checks.
 */
package com.pelridor.xchat_core.user.bean;

public class ForwardUserBean {

    private String inviteTime;
    /**
     * id, uid, nick and avatar are public, so code can read or write them directly without the
     * accessors; the other fields are reachable only through getters and setters.
     */
    public int id;
    public int uid;
    private int score;
    public String nick;
    private boolean invited;
    private int dbRole;
    /**
     * An int, while inviteTime is a String, so the two times come in different formats and can't
     * be compared directly.
     */
    private int expireTime;
    private int rank;
    private int relationship;
    private String operateNick;
    public String avatar;

    public String getAvatar() {
        return avatar;
    }

    public int getDbRole() {
        return dbRole;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public String getInviteTime() {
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

    public int getUid() {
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

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInviteTime(String inviteTime) {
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

    public void setUid(int uid) {
        this.uid = uid;
    }
}
