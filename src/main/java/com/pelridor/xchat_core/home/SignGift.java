/*
 * Bean with a name, count, type and url; type alone has a setter, so callers may change an entry's
 * type after it is filled.
 */
package com.pelridor.xchat_core.home;

public class SignGift {
    private String name;
    private int num;
    private int type;
    private String url;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
