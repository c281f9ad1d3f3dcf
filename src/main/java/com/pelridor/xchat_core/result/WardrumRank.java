/*
 * Serializable bean for one entry of the win or fail ranking in WarDrumDetails: avatar, direction,
 * position and a long uid. isLose compares getUid with the current account's uid to tell whether
 * that account is among the winners.
 */
package com.pelridor.xchat_core.result;

import java.io.Serializable;

/**
 *通用接口实体对象
 */
public class WardrumRank implements Serializable{

    private String avatar;
    private int direction;
    private int position;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
