/*
 * Bundles an invitation summary, two int counts plus recordList of InvitationInfo entries, as a
 * serializable bean.
 */
package com.pelridor.xchat_core.invitation;

import java.io.Serializable;
import java.util.List;

public class InvitationResult implements Serializable{

    private int invitationTotal;
    private int invitationNew;
    /**
     * The list is stored and returned as the same reference with no copy, so changes made through
     * getRecordList show up in this object.
     */
    private List<InvitationInfo> recordList;

    public int getInvitationNew() {
        return invitationNew;
    }

    public int getInvitationTotal() {
        return invitationTotal;
    }

    public List<InvitationInfo> getRecordList() {
        return recordList;
    }

    public void setInvitationNew(int invitationNew) {
        this.invitationNew = invitationNew;
    }

    public void setInvitationTotal(int invitationTotal) {
        this.invitationTotal = invitationTotal;
    }

    public void setRecordList(List<InvitationInfo> recordList) {
        this.recordList = recordList;
    }
}
