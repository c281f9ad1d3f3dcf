/*
 * Serializable description of one pattern option: a name, an alternate name, an id, an image URL,
 * a gold price and a lock flag, with plain getters and setters. PatternResult holds a list of
 * these.
 */
package com.pelridor.erban.avroom.bean;

import java.io.Serializable;

public class PatternVo implements Serializable {

    /**
     * Both names start as empty strings instead of null, so they can be shown without a null check
     * unless a setter later passes null.
     */
    private String name = "";
    private String arName = "";
    private int patternId;
    private String url;
    private int gold;
    private int lock;

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPatternId() {
        return patternId;
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }
}
