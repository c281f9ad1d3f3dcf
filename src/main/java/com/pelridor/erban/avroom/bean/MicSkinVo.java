/*
 * Serializable description of one mic skin: an id, two names, a gold price, two day counts, a lock
 * flag, a VIP limit and two image URLs, with plain getters and setters only. PatternResult carries
 * a list of these.
 */
package com.pelridor.erban.avroom.bean;

import java.io.Serializable;

public class MicSkinVo implements Serializable {

    /**
     * A new instance starts with id 1 and useDay 30 rather than zero, so an object whose setters
     * are never called still reports these two values.
     */
    private int id = 1;
    private String name;
    private int day;
    private int gold;
    private int useDay = 30;
    private int lock;
    private String micUrl;
    private String url;
    private int vipLimit;

    private String arName;

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public int getVipLimit() {
        return vipLimit;
    }

    public void setVipLimit(int vipLimit) {
        this.vipLimit = vipLimit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getUseDay() {
        return useDay;
    }

    public void setUseDay(int useDay) {
        this.useDay = useDay;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getMicUrl() {
        return micUrl;
    }

    public void setMicUrl(String micUrl) {
        this.micUrl = micUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
