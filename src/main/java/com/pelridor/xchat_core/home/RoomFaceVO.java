/*
 * Pairs one url with a list of name strings. Both are stored as given and stay null until set.
 */
package com.pelridor.xchat_core.home;

import java.util.List;

public class RoomFaceVO {

    private String url;
    private List<String> name;

    public List<String> getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
