/*
 * Holds one user's profile as shown in a match, with a paired matchingUid and matchingAvatar, and
 * can be flattened into an Android Parcel. Plain getters and setters fill and read the thirteen
 * fields. writeToParcel writes all of them in a fixed order. The protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Accessors for isLove and isNew drop the "is" prefix on the setter side (setLove, setNew), so a
 * reflection-based mapper looking for setIsLove would not find one.
 */
public class MateUserInfo implements Parcelable {

    private int age;
    private String avatar;
    private String distance;
    private String gender;
    private boolean isLove;
    private String matchingAvatar;
    private long matchingUid;
    private String region;
    private long uid;
    private String nick;
    private boolean isNew;
    private int residueDegree;
    /**
     * Set to 0 explicitly. The Parcel constructor restores the value that writeToParcel wrote.
     */
    private int messageRestriction = 0;

    public MateUserInfo() {
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isLove() {
        return isLove;
    }

    public void setLove(boolean love) {
        isLove = love;
    }

    public String getMatchingAvatar() {
        return matchingAvatar;
    }

    public void setMatchingAvatar(String matchingAvatar) {
        this.matchingAvatar = matchingAvatar;
    }

    public long getMatchingUid() {
        return matchingUid;
    }

    public void setMatchingUid(long matchingUid) {
        this.matchingUid = matchingUid;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getResidueDegree() {
        return residueDegree;
    }

    public void setResidueDegree(int residueDegree) {
        this.residueDegree = residueDegree;
    }

    public int getMessageRestriction() {
        return messageRestriction;
    }

    public void setMessageRestriction(int messageRestriction) {
        this.messageRestriction = messageRestriction;
    }

    /**
     * Each string field is wrapped in single quotes even when null, so a null avatar prints as
     * avatar='null' and looks the same as the literal text "null".
     */
    @Override
    public String toString() {
        return "MateUserInfo{" +
            "age=" + age +
            ", avatar='" + avatar + '\'' +
            ", distance='" + distance + '\'' +
            ", gender='" + gender + '\'' +
            ", isLove=" + isLove +
            ", matchingAvatar='" + matchingAvatar + '\'' +
            ", matchingUid=" + matchingUid +
            ", region='" + region + '\'' +
            ", uid=" + uid +
            ", nick='" + nick + '\'' +
            ", isNew=" + isNew +
            ", residueDegree=" + residueDegree +
            ", messageRestriction=" + messageRestriction +
            '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order: int, three strings, byte, string, long, string, long, string,
        // byte, int, int. A new field must go in at the same position in the Parcel constructor.
        dest.writeInt(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.distance);
        dest.writeString(this.gender);
        // Booleans travel as one byte: true becomes 1 and false becomes 0. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isLove ? (byte) 1 : (byte) 0);
        dest.writeString(this.matchingAvatar);
        dest.writeLong(this.matchingUid);
        dest.writeString(this.region);
        dest.writeLong(this.uid);
        dest.writeString(this.nick);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        // residueDegree and messageRestriction are the last two ints. Reading them in swapped
        // order would compile but exchange their values silently.
        dest.writeInt(this.residueDegree);
        dest.writeInt(this.messageRestriction);
    }

    /**
     * Must consume exactly what writeToParcel produced, in order. Reading a long where an int was
     * written would shift every later field, so nick or uid would come back garbled.
     */
    protected MateUserInfo(Parcel in) {
        this.age = in.readInt();
        this.avatar = in.readString();
        this.distance = in.readString();
        this.gender = in.readString();
        // Any nonzero byte counts as true, matching the 1/0 encoding in writeToParcel.
        this.isLove = in.readByte() != 0;
        this.matchingAvatar = in.readString();
        this.matchingUid = in.readLong();
        this.region = in.readString();
        this.uid = in.readLong();
        this.nick = in.readString();
        this.isNew = in.readByte() != 0;
        this.residueDegree = in.readInt();
        this.messageRestriction = in.readInt();
    }

    /**
     * The Parcelable machinery finds this public static field by the name CREATOR. Renaming it or
     * making it non-public stops instances from being rebuilt from a Parcel.
     */
    public static final Creator<MateUserInfo> CREATOR = new Creator<MateUserInfo>() {
        @Override
        public MateUserInfo createFromParcel(Parcel source) {
            return new MateUserInfo(source);
        }

        @Override
        public MateUserInfo[] newArray(int size) {
            // Returns an array of the given size whose slots are all null. The framework fills
            // them afterwards.
            return new MateUserInfo[size];
        }
    };
}
