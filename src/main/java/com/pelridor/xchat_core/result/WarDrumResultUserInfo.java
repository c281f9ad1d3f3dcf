/*
 * Serializable bean for one entry of WarDrumResultInfo's win list: avatar, direction, position,
 * run order and uid. Every number here is boxed, so an unset field reads as null, not 0, unlike
 * the primitive fields of WarDrumTeam.
 */
package com.pelridor.xchat_core.result;

import java.io.Serializable;

public class WarDrumResultUserInfo implements Serializable {

    private String avatar;

    private Integer direction;

    private Integer position;

    /**
     * Run order is kept as text and passed through unchanged.
     */
    private String runOrder;

    /**
     * Being a Long, the uid may be null when the source omits it.
     */
    private Long uid;

    public String getAvatar() {
        return avatar;
    }

    public Integer getDirection() {
        return direction;
    }

    public Integer getPosition() {
        return position;
    }

    public String getRunOrder() {
        return runOrder;
    }

    public Long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setRunOrder(String runOrder) {
        this.runOrder = runOrder;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
