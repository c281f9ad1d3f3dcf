/*
 * Serializable result that pairs a number and a time with a list of UserInfo entries. The list is
 * stored and returned by reference as given, and it stays null until setList is called.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class CallTogetherList implements Serializable {


    private int num;
    private long time;
    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }

    public long getTime() {
        return time;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTime(long time) {
        this.time = time;

    }
}
