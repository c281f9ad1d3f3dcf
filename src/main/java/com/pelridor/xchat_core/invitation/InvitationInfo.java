/*
 * Holds one invitation record as a serializable bean: the code, two user ids (uid and passiveUid),
 * two long timestamps, and the nick and avatar text. Every field is read and written only through
 * its matching getter and setter, with no checks.
 */
package com.pelridor.xchat_core.invitation;

import java.io.Serializable;

public class InvitationInfo implements Serializable{

    /**
     * Times are stored as raw long values with no unit conversion here; numeric fields stay 0 and
     * strings stay null until set.
     */
    private long createTime;
    private long passiveUid;
    private String code;
    private long registerTime;
    private long uid;
    private String nick;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNick() {
        return nick;
    }

    public long getPassiveUid() {
        return passiveUid;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPassiveUid(long passiveUid) {
        this.passiveUid = passiveUid;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
