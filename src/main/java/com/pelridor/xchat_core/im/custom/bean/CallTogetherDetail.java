/*
 * Serializable state that combines call settings (duration, interval, total count and role) with
 * run progress (last run time, run flag, num and runNum). Each field is set and read on its own
 * through plain accessors, with no validation or derived values. Keeping runNum within callNum, or
 * keeping lastRun current, is left to the callers.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;

public class CallTogetherDetail implements Serializable {

    // 呼吁时长
    private int callLastTime;
    // 呼吁间隔时间
    private int callIntervalTime;
    // 呼吁总次数
    private int callNum;
    // 上一次呼吁时间
    private long lastRun;
    private boolean run;
    private int num;
    private int runNum;
    // 权限
    private int role;

    public int getCallIntervalTime() {
        return callIntervalTime;
    }

    public int getCallLastTime() {
        return callLastTime;
    }

    public int getCallNum() {
        return callNum;
    }

    public long getLastRun() {
        return lastRun;
    }

    public int getNum() {
        return num;
    }

    public int getRole() {
        return role;
    }

    public int getRunNum() {
        return runNum;
    }

    public boolean isRun() {
        return run;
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

    public void setLastRun(long lastRun) {
        this.lastRun = lastRun;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setRunNum(int runNum) {
        this.runNum = runNum;
    }
}
