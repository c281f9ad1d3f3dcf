/*
 * Holds the state of one question-and-answer round as plain fields: ids, avatar, problem texts,
 * counters and flags. Each getter returns its field unchanged. Each setter stores its value
 * without checks. Unset fields keep Java defaults of 0, false or null. The boolean fields isRun,
 * isUp and isCrate use accessors without the "is" prefix in the setter name. For example, the isUp
 * field is read by isUp() and written by setUp(boolean).
 */
package com.pelridor.xchat_core.result;

public class QaGameInfo {
    private long qaUid;
    private String qaAvatar;
    private boolean isRun;
    private String problem;
    private String problemA;
    private long surplusTime;
    private long roomId;
    private int total;
    private int speed;
    private boolean isUp;
    private int upNum;
    private boolean isCrate;

    public String getProblem() {
        return problem;
    }

    public String getProblemA() {
        return problemA;
    }

    public String getQaAvatar() {
        return qaAvatar;
    }

    public long getQaUid() {
        return qaUid;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSpeed() {
        return speed;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public int getTotal() {
        return total;
    }

    public int getUpNum() {
        return upNum;
    }

    public boolean isCrate() {
        return isCrate;
    }

    public boolean isRun() {
        return isRun;
    }

    public boolean isUp() {
        return isUp;
    }

    /**
     * Writes the isCrate field. It is the only way besides reflection to change it, and it is read
     * back through isCrate().
     */
    public void setCrate(boolean crate) {
        isCrate = crate;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setProblemA(String problemA) {
        this.problemA = problemA;
    }

    public void setQaAvatar(String qaAvatar) {
        this.qaAvatar = qaAvatar;
    }

    public void setQaUid(long qaUid) {
        this.qaUid = qaUid;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }
}
