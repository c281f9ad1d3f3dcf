/*
 * Profile of one user as the server returns it, as UserCoreImpl caches and sends it, and as
 * UserDbCoreImpl saves it as JSON. It implements Serializable, so Java serialization also needs
 * every non-null nested object to be Serializable or it throws NotSerializableException. Object
 * and list fields start null, and nothing here gives them a default, so callers check before use.
 * Fields without a setter can't be changed by the code shown, so a new value needs a fresh fetch
 * through UserCoreImpl.
 */
package com.pelridor.xchat_core.user.bean;

public class UserInfo implements java.io.Serializable {
    /**
     * Key of the UserCoreImpl cache and of the UserDbCoreImpl preferences; keep compares it with
     * the signed-in uid to decide whether to fire onCurrentUserInfoUpdate.
     */
    private long uid;
    private long erbanNo;
    /**
     * Sent as "nick" by profileParams only when not null; the same holds for avatar, userDesc and
     * country.
     */
    private String nick;
    private String avatar;
    /**
     * profileParams treats 0 as unset and leaves it out, while requestUpdateUserInfoSex sends it
     * even when it is 0.
     */
    private int gender;
    /**
     * Only birthStr is sent on update (as "birth"); this numeric birth has no sending path here.
     */
    private long birth;
    private String birthStr;
    private String userDesc;
    private String country;
    private String phone;
    private long countryTime;
    private long genderTime;
    /**
     * requestClearVisiAdd refetches the profile only while this is above 0 or the profile is not
     * cached.
     */
    private int addVisitNum;
    private int visitNum;
    private long fansNum;
    private long followNum;
    private int myFriend;
    private boolean friends;
    private boolean onLine;
    /**
     * Changes made by requestUpdateUserBg or requestDelUserBg show up here only once the follow-up
     * refetch has answered.
     */
    private java.util.List<PrivatePhoto> backgroundPhoto;
    private String bubbleUrl;
    private String bubbleUrlAr;
    private int charmLevel;
    private int experLevel;
    private int newExpLevel;
    private int cpLevel;
    private java.util.List<RelationshipUserCurrent> cpData;
    /**
     * setCpList changes only this local object; profileParams does not send it.
     */
    private java.util.List<String> cpList;
    private CustomizedIdVO customizedIdVO;
    private String familyName;
    private FamilyVO familyVO;
    private int nameplate;
    private boolean hasPrettyErbanNo;
    private int prettyErbanLev;
    private String headwearUrl;
    private String vgg;
    private String roomMicHat;
    private java.util.List<String> iconList;
    private int messageRestriction;
    private int svipGrade;
    private int vipGrade;
    private UserInfoBackVO userInfoBack;
    private UserTitleVo userTitle;
    private java.util.List<String> userTitleUrlList;
    /** The medals the user wears (their pictures). */
    private java.util.List<String> wear;
    /**
     * Like wear and wearVo, refreshed only by the refetch that follows requestMedalWear.
     */
    private java.util.List<Integer> wearLevels;
    private java.util.List<MedalDetailsVo> wearVo;
    private boolean block;
    private boolean blockAdmin;
    private UserRankInfo rankModule;
    private java.util.List<UserRankInfo> userGiftRankVOS;
    private java.util.List<UserTitleVo> userTitleVOListMin;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public long getCountryTime() {
        return countryTime;
    }

    public long getGenderTime() {
        return genderTime;
    }

    public int getAddVisitNum() {
        return addVisitNum;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public long getFansNum() {
        return fansNum;
    }

    public long getFollowNum() {
        return followNum;
    }

    public int getMyFriend() {
        return myFriend;
    }

    public boolean isFriends() {
        return friends;
    }

    /**
     * A local change only, not sent by any update request shown; the same holds for setSvipGrade,
     * setVipGrade, setFamilyVO and setRankModule.
     */
    public void setFriends(boolean friends) {
        this.friends = friends;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public java.util.List<PrivatePhoto> getBackgroundPhoto() {
        return backgroundPhoto;
    }

    public String getBubbleUrl() {
        return bubbleUrl;
    }

    public String getBubbleUrlAr() {
        return bubbleUrlAr;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getNewExpLevel() {
        return newExpLevel;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public java.util.List<RelationshipUserCurrent> getCpData() {
        return cpData;
    }

    public java.util.List<String> getCpList() {
        return cpList;
    }

    public void setCpList(java.util.List<String> cpList) {
        this.cpList = cpList;
    }

    public CustomizedIdVO getCustomizedIdVO() {
        return customizedIdVO;
    }

    public String getFamilyName() {
        return familyName;
    }

    public FamilyVO getFamilyVO() {
        return familyVO;
    }

    public void setFamilyVO(FamilyVO familyVO) {
        this.familyVO = familyVO;
    }

    public int getNameplate() {
        return nameplate;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public int getPrettyErbanLev() {
        return prettyErbanLev;
    }

    public String getHeadwearUrl() {
        return headwearUrl;
    }

    public String getVgg() {
        return vgg;
    }

    public String getRoomMicHat() {
        return roomMicHat;
    }

    public java.util.List<String> getIconList() {
        return iconList;
    }

    public int getMessageRestriction() {
        return messageRestriction;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public UserInfoBackVO getUserInfoBack() {
        return userInfoBack;
    }

    public UserTitleVo getUserTitle() {
        return userTitle;
    }

    public java.util.List<String> getUserTitleUrlList() {
        return userTitleUrlList;
    }

    public java.util.List<String> getWear() {
        return wear;
    }

    public java.util.List<Integer> getWearLevels() {
        return wearLevels;
    }

    public java.util.List<MedalDetailsVo> getWearVo() {
        return wearVo;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isBlockAdmin() {
        return blockAdmin;
    }

    public UserRankInfo getRankModule() {
        return rankModule;
    }

    public void setRankModule(UserRankInfo rankModule) {
        this.rankModule = rankModule;
    }

    public java.util.List<UserRankInfo> getUserGiftRankVOS() {
        return userGiftRankVOS;
    }

    public java.util.List<UserTitleVo> getUserTitleVOListMin() {
        return userTitleVOListMin;
    }

    // What the profile page shows of the worn car, the profile and card backgrounds, and the page's tab order.
    private GiftCarVO giftCarVO;
    private String carUrl;
    private String soundResources;
    private MyShopProfileBean pageDecorationVo;
    private MyShopProfileBean pageShadingVo;
    private boolean release;

    public GiftCarVO getGiftCarVO() {
        return giftCarVO;
    }

    public String getCarUrl() {
        return carUrl;
    }

    public String getSoundResources() {
        return soundResources;
    }

    public MyShopProfileBean getPageDecorationVo() {
        return pageDecorationVo;
    }

    public MyShopProfileBean getPageShadingVo() {
        return pageShadingVo;
    }

    public boolean isRelease() {
        return release;
    }
}
