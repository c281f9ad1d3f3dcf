/*
 * Serializable charm record for one user: a boxed Long uid that may be null, a grade string and an
 * int charm value that defaults to 0.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class RoomMicCharm implements Serializable {
    private Long uid;
    private String grade;
    private int charm;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }
}
