/*
 * Holds one UserTitle list in the field userTitles. The getter and setter pass the same list
 * reference through without copying it, and the field is null until it is set.
 */
package com.pelridor.xchat_core.result;

import com.pelridor.xchat_core.user.bean.UserTitle;

import java.util.List;

public class MyUserTitleResult {

    List<UserTitle> userTitles;

    public List<UserTitle> getUserTitles() {
        return userTitles;
    }

    public void setUserTitles(List<UserTitle> userTitles) {
        this.userTitles = userTitles;
    }
}
