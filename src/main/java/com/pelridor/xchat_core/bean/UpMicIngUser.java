/*
 * Holds an up time and a position for one user, with plain accessors.
 */
package com.pelridor.xchat_core.bean;

public class UpMicIngUser {
    private long upTime;
    private int postion;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    /**
     * For example, upTime 1500 and postion 2 produce UpMicIngUser{upTime=1500, postion=2}.
     */
    @Override
    public String toString() {
        return "UpMicIngUser{" +
                "upTime=" + upTime +
                ", postion=" + postion +
                '}';
    }
}
