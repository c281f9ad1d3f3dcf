/*
 * Read-only record of an index, a label and a count. The constructor sets them once and only
 * getters are exposed.
 */
package com.pelridor.erban.ui.bean;

public class CountedItem {
    private int count;
    private int index;
    private String label;

    /**
     * Arguments are ordered index, label, count, which differs from the field order.
     */
    public CountedItem(int index, String label, int count) {
        this.label = label;
        this.count = count;
        this.index = index;
    }

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIndex() {
        return this.index;
    }
}
