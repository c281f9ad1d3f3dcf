/*
 * One page of expense bills: a list of maps whose String keys group ExpendInfo lists.
 */
package com.pelridor.xchat_core.bills.bean;

public class ExpendListInfo {
    private java.util.List<java.util.Map<String,java.util.List<ExpendInfo>>> billList;

    public java.util.List<java.util.Map<String,java.util.List<ExpendInfo>>> getBillList() {
        return billList;
    }
}
