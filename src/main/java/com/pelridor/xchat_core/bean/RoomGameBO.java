/*
 * Serializable state of a room game: a position, an end time and the list of selected user ids.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;
import java.util.List;

public class RoomGameBO implements Serializable {
    /**
     * All three fields are boxed or object types, so each stays null until set, and callers must
     * check before unboxing.
     */
    private Integer position;

    private Long endTime;

    private List<Long> selectedUidList;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public List<Long> getSelectedUidList() {
        return selectedUidList;
    }

    public void setSelectedUidList(List<Long> selectedUidList) {
        this.selectedUidList = selectedUidList;
    }
}
