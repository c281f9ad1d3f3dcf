/*
 * Describes one user in a fan list, with avatar, nick, uid, VIP grade, gender and titles. A title
 * can come from two places. getUserTitleVO returns the directly set current title when present.
 * Otherwise it falls back to getUserTitle, which scans the title list for the first entry whose
 * getUse() is true.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class FansInfo implements Serializable {

    private String avatar;
    private String nick;
    private boolean valid;
    private long uid;
    private int vipGrade;//Vip等级
    private int gender;//性别
    private UserTitleVo userTitleVO;//当前头衔
    /**
     * May be null; getUserTitle checks for that before iterating.
     */
    private List<UserTitleVo> userTitleVOList;


    /**
     * Returns the first title in list order that reports it is in use. For titles [A unused, B
     * used, C used] it returns B. It returns null when the list is null, empty or has no title in
     * use.
     */
    public UserTitleVo getUserTitle() {
        UserTitleVo userTitleVo = null;
        if (userTitleVOList != null && !userTitleVOList.isEmpty()) {

            for (int i = 0; i < userTitleVOList.size(); i++) {
                UserTitleVo titleVo = userTitleVOList.get(i);
                if (titleVo.getUse()) {
                    return titleVo;
                }
            }

        }
        return userTitleVo;
    }


    public UserTitleVo getUserTitleVO() {
        if (null != userTitleVO) {  //先取当前头衔，取不到再从头衔列表中取正在使用的
            return userTitleVO;
        } else {
            return getUserTitle();
        }
    }

    public void setUserTitleVO(UserTitleVo userTitleVO) {
        this.userTitleVO = userTitleVO;
    }


    public List<UserTitleVo> getUserTitleVOList() {
        return userTitleVOList;
    }

    public void setUserTitleVOList(List<UserTitleVo> userTitleVOList) {
        this.userTitleVOList = userTitleVOList;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
