/*
 * Holds the details of one room as boxed fields, lists of RoomDetailKv, RoomMemberBase and Medal
 * entries, and follow and membership flags, and moves them through an Android Parcel.
 * writeToParcel fixes the field order. The Parcel constructor, which CREATOR uses, and
 * readFromParcel read the same sixteen values back in exactly that order, so a field added or
 * moved must change all three together. The fields are boxed so null survives the trip, because
 * writeValue and readValue carry null and a null list is read back as null.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_core.user.bean.Medal;

import java.util.List;

public class RoomDetail implements Parcelable {

    private Long uid;
    private Long roomId;
    private String title;
    private String avatar;
    private String roomDesc;
    private Integer grade;
    private Integer exp;
    private Integer expMax;
    private List<RoomDetailKv> privilege;
    private List<RoomDetailKv> welfare;
    private List<RoomMemberBase> member;
    private List<Medal> roomMedal;
    /**
     * Boolean rather than boolean, so an absent value stays null instead of turning into false;
     * isFollow has getFollow and setFollow, while isMember can only be set, through
     * setMember(Boolean).
     */
    private Boolean isFollow;
    private Boolean isMember;
    private Long memberNum;
    private Long memberMax;

    /**
     * Leaves every field null, so callers of the getters must handle null until the setters or
     * readFromParcel fill them.
     */
    public RoomDetail() {
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getExp() {
        return exp;
    }

    public Integer getExpMax() {
        return expMax;
    }

    public Boolean getFollow() {
        return isFollow;
    }

    public Integer getGrade() {
        return grade;
    }

    public List<RoomMemberBase> getMember() {
        return member;
    }

    public Long getMemberMax() {
        return memberMax;
    }

    public Long getMemberNum() {
        return memberNum;
    }

    public List<RoomDetailKv> getPrivilege() {
        return privilege;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public Long getRoomId() {
        return roomId;
    }

    public List<Medal> getRoomMedal() {
        return roomMedal;
    }

    public String getTitle() {
        return title;
    }

    public Long getUid() {
        return uid;
    }

    public List<RoomDetailKv> getWelfare() {
        return welfare;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExp(Integer exp) {
        this.exp = exp;
    }

    public void setExpMax(Integer expMax) {
        this.expMax = expMax;
    }

    public void setFollow(Boolean follow) {
        isFollow = follow;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    /**
     * Overloads setMember(List): a Boolean argument sets the isMember flag, not the member list,
     * so the argument's static type decides which field changes, and a bare null argument does not
     * compile because it matches both overloads.
     */
    public void setMember(Boolean member) {
        isMember = member;
    }

    public void setMemberMax(Long memberMax) {
        this.memberMax = memberMax;
    }

    public void setMemberNum(Long memberNum) {
        this.memberNum = memberNum;
    }

    public void setPrivilege(List<RoomDetailKv> privilege) {
        this.privilege = privilege;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setRoomMedal(List<Medal> roomMedal) {
        this.roomMedal = roomMedal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setWelfare(List<RoomDetailKv> welfare) {
        this.welfare = welfare;
    }

    /**
     * Sets the member list; the Boolean overload above writes isMember instead.
     */
    public void setMember(List<RoomMemberBase> member) {
        this.member = member;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type, so a null uid is written as null and
        // readValue returns null instead of a number.
        dest.writeValue(this.uid);
        dest.writeValue(this.roomId);
        dest.writeString(this.title);
        dest.writeString(this.avatar);
        dest.writeString(this.roomDesc);
        dest.writeValue(this.grade);
        dest.writeValue(this.exp);
        dest.writeValue(this.expMax);
        // writeTypedList writes a count and then each element through its own writeToParcel; a
        // null list is written as a -1 count, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.privilege);
        dest.writeTypedList(this.welfare);
        dest.writeTypedList(this.member);
        dest.writeTypedList(this.roomMedal);
        dest.writeValue(this.isFollow);
        dest.writeValue(this.isMember);
        dest.writeValue(this.memberNum);
        dest.writeValue(this.memberMax);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor; the Parcel must be
     * positioned at the start of data written by writeToParcel, or every later field is read from
     * the wrong place.
     */
    public void readFromParcel(Parcel source) {
        this.uid = (Long) source.readValue(Long.class.getClassLoader());
        this.roomId = (Long) source.readValue(Long.class.getClassLoader());
        this.title = source.readString();
        this.avatar = source.readString();
        this.roomDesc = source.readString();
        this.grade = (Integer) source.readValue(Integer.class.getClassLoader());
        this.exp = (Integer) source.readValue(Integer.class.getClassLoader());
        this.expMax = (Integer) source.readValue(Integer.class.getClassLoader());
        // Each list is rebuilt with its element type's CREATOR; privilege and welfare share
        // RoomDetailKv, so swapping their order here would not fail, it would only exchange the
        // two lists.
        this.privilege = source.createTypedArrayList(RoomDetailKv.CREATOR);
        this.welfare = source.createTypedArrayList(RoomDetailKv.CREATOR);
        this.member = source.createTypedArrayList(RoomMemberBase.CREATOR);
        this.roomMedal = source.createTypedArrayList(Medal.CREATOR);
        this.isFollow = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.isMember = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.memberNum = (Long) source.readValue(Long.class.getClassLoader());
        this.memberMax = (Long) source.readValue(Long.class.getClassLoader());
    }

    /**
     * Reads the same sixteen values as readFromParcel, and the two bodies have to stay identical
     * to match writeToParcel.
     */
    protected RoomDetail(Parcel in) {
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.roomId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.avatar = in.readString();
        this.roomDesc = in.readString();
        this.grade = (Integer) in.readValue(Integer.class.getClassLoader());
        this.exp = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expMax = (Integer) in.readValue(Integer.class.getClassLoader());
        this.privilege = in.createTypedArrayList(RoomDetailKv.CREATOR);
        this.welfare = in.createTypedArrayList(RoomDetailKv.CREATOR);
        this.member = in.createTypedArrayList(RoomMemberBase.CREATOR);
        this.roomMedal = in.createTypedArrayList(Medal.CREATOR);
        this.isFollow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isMember = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.memberNum = (Long) in.readValue(Long.class.getClassLoader());
        this.memberMax = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Lets Android rebuild single RoomDetail objects and arrays of them from a Parcel, as every
     * Parcelable needs.
     */
    public static final Parcelable.Creator<RoomDetail> CREATOR = new Parcelable.Creator<RoomDetail>() {
        @Override
        public RoomDetail createFromParcel(Parcel source) {
            return new RoomDetail(source);
        }

        @Override
        public RoomDetail[] newArray(int size) {
            return new RoomDetail[size];
        }
    };
}
