/*
 * Holds one entry of a "more" menu: a numeric type, a title, an icon id and a flag for whether the
 * entry is new. All three constructor values can be replaced later through setters.
 */
package com.pelridor.erban.ui.widget;

/**
 * Package-private, so only classes in ui.widget can create or read these entries.
 */
class MoreBean {

    private int type;
    private String title;
    private int iconId;
    /**
     * Public as well as exposed through isNew and setNew, so callers can change it either way.
     */
    public boolean isNew;
    /**
     * The constants supply type values 1 to 19. Nothing here checks that a type falls in that
     * range.
     */
    public static final int MORE_TYPE_1 = 1;
    public static final int MORE_TYPE_2 = 2;
    public static final int MORE_TYPE_3 = 3;
    public static final int MORE_TYPE_4 = 4;
    public static final int MORE_TYPE_5 = 5;
    public static final int MORE_TYPE_6 = 6;
    public static final int MORE_TYPE_7 = 7;
    public static final int MORE_TYPE_8 = 8;
    public static final int MORE_TYPE_9 = 9;
    public static final int MORE_TYPE_10 = 10;
    public static final int MORE_TYPE_11 = 11;
    public static final int MORE_TYPE_12 = 12;
    public static final int MORE_TYPE_13 = 13;
    public static final int MORE_TYPE_14 = 14;
    public static final int MORE_TYPE_15 = 15;
    public static final int MORE_TYPE_16 = 16;
    public static final int MORE_TYPE_17 = 17;
    public static final int MORE_TYPE_18 = 18;
    public static final int MORE_TYPE_19 = 19;

    /**
     * Arguments come in the order type, title, icon. isNew is not set here, so it starts as false.
     */
    public MoreBean(int type, String title, int iconId) {
        this.title = title;
        this.iconId = iconId;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
