/*
 * Holds a customized id with its record id, two picture strings and two svag strings in plain and
 * A forms, and a width and height, as a Serializable record with plain getters and setters.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 功能：靓号
 */
public class CustomizedIdVO implements Serializable {
    /**
     * A boxed Long, so it can be null when absent, while id is a primitive long that defaults to
     * 0.
     */
    private Long customizedId;
    private long id;
    private String picA;
    private String svagA;
    private String pic;
    private String svag;
    /**
     * Width and height default to 0 until set.
     */
    private int width;
    private int height;

    public Long getCustomizedId() {
        return customizedId;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getPicA() {
        return picA;
    }

    public String getSvag() {
        return svag;
    }

    public String getSvagA() {
        return svagA;
    }

    public int getWidth() {
        return width;
    }

    public void setCustomizedId(Long customizedId) {
        this.customizedId = customizedId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicA(String picA) {
        this.picA = picA;
    }

    public void setSvag(String svag) {
        this.svag = svag;
    }

    public void setSvagA(String svagA) {
        this.svagA = svagA;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
