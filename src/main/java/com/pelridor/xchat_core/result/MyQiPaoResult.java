/*
 * Holds one RoomQiPao list in the field bubble, which stays null until it is set; the getter and
 * setter pass the list reference through without copying it.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.RoomQiPao;

import java.util.List;

public class MyQiPaoResult {

    List<RoomQiPao> bubble;

    public List<RoomQiPao> getBubble() {
        return bubble;
    }

    public void setBubble(List<RoomQiPao> bubble) {
        this.bubble = bubble;
    }
}
