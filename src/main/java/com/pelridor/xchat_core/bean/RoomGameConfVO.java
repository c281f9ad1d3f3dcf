/*
 * Serializable configuration for one room game, identified by an id, with a gold amount and lock
 * and show flags.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class RoomGameConfVO implements Serializable {
    public static final int GAME_BOTTLE = 0;//瓶子
    public static final int GAME_SURVIVOR = 1;
    private Integer    id;
    private Integer gold;
    /**
     * isLock starts as true and isShow starts as null, so a Boolean from getShow must be
     * null-checked before it is unboxed.
     */
    private Boolean isLock = true;

    private Boolean isShow;

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGold() {
        return gold;
    }

    public void setGold(Integer gold) {
        this.gold = gold;
    }

    public Boolean getLock() {
        return isLock;
    }

    public void setLock(Boolean lock) {
        isLock = lock;
    }
}
