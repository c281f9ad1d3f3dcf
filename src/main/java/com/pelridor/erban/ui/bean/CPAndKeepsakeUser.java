/*
 * Serializable holder for one user's gender, head, nick, sweet value and int uid. Each field has a
 * plain getter and setter with no validation. Because it implements Serializable, instances can
 * travel in Intent extras or Bundles.
 */
package com.pelridor.erban.ui.bean;

import java.io.Serializable;

public class CPAndKeepsakeUser implements Serializable {
    private int gender;
    private String head;
    private String nick;
    private int sweet;
    /**
     * An int, unlike the Long uid in RocketUserInfo; values outside the int range cannot be stored
     * here.
     */
    private int uid;

    public int getGender() {
        return this.gender;
    }

    public String getHead() {
        return this.head;
    }

    public String getNick() {
        return this.nick;
    }

    public int getSweet() {
        return this.sweet;
    }

    public int getUid() {
        return this.uid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSweet(int sweet) {
        this.sweet = sweet;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
