/*
 * Parcelable description of a room bubble item with names, status, time, price, picture flags, use
 * and VIP state, a fill-parameter list and a second animation URL. The Parcel constructor and
 * readFromParcel each read the same ten values in the order writeToParcel writes them. VIP, grade,
 * picUrlTwo, the fill list, vapUrl, typeV2 and both day counts travel only in memory, so a
 * parcelled copy holds their defaults.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_core.bean.GiftCarFillParam;

import java.util.ArrayList;
import java.util.List;

public class RoomQiPao implements Parcelable {

    /**
     * id starts at -1, and bubbleStatus and effectiveTime at 0, for objects built with the no-arg
     * constructor.
     */
    private int id = -1;
    private String bubbleName;
    private String bubbleNameA;
    private int bubbleStatus = 0;
    private long effectiveTime = 0;
    private int price;
    private boolean hasVggPic;
    private String picUrl;
    private boolean use;
    private boolean isVip;
    private int grade;
    private String picUrlTwo;

    /**
     * Starts as an empty ArrayList, so new and unparcelled instances return a non-null list.
     * setFillParamList swaps in the caller's list by reference and can store null.
     */
    private List<GiftCarFillParam> fillParamList = new ArrayList<>();
    private String vapUrl;
    private int typeV2;

    public void setFillParamList(List<GiftCarFillParam> fillParamList) {
        this.fillParamList = fillParamList;
    }


    public String getVapUrl() {
        return vapUrl;
    }

    public void setVapUrl(String vapUrl) {
        this.vapUrl = vapUrl;
    }

    public int getTypeV2() {
        return typeV2;
    }

    public void setTypeV2(int typeV2) {
        this.typeV2 = typeV2;
    }

    private int type; // 气泡类型


    public boolean isVip() {
        return isVip;
    }


    public void setVip(boolean vip) {
        isVip = vip;
    }


    public int getGrade() {
        return grade;
    }


    public void setGrade(int grade) {
        this.grade = grade;
    }


    public String getPicUrlTwo() {
        return picUrlTwo;
    }


    public void setPicUrlTwo(String picUrlTwo) {
        this.picUrlTwo = picUrlTwo;
    }

    private int remainingDay;
    private int day;

    public List<GiftCarFillParam> getFillParamList() {
        return fillParamList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBubbleName() {
        return bubbleName;
    }

    public void setBubbleName(String bubbleName) {
        this.bubbleName = bubbleName;
    }

    public String getBubbleNameA() {
        return bubbleNameA;
    }

    public void setBubbleNameA(String bubbleNameA) {
        this.bubbleNameA = bubbleNameA;
    }

    public int getBubbleStatus() {
        return bubbleStatus;
    }

    public void setBubbleStatus(int bubbleStatus) {
        this.bubbleStatus = bubbleStatus;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }


    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    public void setHasVggPic(boolean hasVggPic) {
        this.hasVggPic = hasVggPic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out fillParamList, vapUrl and typeV2.
     */
    @Override
    public String toString() {
        return "RoomQiPao{" +
               "id=" + id +
               ", bubbleName='" + bubbleName + '\'' +
               ", bubbleNameA='" + bubbleNameA + '\'' +
               ", bubbleStatus=" + bubbleStatus +
               ", effectiveTime=" + effectiveTime +
               ", price=" + price +
               ", picUrlTwo=" + picUrlTwo +
               ", hasVggPic=" + hasVggPic +
               ", picUrl='" + picUrl + '\'' +
               ", use=" + use +
               ", isVip=" + isVip +
               ", grade=" + grade +
               ", type=" + type +
               ", remainingDay=" + remainingDay +
               ", day=" + day +
               '}';
    }

    public RoomQiPao() {
    }

    /**
     * Reads the ten parcelled values in write order. Field initializers run first, so an
     * unparcelled object keeps an empty fillParamList, and the other unparcelled fields stay at
     * their defaults.
     */
    protected RoomQiPao(Parcel in) {
        id = in.readInt();
        bubbleName = in.readString();
        bubbleNameA = in.readString();
        bubbleStatus = in.readInt();
        effectiveTime = in.readLong();
        price = in.readInt();
        hasVggPic = in.readByte() != 0;
        picUrl = in.readString();
        use = in.readByte() != 0;
        type = in.readInt();
    }

    /**
     * Parcelable entry point; createFromParcel delegates to the Parcel constructor, and newArray
     * sizes arrays for Android.
     */
    public static final Creator<RoomQiPao> CREATOR = new Creator<RoomQiPao>() {
        @Override
        public RoomQiPao createFromParcel(Parcel in) {
            return new RoomQiPao(in);
        }

        @Override
        public RoomQiPao[] newArray(int size) {
            return new RoomQiPao[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match both the Parcel constructor and readFromParcel, so a new field
     * has to be appended in all three. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bubbleName);
        dest.writeString(bubbleNameA);
        dest.writeInt(bubbleStatus);
        dest.writeLong(effectiveTime);
        dest.writeInt(price);
        dest.writeByte((byte) (hasVggPic ? 1 : 0));
        dest.writeString(picUrl);
        dest.writeByte((byte) (use ? 1 : 0));
        dest.writeInt(type);
    }

    /**
     * Overwrites only the ten parcelled fields of an existing instance and leaves VIP, grade,
     * days, picUrlTwo, vapUrl, typeV2 and the fill list as they were. The Parcel must be
     * positioned at data written by writeToParcel.
     */
    public void readFromParcel(Parcel inp) {
        id = inp.readInt();
        bubbleName = inp.readString();
        bubbleNameA = inp.readString();
        bubbleStatus = inp.readInt();
        effectiveTime = inp.readLong();
        price = inp.readInt();
        hasVggPic = inp.readByte() != 0;
        picUrl = inp.readString();
        use = inp.readByte() != 0;
        type = inp.readInt();
    }

}
