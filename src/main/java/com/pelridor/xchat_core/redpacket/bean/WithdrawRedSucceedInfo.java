/*
 * Holds only a packetNum double, read through one getter.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class WithdrawRedSucceedInfo {
    private double packetNum;

    public double getPacketNum() {
        return packetNum;
    }
}
