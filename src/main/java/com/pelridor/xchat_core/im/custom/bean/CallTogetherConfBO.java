/*
 * Serializable settings for a role, a duration, a notification interval and a total call count.
 * Each is a plain int with a getter and setter and no checks, so zero or negative values pass
 * through unchanged.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;

public class CallTogetherConfBO implements Serializable {

    private int role;
    private int callLastTime;
    private int callIntervalTime; //通知间隔时间
    private int callNum; // 一共呼叫次数

    public int getCallIntervalTime() {
        return callIntervalTime;
    }

    public int getCallLastTime() {
        return callLastTime;
    }

    public int getCallNum() {
        return callNum;
    }

    public int getRole() {
        return role;
    }

    public void setCallIntervalTime(int callIntervalTime) {
        this.callIntervalTime = callIntervalTime;
    }

    public void setCallLastTime(int callLastTime) {
        this.callLastTime = callLastTime;
    }

    public void setCallNum(int callNum) {
        this.callNum = callNum;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
