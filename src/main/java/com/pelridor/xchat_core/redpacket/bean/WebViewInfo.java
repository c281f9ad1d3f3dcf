/*
 * Read-only title, desc and showUrl strings, one getter each, no setters.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class WebViewInfo {
    private String title;
    private String desc;
    private String showUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getShowUrl() {
        return showUrl;
    }
}
