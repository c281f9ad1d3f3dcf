/*
 * Serializable configuration entry with an Integer id, two names and two URL strings, all exposed
 * through plain accessors.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class RoomGameBackConfVO implements Serializable {
    private String     name;
    private String     nameA;
    private String     url;
    private String     urlBack;
    /**
     * Every field, id included, is an object type and starts as null. Nothing ties url to urlBack
     * or name to nameA.
     */
    private Integer    id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameA() {
        return nameA;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlBack() {
        return urlBack;
    }

    public void setUrlBack(String urlBack) {
        this.urlBack = urlBack;
    }
}
