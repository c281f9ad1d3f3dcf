/*
 * Carries a room member's uid, url and type between Android components through a Parcel. Because
 * uid and type are boxed and may be null, each is written with a one-byte presence flag ahead of
 * its value, and the Parcel constructor reads the same flags in the same order.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only constructor takes a Parcel, so instances come from CREATOR or from a subclass.
 */
public class RoomMemberBase implements Parcelable {
    private Long uid;
    private String url;
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.uid);
        }
        dest.writeString(this.url);
        if (this.type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.type);
        }
    }

    /**
     * Must read flag and value in the order writeToParcel wrote them; a flag of 0 leaves the field
     * null and reads no value after it.
     */
    protected RoomMemberBase(Parcel in) {
        if (in.readByte() == 0) {
            this.uid = null;
        } else {
            this.uid = in.readLong();
        }
        // readString restores the url, including null if null was written.
        this.url = in.readString();
        if (in.readByte() == 0) {
            this.type = null;
        } else {
            this.type = in.readInt();
        }
    }

    /**
     * The framework looks up this static CREATOR field; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<RoomMemberBase> CREATOR = new Parcelable.Creator<RoomMemberBase>() {
        @Override
        public RoomMemberBase createFromParcel(Parcel source) {
            return new RoomMemberBase(source);
        }

        @Override
        public RoomMemberBase[] newArray(int size) {
            return new RoomMemberBase[size];
        }
    };
}
