/*
 * Holds one country tab: an id, two name strings, a comma-free single countryList string, two
 * picture strings, a state, a sort key and a selected flag. The tab can be built with only a name
 * and filled in through its setters.
 */
package com.pelridor.xchat_core.room.bean;

import java.io.Serializable;

public class RoomCountryTabBean implements Serializable {
    private int id;
    private String name;
    private String nameA;
    private String countryList;
    private String pic;
    private String picA;
    private int state;
    private int sort;
    /**
     * Starts unselected; only setChoose changes it.
     */
    private boolean choose = false;

    /**
     * The single name is copied into both name and nameA. Every other field keeps its default: id,
     * state and sort are 0, and countryList and the pictures are null.
     */
    public RoomCountryTabBean(String tabNAMe) {
        this.name = tabNAMe;
        this.nameA = tabNAMe;
    }

    public String getCountryList() {
        return countryList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameA() {
        return nameA;
    }

    public String getPic() {
        return pic;
    }

    public String getPicA() {
        return picA;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCountryList(String countryList) {
        this.countryList = countryList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicA(String picA) {
        this.picA = picA;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }
}
