/*
 * Groups a CP ranking response: a list of strings under gift, plus two CpRankInfo lists, my and
 * data, with plain accessors. Any list left unset stays null.
 */
package com.pelridor.xchat_core.result;

import java.util.List;

public class CpRankResult {
    private List<String> gift;
    private List<CpRankInfo> my;
    private List<CpRankInfo> data;

    public List<String> getGift() {
        return gift;
    }

    public void setGift(List<String> gift) {
        this.gift = gift;
    }

    public List<CpRankInfo> getMy() {
        return my;
    }

    public void setMy(List<CpRankInfo> my) {
        this.my = my;
    }

    public List<CpRankInfo> getData() {
        return data;
    }

    public void setData(List<CpRankInfo> data) {
        this.data = data;
    }
}
