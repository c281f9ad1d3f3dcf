/*
 * Holds the state of a room PK as plain fields with getters and setters and no logic between them.
 * endTime and startTime start at -1 rather than 0, so an unset start or end reads as -1. pkEndTime
 * has no such initializer, so an unset value reads as 0.
 */
package com.pelridor.xchat_core.room.bean;

import java.util.List;

public class RoomPkData {
    private long endTime = -1;
    private long startTime = -1;
    private long pkEndTime;
    /**
     * Null until setTime runs. The getter hands back this same list, so changes made through it
     * change this object.
     */
    private List<Integer> time;
    //是否包含向上箭头
    private boolean bubble = false;
    /**
     * No set of allowed values is checked for the int type fields, so any int is stored as given.
     */
    private int openTimeType;
    private int type;
    //判断pk是否在进行中
    private boolean open = false;
    private int creType;
    /**
     * The two scores are separate ints that both start at 0. No total, difference or winner is
     * worked out from them here.
     */
    private int redScore;
    private int blueScore;


    public int getBlueScore() {
        return blueScore;
    }

    public int getCreType() {
        return creType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getOpenTimeType() {
        return openTimeType;
    }

    public long getPkEndTime() {
        return pkEndTime;
    }

    public int getRedScore() {
        return redScore;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<Integer> getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isBubble() {
        return bubble;
    }

    public boolean isOpen() {
        return open;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public void setBubble(boolean bubble) {
        this.bubble = bubble;
    }

    public void setCreType(int creType) {
        this.creType = creType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setOpenTimeType(int openTimeType) {
        this.openTimeType = openTimeType;
    }

    public void setPkEndTime(long pkEndTime) {
        this.pkEndTime = pkEndTime;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(List<Integer> time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
