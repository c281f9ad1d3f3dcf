/*
 * Immutable pair of a rank type code and its value, read by RankAdapter to pick badges and toasts.
 */
package com.pelridor.erban.ui.user.usercenter;

public class RankItem {
    private int type;
    private long value;

    public RankItem(int type, long value) {
        this.type = type;
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

}
