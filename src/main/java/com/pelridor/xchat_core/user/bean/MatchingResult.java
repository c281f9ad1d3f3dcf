/*
 * Holds two lists of MateUserInfo, each with its own count: pickList and pickNum, and loveList and
 * loveNum. Every accessor reads or writes one field unchanged.
 */
package com.pelridor.xchat_core.user.bean;

import java.util.List;

/**
 * <p> 配对结果 </p>
 */
public class MatchingResult {

    /**
     * int 配对列表总数
     */
    private int pickNum;
    /**
     * List<UserInfo> 配对列表
     */
    private List<MateUserInfo> pickList;
    /**
     * int 互相喜欢的列表总数
     */
    private int loveNum;
    /**
     * List<UserInfo> 互相喜欢列表
     */
    private List<MateUserInfo> loveList;

    /**
     * The lists stay null until set, so readers must check for null before iterating.
     */
    public List<MateUserInfo> getLoveList() {
        return loveList;
    }

    public int getLoveNum() {
        return loveNum;
    }

    public List<MateUserInfo> getPickList() {
        return pickList;
    }

    public int getPickNum() {
        return pickNum;
    }

    public void setLoveList(List<MateUserInfo> loveList) {
        this.loveList = loveList;
    }

    public void setLoveNum(int loveNum) {
        this.loveNum = loveNum;
    }

    public void setPickList(List<MateUserInfo> pickList) {
        this.pickList = pickList;
    }

    public void setPickNum(int pickNum) {
        this.pickNum = pickNum;
    }
}
