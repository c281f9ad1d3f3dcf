package com.pelridor.erban.ui.bean;

import java.io.Serializable;

/**
 * An item in the user's room knapsack, as the server lists it: what it is (name, picture, type),
 * how many or how many days are left (num), what it is worth in gold and in how many hours it
 * expires (overdueTime).
 */
public class RoomBag implements Serializable {
    private int id;
    private String name;
    private String url;
    private int type;
    private int num;
    private long gold;
    private long overdueTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public long getGold() {
        return gold;
    }

    public long getOverdueTime() {
        return overdueTime;
    }
}
