/*
 * Carries one medal's detail text, a long time value, image addresses, and current and maximum
 * grade, and can be flattened into an Android Parcel. Apart from toString and the Parcel pair,
 * every method is a plain getter or setter. writeToParcel and the protected Parcel constructor
 * share one field order, and CREATOR is the entry point the framework uses to rebuild instances.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MedalDetail implements Parcelable {

    private String detail;
    private long time;
    private String url;
    private int grade;
    private int gradeMax;

    public String getUrlDynamic() {
        return urlDynamic;
    }

    public void setUrlDynamic(String urlDynamic) {
        this.urlDynamic = urlDynamic;
    }

    /**
     * Starts as the empty string rather than null.
     */
    private String urlDynamic = "";

    public Integer getUrlType() {
        return urlType;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    /**
     * Boxed so it can be null. It is written with writeValue, which preserves null.
     */
    private Integer urlType;

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getDetail() {
        return detail;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getGrade() {
        return grade;
    }

    public int getGradeMax() {
        return gradeMax;
    }

    public void setGradeMax(int gradeMax) {
        this.gradeMax = gradeMax;
    }

    @Override
    public String toString() {
        return "MedalDetail{" +
                "detail='" + detail + '\'' +
                ", time=" + time +
                ", url='" + url + '\'' +
                ", grade=" + grade +
                ", urlDynamic='" + urlDynamic + '\'' +
                ", urlType=" + urlType +
                ", gradeMax=" + gradeMax +
                '}';
    }

    /**
     * No file descriptors among the fields, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: string, long, string, int, int, string, value. The Parcel constructor reads the same sequence.
        dest.writeString(this.detail);
        dest.writeLong(this.time);
        dest.writeString(this.url);
        dest.writeInt(this.grade);
        dest.writeInt(this.gradeMax);
        dest.writeString(this.urlDynamic);
        dest.writeValue(this.urlType);
    }

    public MedalDetail() {
    }

    /**
     * Must mirror writeToParcel. A field added on one side only shifts all later reads, for
     * example gradeMax would pick up urlDynamic's bytes.
     */
    protected MedalDetail(Parcel in) {
        this.detail = in.readString();
        this.time = in.readLong();
        this.url = in.readString();
        this.grade = in.readInt();
        this.gradeMax = in.readInt();
        this.urlDynamic = in.readString();
        // Returns null when null was written, otherwise the stored Integer.
        this.urlType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The framework locates this public static field by name to create MedalDetail objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<MedalDetail> CREATOR = new Parcelable.Creator<MedalDetail>() {
        @Override
        public MedalDetail createFromParcel(Parcel source) {
            return new MedalDetail(source);
        }

        @Override
        public MedalDetail[] newArray(int size) {
            return new MedalDetail[size];
        }
    };
}
