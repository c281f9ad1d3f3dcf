/*
 * Read-only bean with the same name, count, type and url as NewSignGift plus a day number and a
 * long id, all through getters only.
 */
package com.pelridor.xchat_core.home;

public class NewcomerSignGift {
    private int day;
    private long id;
    private String name;
    private int num;
    private int type;
    private String url;

    public int getDay() {
        return day;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
