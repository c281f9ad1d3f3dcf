/*
 * Holds one country's names in several forms, an abbreviation, a code, a flag string and a picture
 * URL, and passes them through an Android Parcel as seven strings in a fixed order. getNameNew
 * picks between the Arabic and the default name from the current locale, and toString prints the
 * name fields, abbreviation, code and flag string.
 */
package com.pelridor.xchat_core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_framework.util.util.ConfigUtil;

/**
 * 功能：国籍信息
 */
public class CountryRegionInfo implements Parcelable {

    public static final String ALL_COUNTRY = "all";

    private String nameCn;
    private String nameAr;
    private String name;
    private String picUrl;

    private String abbreviation;
    /**
     * Only code starts empty; the other strings stay null until set, and after unparceling code
     * holds whatever was written, null included.
     */
    private String code = "";
    private String nationFlagStr;


    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getNameCn() {
        return nameCn;
    }

    /**
     * Returns nameAr when ConfigUtil.LocaleHelper.isArabic() is true, otherwise name; nameCn is
     * never chosen here, and a null nameAr is returned as null rather than falling back to name.
     */
    public String getNameNew() {
        if (ConfigUtil.LocaleHelper.isArabic()) {
            return nameAr;
        }
        return name;
    }

    public String getNationFlagStr() {
        return nationFlagStr;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNationFlagStr(String nationFlagStr) {
        this.nationFlagStr = nationFlagStr;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Prints six fields; picUrl is not included.
     */
    @Override
    public String toString() {
        return "CountryRegionInfo{" + "name='" + name + '\'' +
                ", nameAr='" + nameAr + '\'' +
                ", nameCn='" + nameCn + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", code='" + code + '\'' +
                ", nationFlagStr='" + nationFlagStr + '\'' +
                '}';
    }

    /**
     * Writes seven strings in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.nameAr);
        dest.writeString(this.nameCn);
        dest.writeString(this.abbreviation);
        dest.writeString(this.code);
        dest.writeString(this.nationFlagStr);
        dest.writeString(this.picUrl);
    }

    public CountryRegionInfo() {
    }

    /**
     * Reads must follow the write order: name, nameAr, nameCn, abbreviation, code, nationFlagStr,
     * picUrl.
     */
    protected CountryRegionInfo(Parcel in) {
        this.name = in.readString();
        this.nameAr = in.readString();
        this.nameCn = in.readString();
        this.abbreviation = in.readString();
        this.code = in.readString();
        this.nationFlagStr = in.readString();
        this.picUrl = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild objects;
     * createFromParcel hands off to the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<CountryRegionInfo> CREATOR = new Creator<CountryRegionInfo>() {
        @Override
        public CountryRegionInfo createFromParcel(Parcel source) {
            return new CountryRegionInfo(source);
        }

        @Override
        public CountryRegionInfo[] newArray(int size) {
            return new CountryRegionInfo[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
