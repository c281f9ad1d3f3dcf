/*
 * Read-only holder of a fractional diamond amount and a whole gold amount.
 */
package com.pelridor.xchat_core.withdraw.bean;

public class ExchangerInfo {
    private double diamondNum;
    private long goldNum;

    public double getDiamondNum() {
        return diamondNum;
    }

    public long getGoldNum() {
        return goldNum;
    }
}
