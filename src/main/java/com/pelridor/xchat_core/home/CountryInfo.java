/*
 * Holds three strings about a country (a value, a URL and a display name) and moves them between
 * Android components as a Parcelable. Instances are either built empty and filled through setters,
 * or rebuilt from a Parcel through CREATOR.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryInfo implements Parcelable {

    private String country;
    private String countryUrl;
    private String countryName;

    /**
     * The empty constructor leaves all three strings null until the setters run.
     */
    public CountryInfo() {
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryUrl() {
        return countryUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryUrl(String countryUrl) {
        this.countryUrl = countryUrl;
    }

    /**
     * Wraps each string in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "CountryInfo{" +
                "country='" + country + '\'' +
                ", countryUrl='" + countryUrl + '\'' +
                ", countryName='" + countryName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.countryUrl);
        dest.writeString(this.countryName);
    }

    /**
     * Reads country, countryUrl and countryName in the same order writeToParcel writes them; that
     * order is the only thing that ties the stored strings to the fields.
     */
    protected CountryInfo(Parcel in) {
        this.country = in.readString();
        this.countryUrl = in.readString();
        this.countryName = in.readString();
    }

    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
}
