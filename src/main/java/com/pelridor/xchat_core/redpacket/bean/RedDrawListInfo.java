/*
 * One row of a red packet draw list: a user's uid, nick and avatar with packetNum as a double, all
 * read-only.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class RedDrawListInfo {
    private long uid;
    private String nick;
    private String avatar;
    private double packetNum;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getPacketNum() {
        return packetNum;
    }
}
