/*
 * Holds a page count and a list of string-keyed maps of RedBagInfo lists, with plain getters and
 * setters. It is marked Serializable. Unlike the other list holders it has no toString, so
 * printing it shows only the default class name and hash.
 */
package com.pelridor.xchat_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RedBagListInfo implements Serializable {

    /**
     * java.util.List<java.util.Map<String, java.util.List<com.pelridor.xchat_core.bills.bean.RedBagInfo>>>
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
    private List<Map<String, List<RedBagInfo>>> billList;

    public List<Map<String, List<RedBagInfo>>> getBillList() {
        return billList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBillList(List<Map<String, List<RedBagInfo>>> billList) {
        this.billList = billList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

}
