package com.pelridor.xchat_core.user.bean;

public class KeepsakeRight {
    private int iconId;
    private String name;
    private int type;
    private int smallIconId;

    /** A right of a CP level: its icon (0 when the level has none), name, type 1 to 8 and small icon. */
    public KeepsakeRight(int iconId, String name, int type, int smallIconId) {
        this.iconId = iconId;
        this.name = name;
        this.type = type;
        this.smallIconId = smallIconId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
