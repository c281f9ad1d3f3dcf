/*
 * Parcelable holder of fourteen values with getters, setters, a toString, and parceling through
 * writeToParcel and the protected Parcel constructor that CREATOR calls. Every field other than
 * the String ones is boxed, so an object built with the no-argument constructor holds nulls until
 * its setters run. writeToParcel cannot write a null number or flag, so it replaces each one with
 * 0 or false. Strings pass through writeString and readString and can stay null.
 */
package com.pelridor.xchat_core.result;

import android.os.Parcel;
import android.os.Parcelable;

public class NewRecommend implements Parcelable{

    /**
     * Boxed like the other non-String fields, so it starts as null and reads as null through
     * getUid until it is set.
     */
    private Long uid;
    private Long erbanNo;
    private String avatar;
    private String nick;
    private Byte gender;
    private Double totalNum;
    private Integer nobleId;
    private String nobleName;
    private Byte rankHide;
    private Boolean hasPrettyNo;
    private Integer experLevel;
    private Integer charmLevel;
    private Integer vipGrade;
    private String country;

    /**
     * Android's unmarshalling entry point. createFromParcel passes the parcel to the protected
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<NewRecommend> CREATOR = new Creator<NewRecommend>() {
        @Override
        public NewRecommend createFromParcel(Parcel in) {
            return new NewRecommend(in);
        }

        @Override
        public NewRecommend[] newArray(int size) {
            return new NewRecommend[size];
        }
    };

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public NewRecommend() {
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getCharmLevel() {
        return charmLevel;
    }

    public String getCountry() {
        return country;
    }

    public Long getErbanNo() {
        return erbanNo;
    }

    public Integer getExperLevel() {
        return experLevel;
    }

    public Byte getGender() {
        return gender;
    }

    /**
     * 是否是靓号
     */
    public Boolean getHasPrettyNo() {
        return hasPrettyNo;
    }

    public String getNick() {
        return nick;
    }

    public Integer getNobleId() {
        return nobleId;
    }

    public String getNobleName() {
        return nobleName;
    }

    public Byte getRankHide() {
        return rankHide;
    }

    public Double getTotalNum() {
        return totalNum;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getVipGrade() {
        return vipGrade;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(Integer charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setErbanNo(Long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setExperLevel(Integer experLevel) {
        this.experLevel = experLevel;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }

    public void setHasPrettyNo(Boolean hasPrettyNo) {
        this.hasPrettyNo = hasPrettyNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNobleId(Integer nobleId) {
        this.nobleId = nobleId;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public void setRankHide(Byte rankHide) {
        this.rankHide = rankHide;
    }

    public void setTotalNum(Double totalNum) {
        this.totalNum = totalNum;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVipGrade(Integer vipGrade) {
        this.vipGrade = vipGrade;
    }

    @Override
    public String toString() {
        return "NewRecommend{" +
                "uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", gender=" + gender +
                ", totalNum=" + totalNum +
                ", nobleId=" + nobleId +
                ", nobleName='" + nobleName + '\'' +
                ", rankHide=" + rankHide +
                ", hasPrettyNo=" + hasPrettyNo +
                ", experLevel=" + experLevel +
                ", charmLevel=" + charmLevel +
                ", vipGrade=" + vipGrade +
                ", country='" + country + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every boxed field is unboxed as it is written, a null one as 0 or false. The order here must match
     * NewRecommend(Parcel) exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid != null ? uid : 0L);
        dest.writeLong(erbanNo != null ? erbanNo : 0L);
        dest.writeString(avatar);
        dest.writeString(nick);
        // gender is a Byte, and the constant 0 fits in a byte, so the conditional expression has
        // type byte and matches writeByte directly. A null gender writes 0.
        dest.writeByte(gender != null ? gender : 0);
        dest.writeDouble(totalNum != null ? totalNum : 0d);
        dest.writeInt(nobleId != null ? nobleId : 0);
        dest.writeString(nobleName);
        dest.writeInt(rankHide != null ? rankHide.byteValue() : 0);
        // Only Boolean.TRUE writes 1. Both false and null write 0, so the reader cannot tell a
        // null hasPrettyNo from false.
        dest.writeByte((byte) (Boolean.TRUE.equals(hasPrettyNo) ? 1 : 0));
        dest.writeInt(experLevel != null ? experLevel : 0);
        dest.writeInt(charmLevel != null ? charmLevel : 0);
        dest.writeInt(vipGrade != null ? vipGrade : 0);
        dest.writeString(country);
    }

    /**
     * Each primitive read is autoboxed into its field. A field that was null when written
     * therefore comes back as 0 or false, not null. For example, uid null is written as 0L and
     * read back as Long 0.
     */
    protected NewRecommend(Parcel in) {
        uid = in.readLong();
        erbanNo = in.readLong();
        avatar = in.readString();
        nick = in.readString();
        gender = in.readByte();
        totalNum = in.readDouble();
        nobleId = in.readInt();
        nobleName = in.readString();
        rankHide = in.readByte();
        // Any nonzero byte counts as true, so the 1 written for Boolean.TRUE restores true.
        hasPrettyNo = in.readByte() != 0;
        experLevel = in.readInt();
        charmLevel = in.readInt();
        vipGrade = in.readInt();
        country = in.readString();
    }
}
