/*
 * A plain pair of strings, key and content, with getters and setters that neither check nor change
 * either value.
 */
package com.pelridor.xchat_core.bean;

public class GiftCarFillParam {
    private String key;
    private String content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
