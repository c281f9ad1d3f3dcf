package com.pelridor.xchat_core.pay.bean;

public class ExchangeAwardInfo {
    private String drawMsg;
    private String drawUrl;
    private double diamondNum;
    private long goldNum;

    public String getDrawMsg() {
        return drawMsg;
    }

    public String getDrawUrl() {
        return drawUrl;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public long getGoldNum() {
        return goldNum;
    }
}
