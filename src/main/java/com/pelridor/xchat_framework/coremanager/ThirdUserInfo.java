/*
 * Serializable holder for a third-party login user's birth value, gender, icon and name, exposed
 * only through plain getters and setters that do no validation.
 */
package com.pelridor.xchat_framework.coremanager;

import java.io.Serializable;

/**
 * 海外第三方登录用户资料信息放到这
 */
public class ThirdUserInfo implements Serializable {
    /**
     * Defaults to 0, and the three String fields below default to null, until their setters are
     * called.
     */
    private long birth;
    private String userGender;
    private String userIcon;
    private String userName;

    public long getBirth() {
        return birth;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
