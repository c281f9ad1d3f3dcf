/*
 * Plain holder of an int gold amount, a GiftInfo list and an Integer list named time. Each getter
 * and setter returns or stores the value as given, and the lists are passed by reference, not
 * copied.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.gift.GiftInfo;

import java.util.List;

/**
 * 礼物和时间配置
 */

public class PkCreateInfo {

    private int gold;
    private List<GiftInfo> gift;
    private List<Integer> time;

    public List<GiftInfo> getGift() {
        return gift;
    }

    public void setGift(List<GiftInfo> gift) {
        this.gift = gift;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public List<Integer> getTime() {
        return time;
    }

    public void setTime(List<Integer> time) {
        this.time = time;
    }

}
