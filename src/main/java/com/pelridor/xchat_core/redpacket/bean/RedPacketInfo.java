/*
 * A uid with its red packet packetNum as a double and an int type; getters only.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class RedPacketInfo {
    private long uid;
    private double packetNum;
    private int type;

    public long getUid() {
        return uid;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public int getType() {
        return type;
    }
}
