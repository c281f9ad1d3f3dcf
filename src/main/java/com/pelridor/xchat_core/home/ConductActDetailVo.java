/*
 * Holds the details of an activity a user started, as public fields with getters and setters, and
 * is Serializable so the object can travel whole. Two getters turn the begin and end timestamps
 * into display text through TimeUtils.formatFullDateTime. isCread asks the account core for the
 * current uid to tell whether that user created the activity. The nested RoomActBanner carries the
 * theme's banner picture, id, name and type icon and name.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.io.Serializable;

/**
 * <p> 发起的活动详情
 */
public class ConductActDetailVo implements Serializable {
    public String avatar;
    /**
     * beginTime, endTime, creUid and roomUid are boxed Longs, so they can be null when not set,
     * unlike the primitive int fields, which default to 0.
     */
    public Long beginTime;
    public Long creUid;
    public Long endTime;
    public String explain;
    public boolean follow;
    public int followNum;
    public int gold;
    public int id;
    public String nick;
    public Long roomUid;
    public int state;
    public RoomActBanner theme;


    public String getAvatar() {
        return avatar;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    /**
     * Builds the display form of beginTime by passing the boxed value as is to
     * TimeUtils.formatFullDateTime; getBeginTime still returns the raw number.
     */
    public String getBeginTimeNew() {
        return TimeUtils.formatFullDateTime(beginTime);
    }

    public Long getCreUid() {
        return creUid;
    }

    public Long getEndTime() {
        return endTime;
    }

    /**
     * Builds the display form of endTime the same way getBeginTimeNew does for beginTime.
     */
    public String getEndTimeNew() {
        return TimeUtils.formatFullDateTime(endTime);
    }

    public String getExplain() {
        return explain;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public Long getRoomUid() {
        return roomUid;
    }

    public int getState() {
        return state;
    }

    public RoomActBanner getTheme() {
        return theme;
    }

    /**
     * Unboxes creUid with longValue(), so a null creUid throws NullPointerException. Otherwise it
     * returns true only when creUid equals the uid the account core reports as current; for
     * example, creUid 1001 with current uid 1001 gives true, and with current uid 1002 gives
     * false.
     */
    public boolean isCread() {
        return creUid.longValue() == CoreManager.getCore(IAccountCore.class).getCurrentUid();
    }

    public boolean isFollow() {
        return follow;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreUid(Long creUid) {
        this.creUid = creUid;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomUid(Long roomUid) {
        this.roomUid = roomUid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTheme(RoomActBanner theme) {
        this.theme = theme;
    }

    /**
     * RoomActBanner is a non-static inner class, so each instance is tied to an enclosing
     * ConductActDetailVo and can only be created through one. Java serialization of a banner also
     * writes that outer object.
     */
    public class RoomActBanner implements Serializable {
        public String bannerPic;
        public Long id;
        public String name;
        public String typeIcon;
        public String typeName;


        public String getBannerPic() {
            return bannerPic;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTypeIcon() {
            return typeIcon;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setBannerPic(String bannerPic) {
            this.bannerPic = bannerPic;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTypeIcon(String typeIcon) {
            this.typeIcon = typeIcon;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
