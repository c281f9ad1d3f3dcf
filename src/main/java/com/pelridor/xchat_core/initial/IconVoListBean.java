package com.pelridor.xchat_core.initial;

public class IconVoListBean implements java.io.Serializable {
    private String iconUrl;
    private int position;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPosition() {
        return position;
    }
}
