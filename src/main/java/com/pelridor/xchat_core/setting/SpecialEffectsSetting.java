package com.pelridor.xchat_core.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @file SpecialEffectsSetting.java
 * @brief 特效设置
 */
public class SpecialEffectsSetting implements Parcelable {
    private boolean isOpenSpecial;
    private boolean isOpenSpecialHead;
    private boolean isOpenSpecialCar;
    private boolean isOpenSpecialGift;

    /**
     * Reads one byte per flag, nonzero meaning true; must read exactly what
     * writeToParcel writes, in the same order.
     */
    protected SpecialEffectsSetting(Parcel in) {
        isOpenSpecial = in.readByte() != 0;
        isOpenSpecialHead = in.readByte() != 0;
        isOpenSpecialCar = in.readByte() != 0;
        isOpenSpecialGift = in.readByte() != 0;
    }

    public static final Creator<SpecialEffectsSetting> CREATOR = new Creator<SpecialEffectsSetting>() {
        @Override
        public SpecialEffectsSetting createFromParcel(Parcel in) {
            return new SpecialEffectsSetting(in);
        }

        @Override
        public SpecialEffectsSetting[] newArray(int size) {
            return new SpecialEffectsSetting[size];
        }
    };

    public boolean isOpenSpecial() {
        return isOpenSpecial;
    }

    public boolean isOpenSpecialCar() {
        return isOpenSpecialCar;
    }

    public boolean isOpenSpecialGift() {
        return isOpenSpecialGift;
    }

    public boolean isOpenSpecialHead() {
        return isOpenSpecialHead;
    }

    public void setOpenSpecial(boolean openSpecial) {
        isOpenSpecial = openSpecial;
    }

    public void setOpenSpecialCar(boolean openSpecialCar) {
        isOpenSpecialCar = openSpecialCar;
    }

    public void setOpenSpecialGift(boolean openSpecialGift) {
        isOpenSpecialGift = openSpecialGift;
    }

    public void setOpenSpecialHead(boolean openSpecialHead) {
        isOpenSpecialHead = openSpecialHead;
    }

    @Override
    public String toString() {
        return "SpecialEffectsSetting{" +
                "isOpenSpecial=" + isOpenSpecial +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds one byte per flag: 1 or 0, main flag first, then head, car and gift. Any field added here needs a
        // matching read in the constructor.
        dest.writeByte((byte) (isOpenSpecial ? 1 : 0));
        dest.writeByte((byte) (isOpenSpecialHead ? 1 : 0));
        dest.writeByte((byte) (isOpenSpecialCar ? 1 : 0));
        dest.writeByte((byte) (isOpenSpecialGift ? 1 : 0));
    }
}
