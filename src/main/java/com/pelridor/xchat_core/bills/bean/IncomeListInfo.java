/*
 * One page of income bills: a list of maps whose String keys group IncomeInfo lists.
 */
package com.pelridor.xchat_core.bills.bean;

public class IncomeListInfo {
    private java.util.List<java.util.Map<String,java.util.List<IncomeInfo>>> billList;

    public java.util.List<java.util.Map<String,java.util.List<IncomeInfo>>> getBillList() {
        return billList;
    }
}
