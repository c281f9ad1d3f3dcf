/*
 * Pairs a FamilyVO with an unread count and a fill string. fill starts as an empty string while
 * familyVO starts null, so on a fresh instance only fill is non-null.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class FamilyMessage implements Serializable {
    private FamilyVO familyVO;
    private int unreadNum;
    private String fill = "";

    public FamilyVO getFamilyVO() {
        return familyVO;
    }

    public void setFamilyVO(FamilyVO familyVO) {
        this.familyVO = familyVO;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }
}
