/*
 * Holds one task's id, name and gold amount, plus a udStatus that is the only field with a setter,
 * so callers can change it after loading.
 */
package com.pelridor.xchat_core.room.bean;

public class TaskInfo {
    private int dutyId;
    private String dutyName;
    private int goldAmount;
    private int udStatus;

    public int getDutyId() {
        return dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public int getUdStatus() {
        return udStatus;
    }

    public void setUdStatus(int udStatus) {
        this.udStatus = udStatus;
    }
}
