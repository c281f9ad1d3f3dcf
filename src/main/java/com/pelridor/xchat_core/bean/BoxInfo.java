/*
 * Serializable holder for box settings and timing values, read and written through plain getters
 * and setters with no checks or derived values. A new instance starts with showBox true,
 * receiveBox false and every number at 0.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class BoxInfo implements Serializable {
    private long time;
    private int boxLev;
    private int boxTime;

    public boolean isShowBox() {
        return showBox;
    }

    public void setShowBox(boolean showBox) {
        this.showBox = showBox;
    }

    public boolean isReceiveBox() {
        return receiveBox;
    }

    public void setReceiveBox(boolean receiveBox) {
        this.receiveBox = receiveBox;
    }

    /**
     * Defaults for a freshly constructed object: the box is shown and not yet received.
     */
    private boolean showBox = true;
    private boolean receiveBox = false;
    private int boxId;

    /**
     * Stored as a long, like time, but no relation between the two values is enforced.
     */
    private long showEndTime;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public int getBoxTime() {
        return boxTime;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxTime(int boxTime) {
        this.boxTime = boxTime;
    }

    public int getBoxLev() {
        return boxLev;
    }

    public void setBoxLev(int boxLev) {
        this.boxLev = boxLev;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public long getShowEndTime() {
        return showEndTime;
    }
}
