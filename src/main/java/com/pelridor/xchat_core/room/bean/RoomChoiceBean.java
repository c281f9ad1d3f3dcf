/*
 * Holds one selectable item: a resource id, its position, a selected flag and a random flag, all
 * freely mutable.
 */
package com.pelridor.xchat_core.room.bean;

public class RoomChoiceBean {

    private int resId;

    private int position;

    private boolean isSelect;

    private boolean random;

    public int getPosition() {
        return position;
    }

    public int getResId() {
        return resId;
    }

    public boolean isRandom() {
        return random;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRandom(boolean random) {
        this.random = random;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Writes the field isSelect; the accessor pair is isSelect and setSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
