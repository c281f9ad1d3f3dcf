/*
 * Carries one broadcast message with its room ids, sender uid, send time as two strings, and the
 * sender's avatar, nick, gender, number, birth and two grade values. It moves between Android
 * components as a Parcelable. writeToParcel writes all fourteen fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The public
 * empty constructor leaves every field at its default, to be filled through setters.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeBroadcast implements Parcelable {

    private long id;
    private long roomId;
    private long roomUid;
    private String msg;
    private long sendUid;
    /**
     * crateTime is kept as a String rather than a long, and crateTimeStr is a second string form
     * of the time; this class never parses or checks either one.
     */
    private String crateTime;
    private String crateTimeStr;
    private String avatar;
    private String nick;
    private int gender;
    private long erbanNo;
    /**
     * birth is a long with no unit fixed by this class; it is only copied through the Parcel and
     * the accessors.
     */
    private long birth;
    private int svipGrade;
    private int vipGrade;

    public HomeBroadcast() {

    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirth() {
        return birth;
    }

    public String getCrateTime() {
        return crateTime;
    }

    public String getCrateTimeStr() {
        return crateTimeStr;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getSendUid() {
        return sendUid;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setCrateTime(String crateTime) {
        this.crateTime = crateTime;
    }

    public void setCrateTimeStr(String crateTimeStr) {
        this.crateTimeStr = crateTimeStr;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    /**
     * Lists eleven of the fourteen fields, leaving out birth, svipGrade and vipGrade. It prints
     * crateTime without quotes, while msg, crateTimeStr, avatar and nick are quoted.
     */
    @Override
    public String toString() {
        return "HomeBroadcast{" +
                "id=" + id +
                ", roomId=" + roomId +
                ", roomUid=" + roomUid +
                ", msg='" + msg + '\'' +
                ", sendUid=" + sendUid +
                ", crateTime=" + crateTime +
                ", crateTimeStr='" + crateTimeStr + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", gender=" + gender +
                ", erbanNo=" + erbanNo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longs, strings and ints go out in declaration order. A new field must be added at the
        // same position here and in the Parcel constructor, or every read after it shifts.
        dest.writeLong(this.id);
        dest.writeLong(this.roomId);
        dest.writeLong(this.roomUid);
        dest.writeString(this.msg);
        dest.writeLong(this.sendUid);
        dest.writeString(this.crateTime);
        dest.writeString(this.crateTimeStr);
        dest.writeString(this.avatar);
        dest.writeString(this.nick);
        dest.writeInt(this.gender);
        dest.writeLong(this.erbanNo);
        dest.writeLong(this.birth);
        dest.writeInt(this.svipGrade);
        dest.writeInt(this.vipGrade);
    }

    /**
     * Mirrors writeToParcel call for call: readLong where writeLong was used, readString for
     * writeString and readInt for writeInt. A type mismatch, such as readInt for the 8-byte id,
     * would misalign every field after it.
     */
    protected HomeBroadcast(Parcel in) {
        this.id = in.readLong();
        this.roomId = in.readLong();
        this.roomUid = in.readLong();
        this.msg = in.readString();
        this.sendUid = in.readLong();
        this.crateTime = in.readString();
        this.crateTimeStr = in.readString();
        this.avatar = in.readString();
        this.nick = in.readString();
        this.gender = in.readInt();
        this.erbanNo = in.readLong();
        this.birth = in.readLong();
        this.svipGrade = in.readInt();
        this.vipGrade = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild HomeBroadcast objects from a Parcel, and newArray returns a
     * typed array of the requested size with every slot null.
     */
    public static final Creator<HomeBroadcast> CREATOR = new Creator<HomeBroadcast>() {
        @Override
        public HomeBroadcast createFromParcel(Parcel source) {
            return new HomeBroadcast(source);
        }

        @Override
        public HomeBroadcast[] newArray(int size) {
            return new HomeBroadcast[size];
        }
    };
}
