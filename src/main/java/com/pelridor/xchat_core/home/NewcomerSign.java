/*
 * Read-only bean of three names and three urls in fields numbered 0 to 2, each with a getter only;
 * there is no list, so a fourth entry would need new fields and getters.
 */
package com.pelridor.xchat_core.home;

public class NewcomerSign {
    private String name0;
    private String name1;
    private String name2;
    private String url0;
    private String url1;
    private String url2;

    public String getName0() {
        return name0;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public String getUrl0() {
        return url0;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }
}
