/*
 * Plain holder for a room vote's settings and candidates: the VoteData list, the voting gift's id
 * and URL, vote count and limit, end time and creator uid. It has getters and setters only, with
 * no logic of its own.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.util.ArrayList;
import java.util.List;

public class VoteBean {
    /**
     * Starts as an empty list rather than null, so getList returns a non-null list unless setList
     * was given null.
     */
    private List<VoteData> list = new ArrayList<>();
    private String giftUrl;
    private int giftId;
    private int voteNum;
    private int voteLimit;
    /**
     * Starts at -1 rather than 0 until setEndTime is called.
     */
    private long endTime = -1;
    private long creUid;

    public long getCreUid() {
        return creUid;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public List<VoteData> getList() {
        return list;
    }

    public int getVoteLimit() {
        return voteLimit;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setCreUid(long creUid) {
        this.creUid = creUid;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setList(List<VoteData> list) {
        this.list = list;
    }

    public void setVoteLimit(int voteLimit) {
        this.voteLimit = voteLimit;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }
}
