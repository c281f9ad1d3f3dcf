/*
 * Parcelable record of a user's uid, grade and online flag. writeToParcel writes it out, and
 * CREATOR rebuilds it through the protected Parcel constructor, which is the only constructor
 * declared.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatusInfo implements Parcelable {
    private long uid;
    private int grade;
    private boolean isOnline;

    /**
     * Reads in exactly the order writeToParcel writes: a long, an int, then one byte. Changing or
     * adding a field means editing both methods together, or every later value is read from the
     * wrong position.
     */
    protected UserStatusInfo(Parcel in) {
        uid = in.readLong();
        grade = in.readInt();
        // Any non-zero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
        isOnline = in.readByte() != 0;
    }

    public int getGrade() {
        return grade;
    }

    public long getUid() {
        return uid;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "UserStatusInfo{" +
                "uid=" + uid +
                ", grade=" + grade +
                ", isOnline=" + isOnline +
                '}';
    }

    public static final Creator<UserStatusInfo> CREATOR = new Creator<UserStatusInfo>() {
        @Override
        public UserStatusInfo createFromParcel(Parcel in) {
            return new UserStatusInfo(in);
        }

        @Override
        public UserStatusInfo[] newArray(int size) {
            return new UserStatusInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only primitives and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(grade);
        // Parcel has no single boolean write used here, so the flag goes out as one byte: 1 for
        // true, 0 for false.
        dest.writeByte((byte) (isOnline ? 1 : 0));
    }
}
