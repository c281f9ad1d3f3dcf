package com.pelridor.xchat_core.initial;

public class SplashComponent implements java.io.Serializable {
    private String link;
    private String pict;
    private int type;

    public String getLink() {
        return link;
    }

    public String getPict() {
        return pict;
    }

    public int getType() {
        return type;
    }
}
