/*
 * Carries one home-screen room entry: the fields of RoomInfo plus the host's nickname, gender, VIP
 * grade and country, the room level, and display values such as showLine and badge. It moves
 * between Android components as a Parcelable. The parent's fields are written first, then this
 * class's fields in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.bean.RoomExtraVo;

public class HomeRoom extends RoomInfo implements Parcelable {
    public int showLine = 0;
    public String badge;
    private String nick;
    private int gender;
    private int vipGrade;
    private int seqNo;
    private String country;
    private int roomLev;
    private RoomExtraVo roomExtraVo;
    private boolean roomActLive;

    public boolean isRoomActLive() {
        return roomActLive;
    }

    public void setRoomActLive(boolean roomActLive) {
        this.roomActLive = roomActLive;
    }

    /**
     * Calls super(in) first so RoomInfo's fields are consumed before gender. The rest is read in
     * exactly the order writeToParcel writes it, and reordering either side shifts every later
     * value. roomExtraVo and roomActLive are not read, so they come back as null and false after
     * unparceling.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        nick = in.readString();
        seqNo = in.readInt();
        showLine = in.readInt();
        vipGrade = in.readInt();
        badge = in.readString();
        country = in.readString();
        roomLev = in.readInt();
    }

    /**
     * Leaves every field at its default (showLine 0, objects null, booleans false) for code that
     * fills the object through setters.
     */
    public HomeRoom() {

    }

    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * onlineNum is inherited from RoomInfo; these two accessors read and write that parent field.
     */
    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }


    public RoomExtraVo getRoomExtraVo() {
        return roomExtraVo;
    }

    public int getRoomLev() {
        return roomLev;
    }

    public void setRoomLev(int roomLev) {
        this.roomLev = roomLev;
    }

    public void setRoomExtraVo(RoomExtraVo roomExtraVo) {
        this.roomExtraVo = roomExtraVo;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parent writes first so the byte layout matches the Parcel constructor. Only the eight
     * fields listed here follow it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeString(nick);
        dest.writeInt(seqNo);
        dest.writeInt(showLine);
        dest.writeInt(vipGrade);
        dest.writeString(badge);
        dest.writeString(country);
        dest.writeInt(roomLev);
    }
}
