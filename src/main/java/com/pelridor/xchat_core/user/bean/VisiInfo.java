/*
 * Serializable record of a visit between users: the visitor's uid, avatar, name, vip and svip
 * grades, plus an id, a uid, gender, update time and an invisible flag. A user's title can be
 * supplied in two ways, as one userTitleVO or as a list of candidates. getUserTitleVO prefers the
 * single value and otherwise falls back to getUserTitle, which returns the first list entry marked
 * as in use. All other members are plain accessors with no checks.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class VisiInfo implements Serializable {

    /**
     * Starts at 0, as do the other ints and longs by Java default.
     */
    private int invisible = 0;
    private String visitAvatar;
    private String visitName;
    private int vipGrade;
    private int svipGrade;
    private long visitUid;

    private int id;
    private long uid;
    private int gender;
    private long updateTime;
    private UserTitleVo userTitleVO;
    /**
     * Both title fields start as null. getUserTitleVO returns null when neither is set or when no
     * list entry is in use.
     */
    private List<UserTitleVo> userTitleVOList;

    public int getGender() {
        return gender;
    }

    /**
     * 身上佩戴的称号
     *
     */
    public UserTitleVo getUserTitle() {
        // A null or empty list yields null rather than a title.
        if (userTitleVOList==null||userTitleVOList.isEmpty()){
            return null;
        }
        // Scans in list order and returns the first entry whose use flag is true. With use values
        // [false, true, true] it returns the second entry, and when no entry is in use it returns
        // null.
        for (int i=0;i< userTitleVOList.size();i++){
            UserTitleVo userTitleVo= userTitleVOList.get(i);
            if (userTitleVo.getUse()){
                return userTitleVo;
            }
        }
        return null;
    }

    public UserTitleVo getUserTitleVO() {
        // An explicitly set userTitleVO always wins. Only when that field is null does this scan
        // userTitleVOList, so setUserTitleVO(null) brings the list scan back into effect.
        if (userTitleVO != null) return userTitleVO;
        return getUserTitle();
    }

    public List<UserTitleVo> getUserTitleVOList() {
        return userTitleVOList;
    }

    public void setUserTitleVOList(List<UserTitleVo> userTitleVOList) {
        this.userTitleVOList = userTitleVOList;
    }

    public void setUserTitleVO(UserTitleVo userTitleVO) {
        this.userTitleVO = userTitleVO;
    }

    public int getId() {
        return id;
    }

    public int getInvisible() {
        return invisible;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public String getVisitAvatar() {
        return visitAvatar;
    }

    public String getVisitName() {
        return visitName;
    }

    public long getVisitUid() {
        return visitUid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public void setVisitAvatar(String visitAvatar) {
        this.visitAvatar = visitAvatar;
    }

    public void setVisitName(String visitName) {
        this.visitName = visitName;
    }

    public void setVisitUid(long visitUid) {
        this.visitUid = visitUid;
    }
}
