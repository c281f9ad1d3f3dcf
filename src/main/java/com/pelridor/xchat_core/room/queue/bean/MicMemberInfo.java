/*
 * Mutable holder for one member on a mic seat: who they are, which seat, and flags for selection,
 * room invisibility and roomOwnner. Each field has a getter and setter with no checks, so until a
 * value is set it reads 0, null or false.
 */
package com.pelridor.xchat_core.room.queue.bean;

public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int micPosition;
    /**
     * The selection lives on the object, so a list that reuses these objects keeps a member
     * selected until setSelect(false) is called.
     */
    private boolean select;
    private boolean roomInvisible;
    private boolean roomOwnner;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isRoomInvisible() {
        return roomInvisible;
    }

    public void setRoomInvisible(boolean roomInvisible) {
        this.roomInvisible = roomInvisible;
    }

    public boolean isRoomOwnner() {
        return roomOwnner;
    }

    public void setRoomOwnner(boolean roomOwnner) {
        this.roomOwnner = roomOwnner;
    }
}
