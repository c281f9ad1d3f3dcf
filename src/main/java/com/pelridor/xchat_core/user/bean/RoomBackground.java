/*
 * Parcelable description of a room background item: id, image URL, purchase, state, VIP and use
 * flags, type, grade, price, duration and timing values. Instances move between Android components
 * through writeToParcel and the Parcel constructor. Those two must handle fields in exactly the
 * same order, and booleans cross as single bytes. urlDynamic and urlType are outside that pairing
 * and live only in memory.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomBackground implements Parcelable {

    /**
     * Codes meant for backgroundType: three positive and two negative. Nothing here checks them,
     * so setBackgroundType accepts any int.
     */
    public static final int BG_TYPE_1 = 1;
    public static final int BG_TYPE_2 = 2;
    public static final int BG_TYPE_3 = 3;
    public static final int BG_TYPE_4 = -1;
    public static final int BG_TYPE_5 = -2;
    /**
     * Stays -1 until setId is called, so an object made with the no-arg constructor reports id -1.
     */
    private int id = -1;
    private String url;
    private boolean isPurchase;
    private boolean state;
    private boolean isVip;
    private int backgroundType;
    private int grade;
    private int price;
    private int day;
    private long effectiveTime;
    private int localBgId;
    private boolean isUse;
    private int hornType;
    private int remainingDay;
    /**
     * Starts as an empty string rather than null. writeToParcel skips this field and urlType, so a
     * copy rebuilt from a Parcel has "" here and null in urlType.
     */
    private String urlDynamic = "";
    private Integer urlType;


    /**
     * Reads each value in the order writeToParcel wrote it. Changing the order on one side only
     * shifts every later value; reading state before isPurchase, for instance, would swap those
     * two flags. Any nonzero byte comes back as true.
     */
    protected RoomBackground(Parcel in) {
        id = in.readInt();
        url = in.readString();
        isPurchase = in.readByte() != 0;
        state = in.readByte() != 0;
        isVip = in.readByte() != 0;
        backgroundType = in.readInt();
        grade = in.readInt();
        price = in.readInt();
        day = in.readInt();
        effectiveTime = in.readLong();
        localBgId = in.readInt();
        isUse = in.readByte() != 0;
        hornType = in.readInt();
        remainingDay = in.readInt();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<RoomBackground> CREATOR = new Creator<RoomBackground>() {
        @Override
        public RoomBackground createFromParcel(Parcel in) {
            return new RoomBackground(in);
        }

        @Override
        public RoomBackground[] newArray(int size) {
            return new RoomBackground[size];
        }
    };

    public int getBackgroundType() {
        return backgroundType;
    }

    public int getDay() {
        return day;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public int getGrade() {
        return grade;
    }

    public int getHornType() {
        return hornType;
    }

    public int getId() {
        return id;
    }

    public int getLocalBgId() {
        return localBgId;
    }

    public int getPrice() {
        return price;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public String getUrl() {
        return url;
    }


    public boolean isPurchase() {
        return isPurchase;
    }

    public boolean isState() {
        return state;
    }

    public boolean isUse() {
        return isUse;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHornType(int hornType) {
        this.hornType = hornType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalBgId(int localBgId) {
        this.localBgId = localBgId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Leaves id at -1, urlDynamic at "" and every other field at its Java default.
     */
    public RoomBackground() {

    }

    /**
     * Lists the fourteen parcelled fields only; urlDynamic and urlType do not appear.
     */
    @Override
    public String toString() {
        return "RoomBackground{" +
               "id=" + id +
               ", url='" + url + '\'' +
               ", isPurchase=" + isPurchase +
               ", state=" + state +
               ", isVip=" + isVip +
               ", backgroundType=" + backgroundType +
               ", grade=" + grade +
               ", price=" + price +
               ", day=" + day +
               ", effectiveTime=" + effectiveTime +
               ", localBgId=" + localBgId +
               ", isUse=" + isUse +
               ", hornType=" + hornType +
               ", remainingDay=" + remainingDay +
               '}';
    }

    /**
     * Returning 0 declares that the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values in a fixed order that the Parcel constructor mirrors. A new field
     * must be appended on both sides at the same position. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeByte((byte) (isPurchase ? 1 : 0));
        dest.writeByte((byte) (state ? 1 : 0));
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeInt(backgroundType);
        dest.writeInt(grade);
        dest.writeInt(price);
        dest.writeInt(day);
        dest.writeLong(effectiveTime);
        dest.writeInt(localBgId);
        dest.writeByte((byte) (isUse ? 1 : 0));
        dest.writeInt(hornType);
        dest.writeInt(remainingDay);
    }

    public void setUrlDynamic(String urlDynamic) {
        this.urlDynamic = urlDynamic;
    }

    public String getUrlDynamic() {
        return urlDynamic;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    public Integer getUrlType() {
        return urlType;
    }
}
