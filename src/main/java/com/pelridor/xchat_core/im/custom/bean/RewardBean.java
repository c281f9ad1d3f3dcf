/*
 * Serializable holder for a reward record: a string id, the amount kept as a String, an int
 * servDura and the uid, with only getters and setters.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {
    private String rewardId;
    private String rewardMoney;
    private int servDura;
    private long uid;

    public String getRewardId() {
        return rewardId;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public int getServDura() {
        return servDura;
    }

    public long getUid() {
        return uid;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * The amount stays a String, so any arithmetic on it needs parsing by the caller.
     */
    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public void setServDura(int servDura) {
        this.servDura = servDura;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
