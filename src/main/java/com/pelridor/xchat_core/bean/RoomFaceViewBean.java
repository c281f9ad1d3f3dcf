/*
 * Serializable description of one face view: a position, a width and a height, and a source
 * string.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

public class RoomFaceViewBean implements Serializable {
    private int position;
    private int w;
    private int h;
    /**
     * This field is public as well as exposed by getSoure and setSoure, so it can be changed
     * without going through the setter.
     */
    public String soure;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSoure() {
        return soure;
    }

    public void setSoure(String soure) {
        this.soure = soure;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
