/*
 * Wraps the list of room tags as TabInfo entries. The list is stored as given and is null until
 * set.
 */
package com.pelridor.xchat_core.home;

import java.io.Serializable;
import java.util.List;

public class HomeTags implements Serializable {
    private List<TabInfo> roomTagList;

    public List<TabInfo> getRoomTagList() {
        return roomTagList;
    }

    public void setRoomTagList(List<TabInfo> roomTagList) {
        this.roomTagList = roomTagList;
    }
}
