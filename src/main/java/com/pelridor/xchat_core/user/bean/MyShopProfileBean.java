/*
 * Serializable record of one item the user owns in the shop: remaining days, expiry, id, names,
 * type, two picture addresses, gold price, worn and dynamic flags, horn type and grade. Every
 * method is a plain getter or setter with no checks, so null strings and negative numbers are
 * stored as given.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the fields. Changing them
 * breaks reading copies serialized before the change.
 */
public class MyShopProfileBean implements Serializable {
    //还剩多少天过期
    private int surplusDay;

    //过期日期
    private int effectiveTime;

    //传过来的ID
    private long id;

    //名字
    private String name;

    private int type;

    //预览图
    private String picUrl;

    private String picUrlTwo;

    private int goldPrice;

    //是否佩戴
    private boolean use;

    /**
     * 是否是动态效果
     */
    private boolean dynamic;


    //喇叭属性
    private int hornType;


    private int grade;

    /**
     * effectiveTime is an int, so it holds values only up to 2147483647.
     */
    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getHornType() {
        return hornType;
    }

    public void setHornType(int hornType) {
        this.hornType = hornType;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrlTwo() {
        return picUrlTwo;
    }

    public void setPicUrlTwo(String picUrlTwo) {
        this.picUrlTwo = picUrlTwo;
    }

    public String getNameA() {
        return nameA;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGrade() {
        return grade;
    }

    /**
     * Declared after its accessors, which Java allows. Declaration position does not affect access
     * or serialization.
     */
    private String nameA;

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public void setSurplusDay(int surplusDay) {
        this.surplusDay = surplusDay;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
