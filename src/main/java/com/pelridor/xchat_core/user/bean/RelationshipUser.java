/*
 * Serializable holder for one user's side of a relationship record. It carries display data
 * (avatar, nick), a day count, two timestamps, an id and a pinned flag. All of it is reached
 * through plain getters and setters with no logic between them.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class RelationshipUser implements Serializable {
    private String avatar;
    private int day;
    private String nick;
    private Long time;
    private Long timeEnd;
    private Long uid;
    /**
     * Starts as false rather than null, so getTop returns a non-null value until setTop is called
     * with null.
     */
    private Boolean top = false;

    public String getAvatar() {
        return avatar;
    }

    public int getDay() {
        return day;
    }

    public String getNick() {
        return nick;
    }

    public Long getTime() {
        return time;
    }

    public Long getTimeEnd() {
        return timeEnd;
    }

    public Boolean getTop() {
        return top;
    }

    public Long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTimeEnd(Long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
