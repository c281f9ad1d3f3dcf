/*
 * Holds one row of the CP ranking and tells a multi-type list adapter which layout to use for it.
 * User data comes in pairs of fields suffixed 1 and 2 (uid, head, nick, gender), plus shared sweet
 * and rank strings, an index and a KeepsakeShow. All of these are plain getters and setters with
 * no checks. getItemType derives the row's view type from the top and otherFirst flags alone.
 */
package com.pelridor.xchat_core.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;

/**
 * CP榜单
 */
public class CpRankInfo implements MultiItemEntity {
    private String uid1;
    private String uid2;
    private String head1;
    private String head2;
    private String sweet;
    private String rank;
    private int gender1;
    private int gender2;
    private String nick1;
    private String nick2;
    private boolean otherFirst; // 是否為普通第一行数据
    private boolean top; //是否为第一行数据
    private int index;
    private KeepsakeShow useKeepsake;
    /**
     * dataType is stored independently of the view type; setting it does not change getItemType's
     * answer.
     */
    private int dataType;

    /**
     * These numbers serve as adapter view-type codes and must stay distinct from each other for
     * rows to get separate layouts.
     */
    public static int VIEW_TYPE_RANK_NEW = 96;

    public static int VIEW_TYPE_RANK = 97;

    public static int VIEW_TYPE_RANK_TOP_OTHER = 98;

    public static int VIEW_TYPE_RANK_TOP = 99;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public KeepsakeShow getUseKeepsake() {
        return useKeepsake;
    }

    public void setUseKeepsake(KeepsakeShow useKeepsake) {
        this.useKeepsake = useKeepsake;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isOtherFirst() {
        return otherFirst;
    }

    public void setOtherFirst(boolean otherFirst) {
        this.otherFirst = otherFirst;
    }

    public String getUid1() {
        return uid1;
    }

    public void setUid1(String uid1) {
        this.uid1 = uid1;
    }

    public String getUid2() {
        return uid2;
    }

    public void setUid2(String uid2) {
        this.uid2 = uid2;
    }

    public String getHead1() {
        return head1;
    }

    public void setHead1(String head1) {
        this.head1 = head1;
    }

    public String getHead2() {
        return head2;
    }

    public void setHead2(String head2) {
        this.head2 = head2;
    }

    public String getSweet() {
        return sweet;
    }

    public void setSweet(String sweet) {
        this.sweet = sweet;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getGender1() {
        return gender1;
    }

    public void setGender1(int gender1) {
        this.gender1 = gender1;
    }

    public int getGender2() {
        return gender2;
    }

    public void setGender2(int gender2) {
        this.gender2 = gender2;
    }

    public String getNick1() {
        return nick1;
    }

    public void setNick1(String nick1) {
        this.nick1 = nick1;
    }

    public String getNick2() {
        return nick2;
    }

    public void setNick2(String nick2) {
        this.nick2 = nick2;
    }

    /**
     * top is checked first, so a row with both flags set gets VIEW_TYPE_RANK_TOP (99). otherFirst
     * alone gives VIEW_TYPE_RANK_TOP_OTHER (98), and a row with neither flag, the default for new
     * objects, gives VIEW_TYPE_RANK (97).
     */
    @Override
    public int getItemType() {
        if(isTop()){
            return VIEW_TYPE_RANK_TOP;
        } else if (isOtherFirst()){
            return VIEW_TYPE_RANK_TOP_OTHER;
        }
        return VIEW_TYPE_RANK;
    }
}
