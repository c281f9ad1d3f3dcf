/*
 * A serializable record for one owned or purchasable item, either a head item or a vehicle,
 * carrying separate headwear and car fields for ids, names and status. It also holds pricing,
 * duration, sharing and display fields. getId, getName and getStatus merge each headwear/car pair
 * into one value, with the headwear side taking priority, so callers can treat both kinds alike.
 * The other getters and setters read and write single fields unchanged.
 */
package com.pelridor.xchat_core.user.bean;

import com.pelridor.xchat_core.bean.GiftCarFillParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 头环情侣座驾信息 </p>
 */

public class HeadwearOrCarInfo implements Serializable {
    /**
     * Starts at -1, but getId never reads this field; only setId writes it and toString prints it.
     */
    private int id = -1;
    private String bubbleName;
    private String bubbleNameA;
    /**
     * Set to 0 and 0L explicitly, which are the same as the Java defaults for these types.
     */
    private int bubbleStatus = 0;
    private long effectiveTime = 0;
    private int price;
    private String svgaName = "";
    private String soundResources = "";
    private int svgaHigh;
    private int svgaWide;
    private boolean svgaCircular;
    private String vapUrl;
    private boolean hasGifPic;
    private int headwearId;
    private int headwearStatus;
    private int carId;
    private int carStatus;
    private String picUrl;
    private boolean use;
    /**
     * The accessors for this field are isVip and setVip, not isIsVip or setIsVip.
     */
    private boolean isVip;
    /**
     * Declares two independent boolean fields, timeLimit and share, in one statement.
     */
    private boolean timeLimit, share;
    private int obtainType;
    private long shareUid;
    private String shareAva;
    private int grade;
    private int isPurse;
    private int type;
    private int typeV2;
    private int hornType;
    private String vggUrl;
    private boolean hasVggPic;
    private String picUrlTwo;
    private int goldPrice;
    /**
     * remainingDay and daysRemaining are separate fields with separate accessors, and nothing here
     * keeps them equal.
     */
    private int remainingDay;
    private int daysRemaining;
    /**
     * headwearName and carName start as empty strings rather than null, because getName calls
     * isEmpty on them directly.
     */
    private String headwearName = "";
    private String carName = "";
    /**
     * Starts as an empty list, and the getter returns this same list instead of a copy.
     */
    private List<GiftCarFillParam> fillParamList = new ArrayList<>();
    private int day;
    private boolean useShare;

    public String getBubbleName() {
        return bubbleName;
    }

    public String getBubbleNameA() {
        return bubbleNameA;
    }

    public int getBubbleStatus() {
        return bubbleStatus;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public int getDay() {
        return day;
    }

    public int getDaysRemaining() {
        return daysRemaining;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public List<GiftCarFillParam> getFillParamList() {
        return fillParamList;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getGrade() {
        return grade;
    }

    public int getHeadwearId() {
        return headwearId;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public int getHeadwearStatus() {
        return headwearStatus;
    }

    public int getHornType() {
        return hornType;
    }

    /**
     * Treats the headwear id as set only when it is positive. It returns headwearId in that case,
     * otherwise a positive carId, otherwise 0. For example, headwearId 0 and carId 12 give 12,
     * while headwearId 5 and carId 12 give 5. Negative ids count as unset.
     */
    public int getId() {
        if (headwearId > 0) {
            return headwearId;
        } else if (carId > 0) {
            return carId;
        }
        return 0;
    }

    public int getIsPurse() {
        return isPurse;
    }

    /**
     * Returns headwearName when it is non-empty, otherwise carName when that is non-empty,
     * otherwise "". Both names must be non-null, since isEmpty is called on them; setting either
     * to null through its setter makes this method throw NullPointerException.
     */
    public String getName() {
        if (!this.headwearName.isEmpty()) {
            return headwearName;
        } else if (!carName.isEmpty()) {
            return carName;
        } else {
            return "";
        }
    }

    public int getObtainType() {
        return obtainType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrlTwo() {
        return picUrlTwo;
    }

    public int getPrice() {
        return price;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public String getShareAva() {
        return shareAva;
    }

    public long getShareUid() {
        return shareUid;
    }

    public String getSoundResources() {
        return soundResources;
    }

    /**
     * Uses the same priority as getId. For example, headwearStatus 0 and carStatus 2 give 2,
     * headwearStatus 1 gives 1 whatever carStatus holds, and 0 means neither status is positive.
     */
    public int getStatus() {
        if (headwearStatus > 0) {
            return headwearStatus;
        } else if (carStatus > 0) {
            return carStatus;
        } else {
            return 0;
        }
    }

    public int getSvgaHigh() {
        return svgaHigh;
    }

    public String getSvgaName() {
        return svgaName;
    }

    public int getSvgaWide() {
        return svgaWide;
    }

    public int getType() {
        return type;
    }

    public int getTypeV2() {
        return typeV2;
    }

    /**
     * Uses the get prefix for a boolean, while the other boolean fields use is accessors.
     */
    public boolean getUseShare() {
        return useShare;
    }

    public String getVapUrl() {
        return vapUrl;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public boolean isHasGifPic() {
        return hasGifPic;
    }

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isSvgaCircular() {
        return svgaCircular;
    }

    public boolean isTimeLimit() {
        return timeLimit;
    }

    public boolean isUse() {
        return use;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setBubbleName(String bubbleName) {
        this.bubbleName = bubbleName;
    }

    public void setBubbleNameA(String bubbleNameA) {
        this.bubbleNameA = bubbleNameA;
    }

    public void setBubbleStatus(int bubbleStatus) {
        this.bubbleStatus = bubbleStatus;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDaysRemaining(int daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setFillParamList(List<GiftCarFillParam> fillParamList) {
        this.fillParamList = fillParamList;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHasGifPic(boolean hasGifPic) {
        this.hasGifPic = hasGifPic;
    }

    public void setHasVggPic(boolean hasVggPic) {
        this.hasVggPic = hasVggPic;
    }

    public void setHeadwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public void setHeadwearStatus(int headwearStatus) {
        this.headwearStatus = headwearStatus;
    }

    public void setHornType(int hornType) {
        this.hornType = hornType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPurse(int isPurse) {
        this.isPurse = isPurse;
    }

    public void setObtainType(int obtainType) {
        this.obtainType = obtainType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicUrlTwo(String picUrlTwo) {
        this.picUrlTwo = picUrlTwo;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public void setShareAva(String shareAva) {
        this.shareAva = shareAva;
    }

    public void setShareUid(long shareUid) {
        this.shareUid = shareUid;
    }

    public void setSoundResources(String soundResources) {
        this.soundResources = soundResources;
    }

    public void setSvgaCircular(boolean svgaCircular) {
        this.svgaCircular = svgaCircular;
    }

    public void setSvgaHigh(int svgaHigh) {
        this.svgaHigh = svgaHigh;
    }

    public void setSvgaName(String svgaName) {
        this.svgaName = svgaName;
    }

    public void setSvgaWide(int svgaWide) {
        this.svgaWide = svgaWide;
    }

    public void setTimeLimit(boolean timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeV2(int typeV2) {
        this.typeV2 = typeV2;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public void setUseShare(boolean useShare) {
        this.useShare = useShare;
    }

    public void setVapUrl(String vapUrl) {
        this.vapUrl = vapUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Prints a subset of the fields under the label GiftOrCarInfo. The car-specific fields, the
     * SVGA sizes and sound, vapUrl, typeV2 and fillParamList are not included, and svgaName is
     * printed without quotes.
     */
    @Override
    public String toString() {
        return "GiftOrCarInfo{" +
                "id=" + id +
                ", bubbleName='" + bubbleName + '\'' +
                ", bubbleNameA='" + bubbleNameA + '\'' +
                ", bubbleStatus=" + bubbleStatus +
                ", effectiveTime=" + effectiveTime +
                ", price=" + price +
                ", svgaName=" + svgaName +
                ", picUrlTwo='" + picUrlTwo + '\'' +
                ", headwearName='" + headwearName + '\'' +
                ", vggUrl='" + vggUrl + '\'' +
                ", hasVggPic=" + hasVggPic +
                ", hasGifPic=" + hasGifPic +
                ", headwearId=" + headwearId +
                ", headwearStatus=" + headwearStatus +
                ", picUrl='" + picUrl + '\'' +
                ", use=" + use +
                ", isVip=" + isVip +
                ", timeLimit=" + timeLimit +
                ", grade=" + grade +
                ", isPurse=" + isPurse +
                ", type=" + type +
                ", hornType=" + hornType +
                ", goldPrice=" + goldPrice +
                ", remainingDay=" + remainingDay +
                ", daysRemaining=" + daysRemaining +
                ", day=" + day +
                ", share=" + share +
                ", obtainType=" + obtainType +
                ", shareUid=" + shareUid +
                ", shareAva='" + shareAva + '\'' +
                '}';
    }
}
