/*
 * Serializable wrapper whose only content is one UserHomePage, kept under the name userSupporterVO
 * and reached through its getter and setter.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class UserHomeResult implements Serializable {


    private UserHomePage userSupporterVO;

    public UserHomePage getUserSupporterVO() {
        return userSupporterVO;
    }

    public void setUserSupporterVO(UserHomePage userSupporterVO) {
        this.userSupporterVO = userSupporterVO;
    }
}
