/*
 * Read-only red-bag entry: a creation time and a packet amount held as a double.
 */
package com.pelridor.xchat_core.bills.bean;

public class RedBagInfo {
    private long createTime;
    private double packetNum;

    public long getCreateTime() {
        return createTime;
    }

    public double getPacketNum() {
        return packetNum;
    }
}
