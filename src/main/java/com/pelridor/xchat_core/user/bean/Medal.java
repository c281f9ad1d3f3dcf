/*
 * Describes one medal — names, description texts, image addresses, grades and flags — and can be
 * flattened into an Android Parcel. getUrlMin falls back to url when urlMin is empty and keeps
 * that fallback. getMedalLevel picks grade or honorMedalGrade depending on type. getMedalDetailsVo
 * copies the two image addresses into a new MedalDetailsVo. writeToParcel and the protected Parcel
 * constructor list all seventeen fields in the same order.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Medal implements Parcelable {

    private String details;
    private String detailsA;
    private String effectiveTime;
    private int id;
    private String name;
    private String nameA;
    private boolean state;
    private int type;
    private String url;
    private String urlMin;

    private int grade;
    private int pit;
    private boolean have;

    public Integer getUrlType() {
        return urlType;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    /**
     * Boxed Integer, so it can be null. It is parceled with writeValue and readValue, which carry
     * null through.
     */
    private Integer urlType;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Starts false for new instances and is restored from the Parcel like the other flags.
     */
    private boolean isVip = false;

    public int getHonorMedalGrade() {
        return honorMedalGrade;
    }

    public void setHonorMedalGrade(int honorMedalGrade) {
        this.honorMedalGrade = honorMedalGrade;
    }

    private int honorMedalGrade;

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

    public int getPit() {
        return pit;
    }

    public void setPit(int pit) {
        this.pit = pit;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDetailsA(String detailsA) {
        this.detailsA = detailsA;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getDetails() {
        return details;
    }

    public String getDetailsA() {
        return detailsA;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameA() {
        return nameA;
    }

    public boolean isState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reading this can change state. With urlMin "" and url "a.png", it stores "a.png" into urlMin
     * and returns it, so toString and writeToParcel later show "a.png" as urlMin. A later setUrl
     * does not update the cached value.
     */
    public String getUrlMin() {
        if (TextUtils.isEmpty(urlMin)) {
            urlMin = url;
        }
        return urlMin;
    }

    public void setUrlMin(String urlMin) {
        this.urlMin = urlMin;
    }

    public String getUrlDynamic() {
        return urlDynamic;
    }

    public void setUrlDynamic(String urlDynamic) {
        this.urlDynamic = urlDynamic;
    }

    /**
     * Starts as the empty string rather than null, so getMedalDetailsVo passes a non-null value
     * unless setUrlDynamic(null) was called.
     */
    private String urlDynamic = "";


    /**
     * Builds a new object on every call and copies only url and urlDynamic. Its grade,
     * honorMedalGrade and type stay 0 and urlType stays null, so that object's own getMedalLevel
     * returns 0.
     */
    public MedalDetailsVo getMedalDetailsVo(){
        MedalDetailsVo medalDetailsVo = new MedalDetailsVo();
        medalDetailsVo.setUrl(url);
        medalDetailsVo.setUrlDynamic(urlDynamic);
        return medalDetailsVo;
    }


    /**
     * Type 1 uses grade and type 2 uses honorMedalGrade. For example, type 2 with honorMedalGrade
     * 5 gives 5, while type 0 or any other value gives 0 whatever the grades hold.
     */
    public int getMedalLevel() {
        if (getType() == 1) {
            return getGrade();
        } else if (getType() == 2) {
            return getHonorMedalGrade();
        } else {
            return 0;
        }
    }

    /**
     * Does not print urlDynamic, isVip or urlType, so two medals that differ only in those fields
     * log the same text.
     */
    @Override
    public String toString() {
        return "Medal{" +
                "details='" + details + '\'' +
                ", detailsA='" + detailsA + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", nameA='" + nameA + '\'' +
                ", state=" + state +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", urlMin='" + urlMin + '\'' +
                ", grade=" + grade +
                ", pit=" + pit +
                ", have=" + have +
                ", honorMedalGrade=" + honorMedalGrade +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.details);
        dest.writeString(this.detailsA);
        dest.writeString(this.effectiveTime);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nameA);
        // Booleans are written as one byte, 1 or 0, and read back as nonzero-means-true.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.urlMin);
        dest.writeInt(this.grade);
        dest.writeInt(this.pit);
        dest.writeByte(this.have ? (byte) 1 : (byte) 0);
        dest.writeInt(this.honorMedalGrade);
        dest.writeString(this.urlDynamic);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        // writeValue records a type tag with the value, so a null urlType round-trips as null
        // instead of failing as writeInt would.
        dest.writeValue(this.urlType);
    }

    public Medal() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding a field on one side only
     * misaligns every field after it.
     */
    protected Medal(Parcel in) {
        this.details = in.readString();
        this.detailsA = in.readString();
        this.effectiveTime = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.nameA = in.readString();
        this.state = in.readByte() != 0;
        this.type = in.readInt();
        this.url = in.readString();
        this.urlMin = in.readString();
        this.grade = in.readInt();
        this.pit = in.readInt();
        this.have = in.readByte() != 0;
        this.honorMedalGrade = in.readInt();
        this.urlDynamic = in.readString();
        this.isVip = in.readByte() != 0;
        // readValue returns the object written by writeValue, or null, and the cast restores the
        // Integer type.
        this.urlType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Looked up by name by the Parcelable machinery to rebuild Medal instances and arrays.
     */
    public static final Creator<Medal> CREATOR = new Creator<Medal>() {
        @Override
        public Medal createFromParcel(Parcel source) {
            return new Medal(source);
        }

        @Override
        public Medal[] newArray(int size) {
            return new Medal[size];
        }
    };
}
