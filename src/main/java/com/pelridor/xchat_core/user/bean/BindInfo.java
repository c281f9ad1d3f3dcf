/*
 * Holds a phone number, a country string and an int isPhone, and passes them through an Android
 * Parcel: writeToParcel writes the three values, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：绑定手机信息
 */
public class BindInfo implements Parcelable {
    /**
     * Phone and country start empty rather than null for objects built with the no-argument
     * constructor; the Parcel constructor replaces them with whatever was written, null included.
     */
    private String phone = "";
    private String country = "";
    private int isPhone;

    public String getCountry() {
        return country;
    }

    public int getIsPhone() {
        return isPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIsPhone(int isPhone) {
        this.isPhone = isPhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order phone, country, isPhone must match the reads in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeString(this.phone);
        dest.writeString(this.country);
        dest.writeInt(this.isPhone);
    }

    public BindInfo() {
    }

    protected BindInfo(Parcel in) {
        this.phone = in.readString();
        this.country = in.readString();
        this.isPhone = in.readInt();
    }

    public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
        @Override
        public BindInfo createFromParcel(Parcel source) {
            return new BindInfo(source);
        }

        @Override
        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
