/*
 * A uid with diamond and gold balances as doubles; the two balances are also public fields.
 */
package com.pelridor.xchat_core.pay.bean;

public class WalletInfo {
    private long uid;
    public double diamondNum;
    public double goldNum;

    public long getUid() {
        return uid;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public double getGoldNum() {
        return goldNum;
    }
}
