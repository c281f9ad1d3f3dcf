/*
 * A serializable emoji record. Its display text and asset path come from the constructor, while
 * server fields (id, name, picture URLs, dynamic flag, status, type) are filled through setters.
 * The dynamic flag is stored as an int and read back as a boolean that is true only for 1.
 */
package com.netease.nim.uikit.session.emoji;

import java.io.Serializable;

public class Entry implements Serializable {

    /**
     * text and assetPath are package-visible and set only by the constructor; this class has no
     * getters for them.
     */
    String text;
    String assetPath;


    public Entry(String text, String assetPath) {
        this.text = text;
        this.assetPath = assetPath;
    }

    private long adminId;
    private long createTime;
    private int hasDynamic;  //是否是动态表情
    /**
     * id starts at -1 until setId is called, so -1 means no id was assigned unless -1 itself was
     * passed in.
     */
    private long id = -1;
    private String name;
    private String picture;
    private int status;
    private String staticPicture;
    private int type;


    public long getAdminId() {
        return adminId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Any stored value other than 1, such as 0 or 2, reads as false.
     */
    public boolean getHasDynamic () {
        return hasDynamic == 1;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getStaticPicture() {
        return staticPicture;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Takes the raw int, so the boolean from getHasDynamic depends on exactly what number is
     * stored here.
     */
    public void setHasDynamic(int hasDynamic) {
        this.hasDynamic = hasDynamic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStaticPicture(String staticPicture) {
        this.staticPicture = staticPicture;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field, including the raw hasDynamic int rather than its boolean reading.
     */
    @Override
    public String toString() {
        return "Entry{" +
                "text='" + text + '\'' +
                ", assetPath='" + assetPath + '\'' +
                ", adminId=" + adminId +
                ", createTime=" + createTime +
                ", hasDynamic=" + hasDynamic +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", picture='" + picture + '\'' +
                ", status=" + status +
                ", staticPicture='" + staticPicture + '\'' +
                ", type=" + type +
                '}';
    }
}
