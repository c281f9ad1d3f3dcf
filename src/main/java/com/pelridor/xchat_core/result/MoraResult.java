/*
 * Mutable holder of nine values, each with a plain setter and getter and no validation. It has the
 * same eight fields and types as NoCloseMora (uid, choice, giftId, giftUrl, giftNum, avatar, nick,
 * id) and adds only result. A field that was never set reads as 0 for numbers and null for
 * strings.
 */
package com.pelridor.xchat_core.result;

public class MoraResult {

    private long uid;
    private int choice;
    private String giftUrl;
    private int giftNum;
    private String avatar;
    private String nick;
    private int result;
    /**
     * An int, which limits id to the int range; MoraInfo stores its id as a long.
     */
    private int id;
    private long giftId;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setChoice(int choice) {
        this.choice = choice;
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

    public void setResult(int result) {
        this.result = result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public long getUid() {
        return uid;
    }

    public int getChoice() {
        return choice;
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

    public int getResult() {
        return result;
    }

    public int getId() {
        return id;
    }

    public long getGiftId() {
        return giftId;
    }
}
