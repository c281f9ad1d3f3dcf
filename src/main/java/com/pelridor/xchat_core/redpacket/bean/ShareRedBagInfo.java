/*
 * Three read-only strings, title, url and desc, each with one getter and no setter.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class ShareRedBagInfo {
    private String title;
    private String url;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
