/*
 * Carries two flags (isShow, isReceive), a gift page id and two URL strings between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and Android uses CREATOR to rebuild instances from a Parcel.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

public class BuoyVo implements Parcelable {
    private boolean isShow;
    private boolean isReceive;
    private int giftPageId;
    private String skipUrl;
    private String iconUrl;

    public boolean isReceive() {
        return isReceive;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte back as true.
        dest.writeByte((byte) (this.isShow ? 1 : 0));
        dest.writeByte((byte) (this.isReceive ? 1 : 0));
        dest.writeInt(this.giftPageId);
        dest.writeString(this.skipUrl);
        dest.writeString(this.iconUrl);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a Parcel holds no field
     * names, so swapping two reads would put values into the wrong fields.
     */
    protected BuoyVo(Parcel in) {
        this.isShow = in.readByte() != 0;
        this.isReceive = in.readByte() != 0;
        this.giftPageId = in.readInt();
        this.skipUrl = in.readString();
        this.iconUrl = in.readString();
    }

    public static final Creator<BuoyVo> CREATOR = new Creator<BuoyVo>() {
        @Override
        public BuoyVo createFromParcel(Parcel source) {
            return new BuoyVo(source);
        }

        @Override
        public BuoyVo[] newArray(int size) {
            return new BuoyVo[size];
        }
    };
}
