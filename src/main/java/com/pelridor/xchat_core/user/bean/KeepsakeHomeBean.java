/*
 * Holds the home view of the pair-relationship feature: the current user's
 * RelationshipUserCurrent, a list of top RelationshipUser entries, a list of gift strings, and a
 * previous rank.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class KeepsakeHomeBean implements Serializable {
    private RelationshipUserCurrent currentData;
    private List<RelationshipUser> topData;
    private List<String> gift;
    /**
     * Starts at -1, so a reader can tell a rank that was never set from rank 0.
     */
    private int oldRank = -1;

    public RelationshipUserCurrent getCurrentData() {
        return currentData;
    }

    public List<String> getGift() {
        return gift;
    }

    public int getOldRank() {
        return oldRank;
    }

    public List<RelationshipUser> getTopData() {
        return topData;
    }

    public void setCurrentData(RelationshipUserCurrent currentData) {
        this.currentData = currentData;
    }

    public void setGift(List<String> gift) {
        this.gift = gift;
    }

    public void setOldRank(int oldRank) {
        this.oldRank = oldRank;
    }

    public void setTopData(List<RelationshipUser> topData) {
        this.topData = topData;
    }
}
