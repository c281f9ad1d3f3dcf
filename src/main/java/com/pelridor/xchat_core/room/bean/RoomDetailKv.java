/*
 * Moves one room detail entry between Android components as a Parcel. The parcel constructor and
 * writeToParcel must handle id, name, url and obtainType in the same order.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One privilege or welfare entry of a room's detail, and how the user obtained it.
 */
public class RoomDetailKv implements Parcelable {
    private int id;
    private String name;
    private String url;
    private int obtainType;

    public RoomDetailKv() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order; reordering either side would put values
     * into the wrong fields.
     */
    protected RoomDetailKv(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        obtainType = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getObtainType() {
        return obtainType;
    }

    /**
     * obtainType is the only field that can be changed after creation.
     */
    public void setObtainType(int obtainType) {
        this.obtainType = obtainType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(obtainType);
    }

    /**
     * Android uses this to rebuild entries from a Parcel and to allocate arrays of them.
     */
    public static final Creator<RoomDetailKv> CREATOR = new Creator<RoomDetailKv>() {
        @Override
        public RoomDetailKv createFromParcel(Parcel source) {
            return new RoomDetailKv(source);
        }

        @Override
        public RoomDetailKv[] newArray(int size) {
            return new RoomDetailKv[size];
        }
    };
}
