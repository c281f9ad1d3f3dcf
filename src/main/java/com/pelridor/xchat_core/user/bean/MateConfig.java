/*
 * Holds a user's matching settings (gender, region, inMatch) and makes them Parcelable so they can
 * be passed between Android components. writeToParcel and the protected Parcel constructor must
 * handle the fields in the same order, and CREATOR is the entry point Android uses to rebuild
 * instances.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配对条件配置
 * public class MateConfig {
 *
 *     {@link #gender} :  int 参考配置表
 *     {@link #region} :  String 用;隔开，参考省市区
 *     {@link #inMatch}:  int 1加入匹配，0没有加入
 * }
 */

public class MateConfig implements Parcelable {
    private int gender;
    private String region;
    private int inMatch;

    public int getGender() {
        return gender;
    }

    public int getInMatch() {
        return inMatch;
    }

    public String getRegion() {
        return region;
    }

    public MateConfig() {
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInMatch(int inMatch) {
        this.inMatch = inMatch;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returning 0 reports that the parcel carries no file descriptors, which holds because only
     * ints and a String are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, String, int in this order; the Parcel constructor must read them back in the
     * same order, or each field takes another field's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gender);
        dest.writeString(this.region);
        dest.writeInt(this.inMatch);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readString can return null,
     * matching a null region that was written.
     */
    protected MateConfig(Parcel in) {
        this.gender = in.readInt();
        this.region = in.readString();
        this.inMatch = in.readInt();
    }

    /**
     * Android looks up this public static field, named CREATOR, to unparcel MateConfig objects;
     * renaming it or making it non-static breaks unparcelling.
     */
    public static final Parcelable.Creator<MateConfig> CREATOR = new Parcelable.Creator<MateConfig>() {
        @Override
        public MateConfig createFromParcel(Parcel source) {
            return new MateConfig(source);
        }

        @Override
        public MateConfig[] newArray(int size) {
            return new MateConfig[size];
        }
    };
}
