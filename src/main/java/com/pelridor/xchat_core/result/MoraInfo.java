/*
 * Mutable holder of ten values, each with a setter and a getter. No setter checks or converts
 * anything, so each getter returns exactly what was last set. A field that was never set reads
 * back as 0 if it is a number and null if it is a String.
 */
package com.pelridor.xchat_core.result;

public class MoraInfo {

    private int type;
    private long roomUid;
    private int choice;
    private String giftUrl;
    /**
     * Held as a String here, while MoraResult and NoCloseMora keep giftNum as an int, so moving a
     * value between these classes needs a parse or a format step.
     */
    private String giftNum;
    private String avatar;
    private String nick;
    private int result;
    private String msg;
    /**
     * A long here, while MoraResult and NoCloseMora keep id as an int; an id above
     * Integer.MAX_VALUE fits only in this class.
     */
    private long id;

    public void setType(int type) {
        this.type = type;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public int getChoice() {
        return choice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public long getId() {
        return id;
    }
}
