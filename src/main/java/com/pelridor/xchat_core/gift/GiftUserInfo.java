/*
 * Holds a user's profile values together with one gift's id, name, image URL, count, score and
 * rank as a mutable, serializable bean. Callers fill it through setters or by writing the public
 * fields directly, then read it back through getters. The only derived value is the "x"-prefixed
 * count label from getGiftNewNum.
 */
package com.pelridor.xchat_core.gift;

import com.pelridor.xchat_core.user.bean.CustomizedIdVO;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so any field type added here must itself be
 * serializable for a populated object to serialize.
 */
public class GiftUserInfo implements Serializable {

    private String avatar;
    private int erbanNo;
    private int gender;
    private String nick;
    private int uid;
    private int score;
    private int giftId;
    private int rank;
    private String giftName;
    private String giftUrl;
    private int giftNum;
    /**
     * These four fields are public, so code can change them without the setters; the setters below
     * add no checks, so both routes give the same result.
     */
    public int vipGrade;
    public int prettyErbanLev;
    public boolean hasPrettyErbanNo;
    public CustomizedIdVO customizedIdVO;

    public String getAvatar() {
        return avatar;
    }

    public CustomizedIdVO getCustomizedIdVO() {
        return customizedIdVO;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }
    // Shows the gift count, falling back to the score when no count is set
    public String getGiftNewNum() {
        // Only a strictly positive giftNum is shown. For example, giftNum 0 with score 12 yields
        // "x12", a negative giftNum also falls back, and giftNum 3 yields "x3" whatever the score.
        if(giftNum>0){
            return  "x" +giftNum;
        }else{
            return  "x" +score;
        }

    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getNick() {
        return nick;
    }

    public int getPrettyErbanLev() {
        return prettyErbanLev;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getUid() {
        return uid;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    /**
     * The "is" prefix on a boolean getter keeps the bean property name "hasPrettyErbanNo" for
     * introspection-based tools.
     */
    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCustomizedIdVO(CustomizedIdVO customizedIdVO) {
        this.customizedIdVO = customizedIdVO;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrettyErbanLev(int prettyErbanLev) {
        this.prettyErbanLev = prettyErbanLev;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }
}
