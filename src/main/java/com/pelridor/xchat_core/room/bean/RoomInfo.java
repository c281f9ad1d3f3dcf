/*
 * Holds one chat room's state as a mutable bean, mostly private fields behind getters and setters
 * plus a few public fields read directly. It implements Android's Parcelable: writeToParcel emits
 * a fixed sequence of values, the protected Parcel constructor reads them back in exactly that
 * sequence, and CREATOR hands that constructor to the framework. Only part of the fields travel
 * through the parcel, so the rest come back at their constructor or Java defaults after a round
 * trip. isCheckBoss is the one method with logic, ranking a user id against two stored ids.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_core.user.bean.RoomFrameVO;
import com.pelridor.xchat_core.user.bean.RoomTitleVO;

import java.util.ArrayList;
import java.util.List;

public class RoomInfo implements Parcelable {
    private String backgroundDynamic;
    private List<BannerInfo> banners;
    private String blastGrade;  //爆礼物等级
    private int rocketTime;
    private String rocketGrade;
    private long rocketWater;
    private boolean showEgg;
    private boolean buyLock;
    private long uid;
    /**
     * Public and also reachable through getRoomPwd and setRoomPwd, so both paths share the one
     * field; the same holds for tagId, tagPict, onlineNum and title.
     */
    public String roomPwd;
    /**
     * The empty-string initializer runs in both constructors, but the Parcel constructor then
     * replaces it with whatever readString returns, which is null if null was written.
     */
    private String avatar = "";
    private String roomTag;
    public int tagId;
    private int gif;
    public String tagPict;
    /**
     * 房间在线人数
     */
    public int onlineNum;
    private int officeUser;
    private long roomId;
    public String title;
    private int type;
    private String roomNotice;
    private String roomDesc;
    /**
     * 房主设置的房间背景图URL
     */
    private String backPic;
    private int factor;
    /**
     * After unparcelling this is always a newly allocated ArrayList filled by readList, so it is
     * non-null on a rebuilt instance.
     */
    private List<Integer> hideFace;
    private boolean valid;
    /* *
     * 用户身份，仅登录状态才有意义
     *  0-普通用户，1-房主，2-平台管理员
     */
    private int operatorStatus;
    /**
     * title of the meeting room
     */
    private String meetingName;
    // 1--加密房间，0不是
    private int isPermitRoom;
    private long timeInterval;
    /**
     * Kept apart from isPermitRoom; the two are parcelled as separate values and nothing in this
     * class keeps them in step.
     */
    private boolean needPws;
    private String background;
    private long totalWealth;
    private String memberCharge;
    private int totalWealthRank;
    /**
     * Boxed so it can hold null; it is parcelled with writeValue and readValue, which carry the
     * null case that writeInt could not.
     */
    private Integer nameplate;
    private String familyName;
    private long familyUid;
    /**
     * Parcelled with writeTypedList and rebuilt through Medal.CREATOR, so Medal has to remain
     * Parcelable for the round trip to work.
     */
    private List<Medal> roomMedal;
    private String roomMemberTitle;
    private long erbanNo;

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setRoomMemberTitle(String roomMemberTitle) {
        this.roomMemberTitle = roomMemberTitle;
    }

    public void setRoomMedal(List<Medal> roomMedal) {
        this.roomMedal = roomMedal;
    }

    public void setFamilyUid(long familyUid) {
        this.familyUid = familyUid;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setNameplate(Integer nameplate) {
        this.nameplate = nameplate;
    }

    public void setTotalWealthRank(int totalWealthRank) {
        this.totalWealthRank = totalWealthRank;
    }

    public void setMemberCharge(String memberCharge) {
        this.memberCharge = memberCharge;
    }

    public void setTotalWealth(long totalWealth) {
        this.totalWealth = totalWealth;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setNeedPws(boolean needPws) {
        this.needPws = needPws;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public RoomFrameVO getRoomFrameVO() {
        return roomFrameVO;
    }

    public void setRoomFrameVO(RoomFrameVO roomFrameVO) {
        this.roomFrameVO = roomFrameVO;
    }

    /**
     * Not written to the parcel, so a RoomInfo rebuilt from a Parcel has this as null.
     */
    private RoomFrameVO roomFrameVO;

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public int getRoomGameId() {
        return roomGameId;
    }

    public void setRoomGameId(int roomGameId) {
        this.roomGameId = roomGameId;
    }

    /**
     * Not parcelled; a rebuilt instance reports 0.
     */
    private int roomGameId;

    /* * 麦序皮肤 */
    private int micSkinId;

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public String getRoomMemberTitle() {
        return roomMemberTitle;
    }

    public String getBlastGrade() {
        return blastGrade;
    }

    public void setBlastGrade(String blastGrade) {
        this.blastGrade = blastGrade;
    }

    private boolean screen;

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    public boolean isScreen() {
        return screen;
    }

    public long getsBossUid() {
        return sBossUid;
    }

    public void setsBossUid(long sBossUid) {
        this.sBossUid = sBossUid;
    }

    public long getBossUid() {
        return bossUid;
    }

    public void setBossUid(long bossUid) {
        this.bossUid = bossUid;
    }

    /**
     * Neither this nor bossUid is parcelled, so after a round trip both are 0 and isCheckBoss(0)
     * then returns 2.
     */
    private long sBossUid;
    private long bossUid;

    public void setMicSkinId(int micSkinId) {
        this.micSkinId = micSkinId;
    }

    public int getPatternUpAdmin() {
        return patternUpAdmin;
    }

    public void setPatternUpAdmin(int patternUpAdmin) {
        this.patternUpAdmin = patternUpAdmin;
    }

    //管理员是否可以上下麦
    private int patternUpAdmin;

    /* * 房间模式Id */
    private int roomPatternId;

    /**
     * An int rather than a boolean; it is parcelled with writeInt, so any value set survives the
     * round trip.
     */
    private int isFollow;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    /* * 房间标题对象 */
    private RoomTitleVO roomTitleVO;
    private String sayHello;

    private int grade;

    public String getIconList() {
        return iconList;
    }

    public void setIconList(String iconList) {
        this.iconList = iconList;
    }

    private String iconList;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public boolean isPkAdminOpen() {
        return pkAdminOpen;
    }

    public void setPkAdminOpen(boolean pkAdminOpen) {
        this.pkAdminOpen = pkAdminOpen;
    }

    /**
     * Not parcelled; a rebuilt instance reports false.
     */
    private boolean pkAdminOpen;


    private boolean alarmEnable;

    /**
     * Not parcelled, so it is null on a rebuilt instance.
     */
    private List<String> weekSupportTop;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public int getGif() {
        return gif;
    }

    public void setGif(int gif) {
        this.gif = gif;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public int getFactor() {
        return factor;
    }

    public void setFactor(int factor) {
        this.factor = factor;
    }

    public List<Integer> getHideFace() {
        return hideFace;
    }

    public void setHideFace(List<Integer> hideFace) {
        this.hideFace = hideFace;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    public boolean isNeedPws() {
        return needPws;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * 密聊开黑房间--代表普通房间
     */
    public static final int ROOMTYPE_LIGHT_CHAT = 2;
    public static final int ROOMTYPE_AUCTION = 1;

    /* *
     * home party
     */
    public static final int ROOMTYPE_HOME_PARTY = 3;

    public int getOfficeUser() {
        return officeUser;
    }

    public boolean isRoomMicCharm() {
        return roomMicCharm;
    }

    public void setRoomMicCharm(boolean roomMicCharm) {
        this.roomMicCharm = roomMicCharm;
    }

    /**
     * Not parcelled; a rebuilt instance reports false.
     */
    private boolean roomMicCharm;

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;

    public String getMemberCharge() {
        return memberCharge;
    }

    public long getTotalWealth() {
        return totalWealth;
    }

    public String getBackground() {
        return background;
    }

    public String getBackgroundDynamic() {
        return backgroundDynamic;
    }

    public void setBackgroundDynamic(String backgroundDynamic) {
        this.backgroundDynamic = backgroundDynamic;
    }

    public int getTotalWealthRank() {
        return totalWealthRank;
    }

    public Integer getNameplate() {
        return nameplate;
    }

    public String getFamilyName() {
        return familyName;
    }

    public long getFamilyUid() {
        return familyUid;
    }

    public List<Medal> getRoomMedal() {
        return roomMedal;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public List<String> getWeekSupportTop() {
        return weekSupportTop;
    }

    public void setWeekSupportTop(List<String> weekSupportTop) {
        this.weekSupportTop = weekSupportTop;
    }

    public boolean isAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public RoomTitleVO getRoomTitleVO() {
        return roomTitleVO;
    }

    public void setRoomTitleVO(RoomTitleVO roomTitleVO) {
        this.roomTitleVO = roomTitleVO;
    }

    /**
     * Checks sBossUid first, then bossUid: with sBossUid 7 and bossUid 9, uid 7 gives 2, uid 9
     * gives 1 and uid 3 gives -1; if both stored ids equal the same uid the answer is 2.
     */
    public int isCheckBoss(long uid) {
        if (uid == sBossUid) {
            return 2;
        } else if (uid == bossUid) {
            return 1;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.roomPwd);
        dest.writeString(this.avatar);
        dest.writeString(this.roomTag);
        dest.writeInt(this.tagId);
        dest.writeInt(this.gif);
        dest.writeString(this.tagPict);
        dest.writeInt(this.onlineNum);
        dest.writeInt(this.officeUser);
        dest.writeLong(this.roomId);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.roomNotice);
        dest.writeString(this.roomDesc);
        dest.writeString(this.backPic);
        dest.writeInt(this.factor);
        // Written with writeList, so the list elements are stored as generic values and read back
        // with the Integer class loader.
        dest.writeList(this.hideFace);
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.operatorStatus);
        dest.writeString(this.meetingName);
        dest.writeInt(this.isPermitRoom);
        // Written here, between isPermitRoom and key, even though the sign field is declared far
        // below; the reader expects it at this position.
        dest.writeByte(this.sign ? (byte) 1 : (byte) 0);
        dest.writeString(this.key);
        dest.writeByte(this.alarmEnable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeInterval);
        dest.writeByte(this.needPws ? (byte) 1 : (byte) 0);
        dest.writeString(this.background);
        dest.writeLong(this.totalWealth);
        dest.writeByte(this.screen ? (byte) 1 : (byte) 0);
        dest.writeString(this.memberCharge);
        dest.writeByte(this.buyLock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showEgg ? (byte) 1 : (byte) 0);
        dest.writeLong(this.rocketWater);
        dest.writeInt(this.rocketTime);
        dest.writeString(this.rocketGrade);
        dest.writeString(this.blastGrade);
        // writeValue tags the value with its type, which lets a null nameplate round-trip as null.
        dest.writeValue(this.nameplate);
        dest.writeString(this.familyName);
        dest.writeLong(this.familyUid);
        dest.writeInt(this.totalWealthRank);
        dest.writeString(this.iconList);
        dest.writeInt(this.isFollow);
        dest.writeInt(this.grade);
        // Writes the medals through each Medal's own writeToParcel.
        dest.writeTypedList(this.roomMedal);
        dest.writeInt(this.roomPatternId);
        dest.writeString(this.roomMemberTitle);
        // Last value in the stream; the Parcel constructor also ends on parentPatternId.
        dest.writeInt(this.parentPatternId);
    }

    /**
     * Sets the non-zero defaults: buyLock true, rocketTime -1, rocketGrade "1", blastGrade "-1",
     * micSkinId 1, and empty strings for roomMemberTitle and sayHello. The Parcel constructor
     * repeats the same list.
     */
    public RoomInfo() {
        this.buyLock = true;
        this.showEgg = false;
        this.rocketTime = -1;
        this.rocketGrade = "1";
        this.blastGrade = "-1";
        this.roomMemberTitle = "";
        this.sayHello = "";
        this.micSkinId = 1;
    }

    public void setSayHello(String sayHello) {
        this.sayHello = sayHello;
    }

    public int getRoomPatternId() {
        return roomPatternId;
    }

    public void setRoomPatternId(int roomPatternId) {
        this.roomPatternId = roomPatternId;
    }

    /**
     * Applies the no-arg defaults first, then overwrites most of them from the parcel; sayHello
     * and micSkinId are never read, so only those two keep their defaults, while other unparcelled
     * fields stay at Java defaults.
     */
    protected RoomInfo(Parcel in) {
        this.buyLock = true;
        this.showEgg = false;
        this.rocketTime = -1;
        this.rocketGrade = "1";
        this.blastGrade = "-1";
        this.roomMemberTitle = "";
        this.sayHello = "";
        this.micSkinId = 1;
        this.uid = in.readLong();
        this.roomPwd = in.readString();
        this.avatar = in.readString();
        this.roomTag = in.readString();
        this.tagId = in.readInt();
        this.gif = in.readInt();
        this.tagPict = in.readString();
        this.onlineNum = in.readInt();
        this.officeUser = in.readInt();
        this.roomId = in.readLong();
        this.title = in.readString();
        this.type = in.readInt();
        this.roomNotice = in.readString();
        this.roomDesc = in.readString();
        this.backPic = in.readString();
        this.factor = in.readInt();
        // A fresh list is needed because readList fills the list passed in rather than returning
        // one.
        this.hideFace = new ArrayList<>();
        in.readList(this.hideFace, Integer.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 written for each boolean.
        this.valid = in.readByte() != 0;
        this.operatorStatus = in.readInt();
        this.meetingName = in.readString();
        this.isPermitRoom = in.readInt();
        this.sign = in.readByte() != 0;
        this.key = in.readString();
        this.alarmEnable = in.readByte() != 0;
        this.timeInterval = in.readLong();
        this.needPws = in.readByte() != 0;
        this.background = in.readString();
        this.totalWealth = in.readLong();
        this.screen = in.readByte() != 0;
        this.memberCharge = in.readString();
        this.buyLock = in.readByte() != 0;
        this.showEgg = in.readByte() != 0;
        this.rocketWater = in.readLong();
        this.rocketTime = in.readInt();
        this.rocketGrade = in.readString();
        this.blastGrade = in.readString();
        // readValue returns Object, so the cast recovers the Integer; a written null comes back as
        // null.
        this.nameplate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.familyName = in.readString();
        this.familyUid = in.readLong();
        this.totalWealthRank = in.readInt();
        this.iconList = in.readString();
        this.isFollow = in.readInt();
        this.grade = in.readInt();
        // Builds a new ArrayList of Medal from the typed list written by writeTypedList.
        this.roomMedal = in.createTypedArrayList(Medal.CREATOR);
        this.roomPatternId = in.readInt();
        this.roomMemberTitle = in.readString();
        this.parentPatternId = in.readInt();
    }

    public int getParentPatternId() {
        return parentPatternId;
    }

    public void setParentPatternId(int parentPatternId) {
        this.parentPatternId = parentPatternId;
    }

    /* * 父模式的id */
    private int parentPatternId;

    public boolean isBuyLock() {
        return buyLock;
    }

    public void setBuyLock(boolean buyLock) {
        this.buyLock = buyLock;
    }

    public int getRocketTime() {
        return rocketTime;
    }

    public void setRocketTime(int rocketTime) {
        this.rocketTime = rocketTime;
    }

    public String getRocketGrade() {
        return rocketGrade;
    }

    public void setRocketGrade(String rocketGrade) {
        this.rocketGrade = rocketGrade;
    }

    public long getRocketWater() {
        return rocketWater;
    }

    public void setRocketWater(long rocketWater) {
        this.rocketWater = rocketWater;
    }


    public boolean isShowEgg() {
        return showEgg;
    }

    public void setShowEgg(boolean showEgg) {
        this.showEgg = showEgg;
    }

    /**
     * The framework finds this static CREATOR field to rebuild RoomInfo objects; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<RoomInfo> CREATOR = new Parcelable.Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
    /**
     * 是否签约
     */
    private boolean sign;

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public int getMicSkinId() {
        return micSkinId;
    }

    public String getSayHello() {
        return sayHello;
    }
}
