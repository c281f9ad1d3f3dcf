/*
 * Serializable bean for one player in a WarDrumDetails roster: avatar, direction, position, run
 * order and uid. The isJoin methods of WarDrumDetails read only getUid, which is an int here,
 * while WardrumRank keeps its uid as a long.
 */
package com.pelridor.xchat_core.result;

import java.io.Serializable;

/**
 *通用接口实体对象
 */
public class WarDrumTeam implements Serializable{

    private String avatar;
    private int direction;
    private int position;
    private String runOrder;
    /**
     * Primitive fields default to 0 when unset, so an entry without a uid reads as uid 0.
     */
    private int uid;

    public String getAvatar() {
        return avatar;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public String getRunOrder() {
        return runOrder;
    }

    public int getUid() {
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

    public void setRunOrder(String runOrder) {
        this.runOrder = runOrder;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
