/*
 * Holds one keep-alive payload as a serializable bean: a room uid, a type code, a follow count,
 * notice fields, a list of MsgList entries and a list of tab ids. The accessors only read or store
 * fields. Setters keep the list reference they are given and getters return that same list, so a
 * caller's edits to a returned list change the bean.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeepAliveVO implements Serializable {
    private long roomUid;
    private int type;
    private int followNum;
    /**
     * Starts at -1 instead of Java's default 0, so a bean whose setter was never called reports -1
     * here; noticeMsg3 below does the same.
     */
    private int noticeType = -1;
    /**
     * Public constant with value 1; no code in this class compares type or any other field with
     * it.
     */
    public static final int MUSTER_TYPE = 1;
    /**
     * Starts as an empty list, so getNoticeMsg1 returns non-null until setNoticeMsg1 is passed
     * null.
     */
    private List<String> noticeMsg1 = new ArrayList<>();
    private int noticeMsg3 = -1;
    /**
     * Has no initializer, unlike the other two lists, so getMsgList returns null until setMsgList
     * is called.
     */
    private List<MsgList> msgList;
    public int getFollowNum() {
        return followNum;
    }

    public List<MsgList> getMsgList() {
        return msgList;
    }

    public List<String> getNoticeMsg1() {
        return noticeMsg1;
    }

    public int getNoticeMsg3() {
        return noticeMsg3;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public List<Integer> getTabIdList() {
        return tabIdList;
    }

    public int getType() {
        return type;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setMsgList(List<MsgList> msgList) {
        this.msgList = msgList;
    }

    public void setNoticeMsg1(List<String> noticeMsg1) {
        this.noticeMsg1 = noticeMsg1;
    }

    public void setNoticeMsg3(int noticeMsg3) {
        this.noticeMsg3 = noticeMsg3;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setTabIdList(List<Integer> tabIdList) {
        this.tabIdList = tabIdList;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared after the accessors, but it is still set to an empty list when the object is built,
     * because field initializers run at construction wherever they appear.
     */
    private List<Integer> tabIdList = new ArrayList<>();

    /**
     * Inner rather than static, so each MsgList can only be created through an enclosing
     * KeepAliveVO instance. Most fields are public and also have accessors; elementMiddlePram and
     * type are private and reachable only through them.
     */
    public class MsgList implements Serializable {
        public String elementBehind;
        public String elementMiddle;
        private String elementMiddlePram;
        public String elementMiddleSub;
        public String elementPre;
        public String skipPram;
        public int skipType;
        private int type = 0;

        public String getElementBehind() {
            return elementBehind;
        }

        public String getElementMiddle() {
            return elementMiddle;
        }

        public String getElementMiddlePram() {
            return elementMiddlePram;
        }

        public String getElementMiddleSub() {
            return elementMiddleSub;
        }

        public String getElementPre() {
            return elementPre;
        }

        public String getSkipPram() {
            return skipPram;
        }

        public int getSkipType() {
            return skipType;
        }

        public int getType() {
            return type;
        }

        public void setElementBehind(String elementBehind) {
            this.elementBehind = elementBehind;
        }

        public void setElementMiddle(String elementMiddle) {
            this.elementMiddle = elementMiddle;
        }

        public void setElementMiddlePram(String elementMiddlePram) {
            this.elementMiddlePram = elementMiddlePram;
        }

        public void setElementMiddleSub(String elementMiddleSub) {
            this.elementMiddleSub = elementMiddleSub;
        }

        public void setElementPre(String elementPre) {
            this.elementPre = elementPre;
        }

        public void setSkipPram(String skipPram) {
            this.skipPram = skipPram;
        }

        public void setSkipType(int skipType) {
            this.skipType = skipType;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

}
