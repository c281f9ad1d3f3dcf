/*
 * Serializable holder for two UserInfo lists and a URL string, with plain getters and setters and
 * no other logic.
 */
package com.pelridor.xchat_core.room.bean;

import com.pelridor.xchat_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RoomStar implements Serializable {
    /**
     * Both lists are null until set. Java serialization of this object also writes each UserInfo
     * element, which works only if UserInfo itself is serializable.
     */
    private List<UserInfo> list;
    private List<UserInfo> luckyGiftRank;
    private String weekGiftRankUrl;

    public List<UserInfo> getList() {
        return list;
    }

    public List<UserInfo> getLuckyGiftRank() {
        return luckyGiftRank;
    }

    public String getWeekGiftRankUrl() {
        return weekGiftRankUrl;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }

    public void setLuckyGiftRank(List<UserInfo> luckyGiftRank) {
        this.luckyGiftRank = luckyGiftRank;
    }

    public void setWeekGiftRankUrl(String weekGiftRankUrl) {
        this.weekGiftRankUrl = weekGiftRankUrl;
    }
}
