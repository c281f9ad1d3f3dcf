/*
 * Holds a family's level, its current experience as a double, the experience for the next level as
 * a long, and a count named numberNum; nothing here is derived, and every value defaults to zero.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class FamilyGradeVO implements Serializable {
    private double nowExp;
    private int lev;
    private long nextExp;
    private int numberNum;

    public int getNumberNum() {
        return numberNum;
    }

    public void setNumberNum(int numberNum) {
        this.numberNum = numberNum;
    }

    public int getLev() {
        return lev;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    public double getNowExp() {
        return nowExp;
    }

    public void setNowExp(double nowExp) {
        this.nowExp = nowExp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }
}
