package com.pelridor.xchat_core.pay.bean;

/**
 * The wallet after an exchange, with the prize draw the exchange earned.
 */
public class ExchangeAwardInfo extends WalletInfo {
    private String drawMsg;
    private String drawUrl;

    public String getDrawMsg() {
        return drawMsg;
    }

    public String getDrawUrl() {
        return drawUrl;
    }
}
