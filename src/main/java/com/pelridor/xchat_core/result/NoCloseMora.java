/*
 * Mutable holder of eight values, each with a plain setter and getter and no validation. It has
 * the same fields and types as MoraResult, minus MoraResult's result field. A field that was never
 * set reads as 0 for numbers and null for strings.
 */
package com.pelridor.xchat_core.result;

public class NoCloseMora {

    private long uid;
    private int choice;
    private long giftId;
    private String giftUrl;
    private int giftNum;
    private String avatar;
    private String nick;
    /**
     * An int, like MoraResult's id. MoraInfo keeps its id as a long, so a value copied from there
     * must fit in the int range.
     */
    private int id;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public int getChoice() {
        return choice;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getId() {
        return id;
    }
}
