package com.pelridor.xchat_core.initial;

public class IconVoListBean {
    private String iconUrl;
    private int position;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPosition() {
        return position;
    }
}
