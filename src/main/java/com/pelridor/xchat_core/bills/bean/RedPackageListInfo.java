/*
 * Pairs a page count with a list of string-keyed maps whose values are lists of RePackageInfo. The
 * list reference is passed in and out without copying.
 */
package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

public class RedPackageListInfo {

    /**
     * java.util.List<java.util.Map<String, java.util.List<com.pelridor.xchat_core.bills.bean.RePackageInfo>>>
     *
     * [
     *     key: date
     *         [
     *             0: 红包记录
     *             1: 红包记录
     *         ]
     * ]
     */

    private int pageCount;
    private List<Map<String, List<RePackageInfo>>> billList;

    public List<Map<String, List<RePackageInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<RePackageInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * RePackageInfo defines no toString, so each entry in the printed billList appears in Object's
     * default class@hash form rather than showing its fields.
     */
    @Override
    public String toString() {
        return "RedPackageListInfo{" +
                "pageCount=" + pageCount +
                ", billList=" + billList +
                '}';
    }
}
