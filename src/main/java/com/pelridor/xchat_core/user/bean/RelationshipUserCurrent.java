/*
 * Serializable aggregate that pairs two RelationshipUser records, cpUserData and myUserData, with
 * shared figures: day, grade, score, rank, level info, photo URLs and a keepsake list. Besides the
 * accessors, its one piece of logic picks the keepsake flagged as in use out of that list.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class RelationshipUserCurrent implements Serializable {

    private RelationshipUser cpUserData;
    private int day;
    private int grade;
    private List<KeepsakeShow> keepsakeList;
    private RelationshipLevelInfo leveVo;
    private RelationshipUser myUserData;
    /**
     * Defaults to 999 until setNewRank is called, so a record that is never given a rank reports
     * 999, not 0.
     */
    private int newRank = 999;
    private List<String> photoUrl;
    private Integer score;
    private Boolean top;

    public RelationshipUser getCpUserData() {
        return this.cpUserData;
    }

    public int getDay() {
        return this.day;
    }

    public int getGrade() {
        return this.grade;
    }

    public List<KeepsakeShow> getKeepsakeList() {
        return this.keepsakeList;
    }

    public RelationshipLevelInfo getLeveVo() {
        return this.leveVo;
    }

    public RelationshipUser getMyUserData() {
        return this.myUserData;
    }

    public int getNewRank() {
        return this.newRank;
    }

    public List<String> getPhotoUrl() {
        return this.photoUrl;
    }

    public Integer getScore() {
        return this.score;
    }

    public Boolean getTop() {
        return this.top;
    }

    /**
     * Walks the whole list and overwrites the result on each match, so when several entries report
     * getUse() true, the last one wins. For example, use flags [true, false, true] return the
     * third entry. A null or empty list, or a list with no match, yields null.
     */
    public KeepsakeShow getUseKeepsakeShow() {
        KeepsakeShow keepsakeShow = null;
        if (this.keepsakeList != null && !this.keepsakeList.isEmpty()) {
            for (int i = 0; i < this.keepsakeList.size(); i++) {
                KeepsakeShow candidate = this.keepsakeList.get(i);
                if (candidate.getUse()) {
                    keepsakeShow = candidate;
                }
            }
        }
        return keepsakeShow;
    }

    public void setCpUserData(RelationshipUser relationshipUser) {
        this.cpUserData = relationshipUser;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setKeepsakeList(List<KeepsakeShow> keepsakeList) {
        this.keepsakeList = keepsakeList;
    }

    public void setLeveVo(RelationshipLevelInfo relationshipLevelInfo) {
        this.leveVo = relationshipLevelInfo;
    }

    public void setMyUserData(RelationshipUser relationshipUser) {
        this.myUserData = relationshipUser;
    }

    public void setNewRank(int newRank) {
        this.newRank = newRank;
    }

    public void setPhotoUrl(List<String> photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }
}
