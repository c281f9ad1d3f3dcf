/*
 * Serializable holder for one home-page response: the caller's own UserInfo, a count, the
 * requester's uid and a ranked list of UserInfo entries. Each field has a plain getter and setter
 * with no checks or defaults.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class UserHomePage implements Serializable {

    private UserInfo my;

    private int num;

    private long reqUid;

    private List<UserInfo> supporterRank;


    public UserInfo getMy() {
        return my;
    }

    public int getNum() {
        return num;
    }

    public long getReqUid() {
        return reqUid;
    }

    public List<UserInfo> getSupporterRank() {
        return supporterRank;
    }

    public void setMy(UserInfo my) {
        this.my = my;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReqUid(long reqUid) {
        this.reqUid = reqUid;
    }

    /**
     * The list is stored by reference as given, so the caller and this object share one List, and
     * it reads as null until set.
     */
    public void setSupporterRank(List<UserInfo> supporterRank) {
        this.supporterRank = supporterRank;
    }
}
