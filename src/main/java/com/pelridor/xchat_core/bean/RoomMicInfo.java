package com.pelridor.xchat_core.bean;

/**
 * State of one mic seat: its position, whether its mic is closed (micState 1) and whether the seat
 * is locked (posState 1).
 */
public class RoomMicInfo {
    private int position;
    private int micState;
    private int posState;

    public RoomMicInfo(int position, int micState, int posState) {
        this.position = position;
        this.micState = micState;
        this.posState = posState;
    }

    public int getPosition() {
        return position;
    }

    public boolean isMicMute() {
        return micState == 1;
    }

    public boolean isMicLock() {
        return posState == 1;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public void setPosState(int posState) {
        this.posState = posState;
    }
}
