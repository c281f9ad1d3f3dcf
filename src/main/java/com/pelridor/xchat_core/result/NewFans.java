/*
 * Parcelable holder of fifteen values with getters, setters and a toString. The Parcel round trip
 * goes through writeToParcel and the protected Parcel constructor, which CREATOR calls. Both
 * methods must handle the fields in the same order and with the same types: adding or moving a
 * field means changing both together. The fields go into the parcel in a fixed order that is not
 * the order they are declared in, since time comes before isFriend and onLine.
 */
package com.pelridor.xchat_core.result;

import android.os.Parcel;
import android.os.Parcelable;

public class NewFans implements Parcelable {

    private long uid;
    private String nick;
    private String avatar;
    private boolean valid;
    private String roomBack;
    private int type;
    private int gender;
    private int operatorStatus;
    private String title;
    private int experLevel;
    private int vipGrade;
    private boolean onLine;
    private long time;
    /**
     * Boxed, so it is null until setFriend is called. isFriend() can then return null, and
     * unboxing that result into a boolean throws NullPointerException.
     */
    private Boolean isFriend;
    private int svipGrade;

    /**
     * Android's unmarshalling entry point. createFromParcel hands the parcel to the protected
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<NewFans> CREATOR = new Creator<NewFans>() {
        @Override
        public NewFans createFromParcel(Parcel in) {
            return new NewFans(in);
        }

        @Override
        public NewFans[] newArray(int size) {
            return new NewFans[size];
        }
    };

    /**
     * Leaves every field at its Java default (0, false or null), for code that fills the object
     * through its setters.
     */
    public NewFans() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public String getRoomBack() {
        return roomBack;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    /**
     * Returns the boxed value, which may be null. Its setter is setFriend, not setIsFriend.
     */
    public Boolean isFriend() {
        return isFriend;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setFriend(Boolean friend) {
        isFriend = friend;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setRoomBack(String roomBack) {
        this.roomBack = roomBack;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    @Override
    public String toString() {
        return "NewFans{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", valid=" + valid +
                ", roomBack='" + roomBack + '\'' +
                ", type=" + type +
                ", gender=" + gender +
                ", operatorStatus=" + operatorStatus +
                ", title='" + title + '\'' +
                ", experLevel=" + experLevel +
                ", vipGrade=" + vipGrade +
                ", onLine=" + onLine +
                ", time=" + time +
                ", isFriend=" + isFriend +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte. For example, valid true goes out as 1 and comes back
     * through readByte() != 0 as true. Strings go through writeString, which can carry null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(roomBack);
        dest.writeInt(type);
        dest.writeInt(gender);
        dest.writeInt(operatorStatus);
        dest.writeString(title);
        dest.writeInt(experLevel);
        dest.writeInt(vipGrade);
        dest.writeLong(time);
        // This line writes isFriend as a 1 or 0 byte, with null written as 0.
        dest.writeByte((byte) (Boolean.TRUE.equals(isFriend) ? 1 : 0));
        dest.writeByte((byte) (onLine ? 1 : 0));
        dest.writeInt(svipGrade);
    }

    /**
     * Must read in exactly the order writeToParcel wrote. Reading one field out of place shifts
     * every later value without raising an error, because Parcel reads raw bytes by position.
     */
    protected NewFans(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        valid = in.readByte() != 0;
        roomBack = in.readString();
        type = in.readInt();
        gender = in.readInt();
        operatorStatus = in.readInt();
        title = in.readString();
        experLevel = in.readInt();
        vipGrade = in.readInt();
        time = in.readLong();
        // A null isFriend was written as 0, so it comes back as Boolean false and not null. After
        // this constructor runs, isFriend is never null.
        isFriend = in.readByte() != 0;
        onLine = in.readByte() != 0;
        svipGrade = in.readInt();
    }
}
