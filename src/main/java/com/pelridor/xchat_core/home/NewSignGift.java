/*
 * Read-only bean with a count, a type code, a url and a name, exposed through getters only.
 */
package com.pelridor.xchat_core.home;

public class NewSignGift {
    private int num;
    private int type;
    private String url;
    private String name;

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
