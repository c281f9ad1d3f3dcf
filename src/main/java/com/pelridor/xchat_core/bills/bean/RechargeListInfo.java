/*
 * Wraps one page of recharge history: a page count plus a list of maps, each keyed by a string and
 * holding a list of RechargeInfo. The getter and setter pass the same list reference in and out,
 * so changes a caller makes to it show up here.
 */
package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

public class RechargeListInfo {

    /**
     * java.util.List<java.util.Map<String, java.util.List<com.pelridor.xchat_core.bills.bean.RechargeInfo>>>
     *
     * [
     *     key: date
     *         [
     *             0: 充值记录
     *             1: 充值记录
     *         ]
     * ]
     */

    private int pageCount;
    /**
     * Null until setBillList is called, while pageCount starts at 0.
     */
    private List<Map<String, List<RechargeInfo>>> billList;

    public List<Map<String, List<RechargeInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<RechargeInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public String toString() {
        return "RechargeListInfo{" +
                "pageCount=" + pageCount +
                ", billList=" + billList +
                '}';
    }
}
