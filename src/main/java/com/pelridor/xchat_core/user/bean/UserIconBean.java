/*
 * Plain mutable holder for an icon: a string id plus two image URLs, iconUrl and iconUrlA, with no
 * defaults or checks.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * Unlike the other holders beside it, this class does not implement Serializable.
 */
public class UserIconBean{
   private String iconUrl;
   private String id;
   private String iconUrlA;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlA() {
        return iconUrlA;
    }

    public String getId() {
        return id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlA(String iconUrlA) {
        this.iconUrlA = iconUrlA;
    }

    public void setId(String id) {
        this.id = id;
    }
}
