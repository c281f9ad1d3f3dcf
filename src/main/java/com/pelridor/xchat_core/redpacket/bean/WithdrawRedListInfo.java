/*
 * One listed packet: packetId, packetNum as a double and the wd flag, all read-only.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class WithdrawRedListInfo {
    private long packetId;
    private double packetNum;
    private boolean wd;

    public long getPacketId() {
        return packetId;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public boolean isWd() {
        return wd;
    }
}
