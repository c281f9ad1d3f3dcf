/*
 * Holds the details of one turntable record. These are the initiator's avatar and nick, several
 * ids, gold, people and pond counts, two state flags, and the list of participating users. Every
 * accessor reads or writes its field directly, with no validation. No relation is enforced between
 * people, totalPeople and the size of participate. Unset numbers read as 0, unset flags as false,
 * and unset strings or the list as null.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.TurntableUserInfo;

import java.util.List;

public class TurntableDetails {

    private String avatar;
    private int gold;
    private long initiatorUid;
    private String nick;
    private int people;
    private long roomUid;
    /**
     * The isActive field is exposed as isActive() and setActive(boolean). The run field is exposed
     * as isRun() and setRun(boolean), so the two flags follow different field naming.
     */
    private boolean isActive;
    private boolean run;
    private long uid;
    private int totalPeople;
    private int pond;
    /**
     * Returned by reference. A caller that changes the list obtained from getParticipate changes
     * the list held here.
     */
    private List<TurntableUserInfo> participate;

    public String getAvatar() {
        return avatar;
    }

    public int getGold() {
        return gold;
    }

    public long getInitiatorUid() {
        return initiatorUid;
    }

    public String getNick() {
        return nick;
    }

    public List<TurntableUserInfo> getParticipate() {
        return participate;
    }

    public int getPeople() {
        return people;
    }

    public int getPond() {
        return pond;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isRun() {
        return run;
    }

    public long getUid() {
        return uid;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setInitiatorUid(long initiatorUid) {
        this.initiatorUid = initiatorUid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setParticipate(List<TurntableUserInfo> participate) {
        this.participate = participate;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setPond(int pond) {
        this.pond = pond;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
