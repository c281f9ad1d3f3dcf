/*
 * Holds recharge-share figures as a serializable bean: bonus amounts as text, counts as int, and a
 * code string. It has plain getters and setters only.
 */
package com.pelridor.xchat_core.invitation;

import java.io.Serializable;

public class RechargeShare implements Serializable{

    /**
     * bonus and bonusTotal are text, so any arithmetic on them needs parsing by the caller; number
     * and numberTotal stay 0 until set.
     */
    private String bonus;
    private int numberTotal;
    private String bonusTotal;
    private String code;
    private int number;

    public String getBonus() {
        return bonus;
    }

    public String getBonusTotal() {
        return bonusTotal;
    }

    public String getCode() {
        return code;
    }

    public int getNumber() {
        return number;
    }

    public int getNumberTotal() {
        return numberTotal;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setBonusTotal(String bonusTotal) {
        this.bonusTotal = bonusTotal;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNumberTotal(int numberTotal) {
        this.numberTotal = numberTotal;
    }

}
