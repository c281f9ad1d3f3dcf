/*
 * Pairs a billing Purchase with a mutable int state, which starts at 3 and changes only through
 * setState.
 */
package com.qualerix.module_pay.purchase;

import com.android.billingclient.api.Purchase;

public class PurchaseRecord {

    private int state;
    private Purchase purchase;

    public PurchaseRecord(Purchase purchase){
        this.state = 3;
        this.purchase = purchase;
    }

    public int getState() {
        return state;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setState(int state) {
        this.state = state;
    }
}
