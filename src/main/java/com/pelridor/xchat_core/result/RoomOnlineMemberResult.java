package com.pelridor.xchat_core.result;

import java.util.List;

/**
 * One page of a room's online members.
 */
public class RoomOnlineMemberResult {
    private List<RoomOnlineMember> list;

    public List<RoomOnlineMember> getList() {
        return list;
    }
}
