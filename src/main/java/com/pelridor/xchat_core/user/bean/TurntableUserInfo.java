/*
 * Holds one user's avatar, nick, rank and uid, and orders instances by rank so that a sort puts
 * lower ranks first.
 */
package com.pelridor.xchat_core.user.bean;

public class TurntableUserInfo implements Comparable<TurntableUserInfo> {

    private String avatar;
    private String nick;
    private int rank;
    private long uid;

    public String getAvatar() {
        return this.avatar;
    }

    public String getNick() {
        return this.nick;
    }

    public int getRank() {
        return this.rank;
    }

    public long getUid() {
        return this.uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int compareTo(TurntableUserInfo turntableUserInfo) {
        // Subtracts the other rank from this one; for example, rank 3 against rank 5 gives -2, so
        // rank 3 sorts first, and equal ranks give 0.
        return getRank() - turntableUserInfo.getRank();
    }
}
