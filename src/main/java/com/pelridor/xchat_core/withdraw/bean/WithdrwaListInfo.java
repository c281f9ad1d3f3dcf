/*
 * Read-only holder of one cash product: its id, name, diamond cost and wd flag. Only cashProdName
 * is also public and writable.
 */
package com.pelridor.xchat_core.withdraw.bean;

public class WithdrwaListInfo {
    private long cashProdId;
    public String cashProdName;
    private long diamondNum;
    private boolean wd;

    public long getCashProdId() {
        return cashProdId;
    }

    public String getCashProdName() {
        return cashProdName;
    }

    public long getDiamondNum() {
        return diamondNum;
    }

    public boolean isWd() {
        return wd;
    }
}
