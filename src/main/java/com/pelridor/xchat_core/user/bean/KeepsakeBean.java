/*
 * Holds one pair relationship's detail view: a RelationshipUser for each side, a
 * RelationshipLevelInfo, the KeepsakeShow items, an end time, photo URLs, and top, day, grade and
 * score values. Most accessors return their fields unchanged. getGrade is the exception: it
 * changes its field as a side effect.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class KeepsakeBean implements Serializable {

    private RelationshipUser myUserData;
    private RelationshipUser cpUserData;
    private RelationshipLevelInfo leveVo;

    private List<KeepsakeShow> keepsakeList;

    /**
     * A boxed Long, so it can be null; callers that unbox it to a long must check for null first.
     */
    private Long timeEnd;

    private List<String> photoUrl;
    /**
     * These four fields have package access, so other classes in this package can read and write
     * them directly without the accessors, which also bypasses the grade fix-up in getGrade.
     */
    boolean top;
    int day;
    int grade;
    int score;

    public RelationshipUser getCpUserData() {
        return cpUserData;
    }

    public int getDay() {
        return day;
    }

    /**
     * Returns at least 1 when the stored grade is 0 and writes that 1 back into the field. After
     * the first call, the object reports 1 even to code in this package that reads the field
     * directly. Negative grades are returned unchanged.
     */
    public int getGrade() {
        if (grade == 0) {
            grade = 1;
        }
        return grade;
    }

    public List<KeepsakeShow> getKeepsakeList() {
        return keepsakeList;
    }

    public RelationshipLevelInfo getLeveVo() {
        return leveVo;
    }

    public RelationshipUser getMyUserData() {
        return myUserData;
    }

    public List<String> getPhotoUrl() {
        return photoUrl;
    }

    public int getScore() {
        return score;
    }

    public Long getTimeEnd() {
        return timeEnd;
    }

    public boolean isTop() {
        return top;
    }

    public void setCpUserData(RelationshipUser cpUserData) {
        this.cpUserData = cpUserData;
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

    public void setLeveVo(RelationshipLevelInfo leveVo) {
        this.leveVo = leveVo;
    }

    public void setMyUserData(RelationshipUser myUserData) {
        this.myUserData = myUserData;
    }

    public void setPhotoUrl(List<String> photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTimeEnd(Long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
