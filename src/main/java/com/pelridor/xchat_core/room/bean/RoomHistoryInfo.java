/*
 * Stores one room entry, with primitives for ids, counts and types and strings for the text and
 * image fields, and passes it through an Android Parcel. getGameModelSvga derives an SVGA asset
 * path from parentPatternId, roomGameId and a ConfigUtil setting rather than returning a stored
 * value. writeToParcel and the Parcel constructor handle only the seventeen fields from roomId to
 * roomPatternId, in the same order. parentPatternId, roomGameId, roomActLive and gameModelSvga are
 * not carried, so a copy rebuilt through CREATOR holds 0, -1, false and null there.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class RoomHistoryInfo implements Parcelable {

    private long roomId;
    private String tagPict;
    private int tagId;
    private String title;
    private String roomDesc;
    private String roomPwd;
    private String avatar;
    private int onlineNum;
    private int memberType;
    private int showTitleType;
    private long uid;
    private String country;
    private String iconList;
    private int gif;
    private String roomNotice;
    private int roomLev;
    private int roomPatternId;
    /**
     * Only the value 1 makes getGameModelSvga return a path; 0, which is both the default and the
     * value after unparceling, gives "".
     */
    private int parentPatternId;
    /**
     * Defaults to -1, which getGameModelSvga handles like any non-zero id by taking the xcz
     * branch; only 0 picks zqz. The Parcel constructor never reads it, so it stays -1 there too.
     */
    private int roomGameId = -1;
    private boolean roomActLive;
    /**
     * Starts null and is replaced on every getGameModelSvga call.
     */
    private String gameModelSvga;

    /**
     * Leaves strings null, numbers 0 and roomGameId -1, so getGameModelSvga returns "" until
     * parentPatternId is set to 1.
     */
    public RoomHistoryInfo() {
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getShowTitleType() {
        return showTitleType;
    }

    public void setShowTitleType(int showTitleType) {
        this.showTitleType = showTitleType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIconList() {
        return iconList;
    }

    public void setIconList(String iconList) {
        this.iconList = iconList;
    }

    public int getGif() {
        return gif;
    }

    public void setGif(int gif) {
        this.gif = gif;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public int getRoomLev() {
        return roomLev;
    }

    public void setRoomLev(int roomLev) {
        this.roomLev = roomLev;
    }

    public int getRoomPatternId() {
        return roomPatternId;
    }

    public void setRoomPatternId(int roomPatternId) {
        this.roomPatternId = roomPatternId;
    }

    public int getParentPatternId() {
        return parentPatternId;
    }

    public void setParentPatternId(int parentPatternId) {
        this.parentPatternId = parentPatternId;
    }

    public int getRoomGameId() {
        return roomGameId;
    }

    public void setRoomGameId(int roomGameId) {
        this.roomGameId = roomGameId;
    }

    public boolean isRoomActLive() {
        return roomActLive;
    }

    public void setRoomActLive(boolean roomActLive) {
        this.roomActLive = roomActLive;
    }

    /**
     * Recomputes the path on every call and stores it over the field, so a value passed to
     * setGameModelSvga is never what this returns. The result is "" unless parentPatternId is 1.
     * Then roomGameId 0 selects the zqz asset and any other value, including the default -1,
     * selects the xcz one. Each comes in its _zd form when ConfigUtil picks the alternate assets.
     * Example: parentPatternId 1, roomGameId 0, alternate assets off gives "room/game/zqz_BQ.svga".
     */
    public String getGameModelSvga() {

        gameModelSvga = "";
        if (1 == this.parentPatternId) {
            if (this.roomGameId == 0) {
                // ConfigUtil is asked on every call, so a change to its asset setting shows up the
                // next time the path is read, without touching this object.
                if (ConfigUtil.INSTANCE.useAlternateAssets()) {
                    gameModelSvga = "room/game/zqz_BQ_zd.svga";
                } else {
                    gameModelSvga = "room/game/zqz_BQ.svga";
                }
            } else {
                if (ConfigUtil.INSTANCE.useAlternateAssets()) {
                    gameModelSvga = "room/game/xcz_BQ_zd.svga";
                } else {
                    gameModelSvga = "room/game/xcz_BQ.svga";
                }
            }
        }
        // The returned string also stays in gameModelSvga, so the field matches the last getter
        // result until setGameModelSvga changes it.
        return gameModelSvga;
    }

    public void setGameModelSvga(String gameModelSvga) {
        this.gameModelSvga = gameModelSvga;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as fixed-width ints and longs and as length-prefixed strings with no type
        // tags, so the constructor must read the same types in the same order; a null string is
        // written with a -1 length and read back as null.
        dest.writeLong(this.roomId);
        dest.writeString(this.tagPict);
        dest.writeInt(this.tagId);
        dest.writeString(this.title);
        dest.writeString(this.roomDesc);
        dest.writeString(this.roomPwd);
        dest.writeString(this.avatar);
        dest.writeInt(this.onlineNum);
        dest.writeInt(this.memberType);
        dest.writeInt(this.showTitleType);
        dest.writeLong(this.uid);
        dest.writeString(this.country);
        dest.writeString(this.iconList);
        dest.writeInt(this.gif);
        dest.writeString(this.roomNotice);
        dest.writeInt(this.roomLev);
        dest.writeInt(this.roomPatternId);
    }

    /**
     * Reads the seventeen written fields in write order, after the field initializers have already
     * set roomGameId to -1; every other field not read here keeps its Java default.
     */
    protected RoomHistoryInfo(Parcel in) {
        this.roomId = in.readLong();
        this.tagPict = in.readString();
        this.tagId = in.readInt();
        this.title = in.readString();
        this.roomDesc = in.readString();
        this.roomPwd = in.readString();
        this.avatar = in.readString();
        this.onlineNum = in.readInt();
        this.memberType = in.readInt();
        this.showTitleType = in.readInt();
        this.uid = in.readLong();
        this.country = in.readString();
        this.iconList = in.readString();
        this.gif = in.readInt();
        this.roomNotice = in.readString();
        this.roomLev = in.readInt();
        this.roomPatternId = in.readInt();
    }

    /**
     * Required by Parcelable so Android can rebuild instances and arrays; it hands each Parcel to
     * the protected constructor above.
     */
    public static final Parcelable.Creator<RoomHistoryInfo> CREATOR = new Parcelable.Creator<RoomHistoryInfo>() {
        @Override
        public RoomHistoryInfo createFromParcel(Parcel source) {
            return new RoomHistoryInfo(source);
        }

        @Override
        public RoomHistoryInfo[] newArray(int size) {
            return new RoomHistoryInfo[size];
        }
    };
}
