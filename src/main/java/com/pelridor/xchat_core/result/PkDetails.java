/*
 * Extends PkListInfo with two rank lists, two scores and a receiveUid, all exposed through plain
 * accessors. Both scores are Strings that start as "0" rather than null, so reading one before it
 * is set gives "0". Passing null to a score setter still stores null.
 */
package com.pelridor.xchat_core.result;

import java.util.List;

/**
 * pk详情
 */

public class PkDetails extends PkListInfo {

    private List<String> leftRnak;
    private String leftScore = "0";
    private List<String> rightRank;
    private String rightScore = "0";
    /**
     * A String here, while every uid field inherited from PkListInfo is a long.
     */
    private String receiveUid;

    public List<String> getLeftRnak() {
        return leftRnak;
    }

    public void setLeftRnak(List<String> leftRnak) {
        this.leftRnak = leftRnak;
    }

    public String getLeftScore() {
        return leftScore;
    }

    public void setLeftScore(String leftScore) {
        this.leftScore = leftScore;
    }

    public List<String> getRightRank() {
        return rightRank;
    }

    public void setRightRank(List<String> rightRank) {
        this.rightRank = rightRank;
    }

    public String getRightScore() {
        return rightScore;
    }

    public void setRightScore(String rightScore) {
        this.rightScore = rightScore;
    }

    public String getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }
}
