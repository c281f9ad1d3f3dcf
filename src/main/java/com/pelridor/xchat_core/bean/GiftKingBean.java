/*
 * Pairs a content string with an optional Integer icon. Both are set in the constructor, and
 * either may later be replaced through its setter.
 */
package com.pelridor.xchat_core.bean;

public class GiftKingBean {
    private String content;

    private Integer icon;

    public GiftKingBean(String content, Integer ico) {
        this.content = content;
        this.icon = ico;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer ico) {
        this.icon = ico;
    }

}
