/*
 * A Serializable, read-only variant that holds packetName instead of uid, plus packetNum as a
 * double and an int type.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class RedPacketInfoV2 implements java.io.Serializable {
    private String packetName;
    private double packetNum;
    private int type;

    public String getPacketName() {
        return packetName;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public int getType() {
        return type;
    }
}
