/*
 * Serializable holder for a relationship level: current exp, level lev and nextExp. Each is a long
 * stored as given, with no check that exp stays below nextExp.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class RelationshipLevelInfo implements Serializable {

    private long exp;
    private long lev;
    private long nextExp;

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getLev() {
        return lev;
    }

    public void setLev(long lev) {
        this.lev = lev;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }
}
