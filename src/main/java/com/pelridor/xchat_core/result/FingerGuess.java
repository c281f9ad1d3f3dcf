/*
 * Plain holder for three GiftInfo values, gift1 to gift3, with unchecked getters and setters; each
 * stays null until set, and nothing here ties the three together.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.gift.GiftInfo;

/**
 * 竞猜
 */

public class FingerGuess {

    private GiftInfo gift1;
    private GiftInfo gift2;
    private GiftInfo gift3;

    public GiftInfo getGift1() {
        return gift1;
    }

    public void setGift1(GiftInfo gift1) {
        this.gift1 = gift1;
    }

    public GiftInfo getGift2() {
        return gift2;
    }

    public void setGift2(GiftInfo gift2) {
        this.gift2 = gift2;
    }

    public GiftInfo getGift3() {
        return gift3;
    }

    public void setGift3(GiftInfo gift3) {
        this.gift3 = gift3;
    }
}
