/*
 * Serializable holder for a ranked user's avatar, erbanNo, nick, score and uid. The numbers are
 * boxed Longs, so any of them can be null until set. Unboxing a null into a long throws
 * NullPointerException.
 */
package com.pelridor.erban.ui.bean;

import java.io.Serializable;

public class RocketUserInfo implements Serializable {
    private String avatar;
    private Long erbanNo;
    private String nick;
    private Long score;
    private Long uid;

    public String getAvatar() {
        return this.avatar;
    }

    public Long getErbanNo() {
        return this.erbanNo;
    }

    public String getNick() {
        return this.nick;
    }

    public Long getScore() {
        return this.score;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setErbanNo(Long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
