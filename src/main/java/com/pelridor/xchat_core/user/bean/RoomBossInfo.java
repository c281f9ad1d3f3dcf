/*
 * Serializable snapshot of two ranked users in a room, a boss and an "s" boss, each with nick,
 * avatar, number, gold figures and uid. A third id, uid, is kept beside roomBossUid. Two helpers
 * match a uid string against the stored ids and test whether any id is set.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class RoomBossInfo implements Serializable {

    private String nick;
    private String roomBossAva;
    private String sBoosNick;
    private String sBossAva;
    private long erbanNo;
    private long gold;
    private long newGold;
    /**
     * The uid fields default to -1 so that a record never filled in fails isHaveBossOrSBoss, which
     * treats zero or less as absent.
     */
    private long roomBossUid = -1;
    private long uid = -1;
    private long sBossErbanNo;
    private long sBossGold;
    private long sBossNewGold;
    private long sBossUid = -1;

    public long getErbanNo() {
        return this.erbanNo;
    }

    public long getGold() {
        return this.gold;
    }

    public long getNewGold() {
        return this.newGold;
    }

    public String getNick() {
        return this.nick;
    }

    public String getRoomBossAva() {
        return this.roomBossAva;
    }

    public long getRoomBossUid() {
        return this.roomBossUid;
    }

    public long getUid() {
        return this.uid;
    }

    public String getsBoosNick() {
        return this.sBoosNick;
    }

    public String getsBossAva() {
        return this.sBossAva;
    }

    public long getsBossErbanNo() {
        return this.sBossErbanNo;
    }

    public long getsBossGold() {
        return this.sBossGold;
    }

    public long getsBossNewGold() {
        return this.sBossNewGold;
    }

    public long getsBossUid() {
        return this.sBossUid;
    }

    /**
     * Compares the string against each id rendered as decimal text. sBossUid is checked first, so
     * when it equals roomBossUid or uid the answer is 2. A match on roomBossUid or uid gives 1,
     * and no match gives -1. Example: "42" with sBossUid 7 and uid 42 gives 1. Unset ids are -1,
     * so the string "-1" matches them. A null value throws NullPointerException.
     */
    public int isEquals(String value) {
        if (value.equals("" + this.sBossUid)) {
            return 2;
        }
        if (value.equals("" + this.roomBossUid) || value.equals("" + this.uid)) {
            return 1;
        }
        return -1;
    }

    /**
     * True when at least one of the three ids is positive. All three at the default -1, or at 0,
     * give false.
     */
    public boolean isHaveBossOrSBoss() {
        if (this.roomBossUid <= 0 && this.sBossUid <= 0 && this.uid <= 0) {
            return false;
        }
        return true;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setNewGold(long newGold) {
        this.newGold = newGold;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomBossAva(String roomBossAva) {
        this.roomBossAva = roomBossAva;
    }

    public void setRoomBossUid(long roomBossUid) {
        this.roomBossUid = roomBossUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setsBoosNick(String sBoosNick) {
        this.sBoosNick = sBoosNick;
    }

    public void setsBossAva(String sBossAva) {
        this.sBossAva = sBossAva;
    }

    public void setsBossErbanNo(long sBossErbanNo) {
        this.sBossErbanNo = sBossErbanNo;
    }

    public void setsBossGold(long sBossGold) {
        this.sBossGold = sBossGold;
    }

    public void setsBossNewGold(long sBossNewGold) {
        this.sBossNewGold = sBossNewGold;
    }

    public void setsBossUid(long sBossUid) {
        this.sBossUid = sBossUid;
    }
}
