/*
 * Mutable pair of a timestamp and an integer type, held in public fields set by the constructor.
 */
package com.pelridor.erban.ui.bills.model;

public class BillKey {
    public long timestamp;
    public int type;

    public BillKey(long timestamp, int type) {
        this.timestamp = timestamp;
        this.type = type;
    }
}
