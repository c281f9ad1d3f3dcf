/*
 * Serializable holder for a small user-info record: an id, a name and an A-suffixed name, two
 * picture URLs and a dynamic flag. Every member is a bare getter or setter that stores or returns
 * the value unchanged.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class UserInfoBackVO implements Serializable {
    /**
     * Boxed Integer, so an id that was never set reads as null rather than 0.
     */
    private Integer id;
    private String name;
    private String nameA;
    private String picUrl;
    private String picUrlTwo;
    /**
     * Primitive boolean, so a flag that was never set reads as false.
     */
    private boolean dynamic;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameA() {
        return nameA;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrlTwo() {
        return picUrlTwo;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrlTwo(String picUrlTwo) {
        this.picUrlTwo = picUrlTwo;
    }
}
