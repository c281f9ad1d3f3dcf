/*
 * Serializable wrapper around a single HomeRoomUserList list, which is stored and returned by
 * reference with no null handling.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class RoomExtraVo implements Serializable {

    private List<HomeRoomUserList> userList;

    public List<HomeRoomUserList> getUserList() {
        return this.userList;
    }

    public void setUserList(List<HomeRoomUserList> userList) {
        this.userList = userList;
    }
}
