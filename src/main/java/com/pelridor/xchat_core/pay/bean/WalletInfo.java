package com.pelridor.xchat_core.pay.bean;

public class WalletInfo {
    private long uid;
    public double diamondNum;
    public long goldNum;

    public long getUid() {
        return uid;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public long getGoldNum() {
        return goldNum;
    }
}
