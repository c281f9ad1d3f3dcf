/*
 * A serializable item with an id, two names, picture and vgg URLs, a day count, a gold price and
 * two flags, use and overdue. Each accessor reads or writes one field unchanged.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 纪念日补差价实体
 */
public class KeepsakeShow implements Serializable {

    /**
     * id : 0
     * keepsakeName :
     * keepsakeNameA :
     * picUrl :
     * vggUrl :
     * day : 0
     * goldPrice : 0
     * use : true
     * overdue : false
     */

    private int id;
    /**
     * All four strings start as "", so they are non-null unless a setter is given null; code that
     * reads them can call String methods without checking, as long as setters never receive null.
     */
    private String keepsakeName = "";
    private String keepsakeNameA = "";
    private String picUrl = "";
    private String vggUrl = "";
    private int day;
    private int goldPrice;
    private boolean use;
    private boolean overdue;

    public int getDay() {
        return day;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getId() {
        return id;
    }

    public String getKeepsakeName() {
        return keepsakeName;
    }

    public String getKeepsakeNameA() {
        return keepsakeNameA;
    }

    /**
     * The boolean accessors use the get prefix (getOverdue, getUse) instead of is. Frameworks that
     * find accessors by name may therefore see different property names than those for the other
     * fields.
     */
    public boolean getOverdue() {
        return overdue;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean getUse() {
        return use;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeepsakeName(String keepsakeName) {
        this.keepsakeName = keepsakeName;
    }

    public void setKeepsakeNameA(String keepsakeNameA) {
        this.keepsakeNameA = keepsakeNameA;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }
}
