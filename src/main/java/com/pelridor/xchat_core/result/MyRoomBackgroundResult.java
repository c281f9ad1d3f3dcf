/*
 * Holds one RoomBackground list in the field background. The getter and setter hand back and store
 * the same list reference, so a caller that changes the returned list changes this object too, and
 * the field is null until it is set.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.RoomBackground;

import java.util.List;

public class MyRoomBackgroundResult {
    List<RoomBackground> background;

    public List<RoomBackground> getBackground() {
        return background;
    }

    public void setBackground(List<RoomBackground> background) {
        this.background = background;
    }
}
