/*
 * Holds two lists of Long ids, admin and member. Each list is returned exactly as it was set, and
 * stays null until its setter runs.
 */
package com.pelridor.xchat_core.result;

import java.util.List;

public class RoomMemberResult {
    List<Long> admin;
    List<Long> member;

    public List<Long> getAdmin() {
        return admin;
    }

    public List<Long> getMember() {
        return member;
    }

    public void setAdmin(List<Long> admin) {
        this.admin = admin;
    }

    public void setMember(List<Long> member) {
        this.member = member;
    }

}
