package com.pelridor.xchat_core.room.bean;

public class RoomDetailKv {
    private int id;
    private String name;
    private String url;
    private int obtainType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getObtainType() {
        return obtainType;
    }

    public void setObtainType(int obtainType) {
        this.obtainType = obtainType;
    }
}
