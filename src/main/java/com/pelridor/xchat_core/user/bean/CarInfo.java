/*
 * Holds a URL, a name, a day count and an overdue flag as a Serializable record with plain getters
 * and setters.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class CarInfo implements Serializable {
    /**
     * Url and name have no default, so they stay null until set.
     */
    private String url;
    private String name;
    private int day;
    private boolean overdue;

    public int getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
