/*
 * A read-only view: the getters return the fields as stored, so an int switch may hold any value
 * the source sent, not only 0 or 1.
 */
package com.pelridor.xchat_framework.data;

import java.io.Serializable;

/**
 * The user's function settings as the server keeps them (switches are 0 off, 1 on).
 */
public class UserConfigure implements Serializable {
    private int rankHide;
    private int roomHide;
    private int banner;
    private int fansPop;
    /**
     * These last three settings are plain booleans rather than 0/1 ints.
     */
    private boolean pwd;
    private boolean creUnion;
    private boolean db;

    public int getRankHide() {
        return rankHide;
    }

    public int getRoomHide() {
        return roomHide;
    }

    public int getBanner() {
        return banner;
    }

    public int getFansPop() {
        return fansPop;
    }

    public boolean isPwd() {
        return pwd;
    }

    public boolean isCreUnion() {
        return creUnion;
    }

    public boolean isDb() {
        return db;
    }
}
