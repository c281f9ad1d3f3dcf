package com.pelridor.xchat_core.user.bean;

public class KeepsakeRight {
    private int iconId;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
