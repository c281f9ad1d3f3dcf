/*
 * Holds display fields for a forward entry: user data (nick, uid, gender, VIP grade, number and
 * its pretty-number level), room data (roomId, title, homeowner nick and avatar) and a
 * delete-button flag. The state field chooses which name getNewNick returns. roomId and uid each
 * have an int and a long setter, and both store into the same long field.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class ForwardBean implements Serializable {
    private int erbanNo;
    /**
     * Public, and also wrapped by isShowDel and setShowDel; starts false.
     */
    public boolean showDel=false;
    private String country;
    private String title;
    private String avatar;
    private String nick;
    private int gender;
    private long roomId;
    private long uid;
    private int vipGrade;//vip等级
    private String homeownerAvatar;
    private String homeownerNick;

    public String getHomeownerAvatar() {
        return homeownerAvatar;
    }

    public void setHomeownerAvatar(String homeownerAvatar) {
        this.homeownerAvatar = homeownerAvatar;
    }

    public String getHomeownerNick() {
        return homeownerNick;
    }

    public void setHomeownerNick(String homeownerNick) {
        this.homeownerNick = homeownerNick;
    }

    private CustomizedIdVO customizedIdVO;

    public CustomizedIdVO getCustomizedIdVO() {
        return customizedIdVO;
    }

    public void setCustomizedIdVO(CustomizedIdVO customizedIdVO) {
        this.customizedIdVO = customizedIdVO;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    /**
     * Public fields that also have accessors; they stay false and 0 until set.
     */
    public boolean hasPrettyErbanNo;
    public int prettyErbanLev;//靓号等级

    public int getPrettyErbanLev() {
        return prettyErbanLev;
    }

    public void setPrettyErbanLev(int prettyErbanLev) {
        this.prettyErbanLev = prettyErbanLev;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public int getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(int erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    /**
     * Starts at 1, so getNewNick returns nick unless state is changed.
     */
    private int state = 1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns nick only when state is exactly 1; 0, 2 or any other value returns title, which may
     * be null.
     */
    public String getNewNick(){
        if(state==1){
            return nick;
        }else {
            return title;
        }
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * The int overload widens the value to the stored long, so either setter leaves the same value
     * for getRoomId.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
    public long getUid() {
        return uid;
    }
    public void setUid(long uid) {
        this.uid = uid;
    }
    /**
     * Like setRoomId, the int overload widens the value into the same long field that the long
     * setter writes.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }
}
