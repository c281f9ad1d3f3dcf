/*
 * Holds one charge product: chargeProdId, prodName, money and giftGoldNum. Only chargeProdId and
 * isSelected are public fields, so only those two can be changed from outside.
 */
package com.pelridor.xchat_core.pay.bean;

public class ChargeBean {
    public String chargeProdId;
    public boolean isSelected;
    private String prodName;
    private long money;
    private long giftGoldNum;

    public String getChargeProdId() {
        return chargeProdId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getProdName() {
        return prodName;
    }

    public long getMoney() {
        return money;
    }

    public long getGiftGoldNum() {
        return giftGoldNum;
    }
}
