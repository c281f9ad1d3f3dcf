/*
 * Describes one member arriving in a room: identity, levels, medals, car, cp fields and resources
 * for the entry effect. When roomInvisible is true, getNickName returns a fixed mask and
 * getVipLevel and getCpLevel return 0. The stored values stay intact, and the setters still write
 * them. All other getters, including uid, avatar, experLevel and the cp nick, avatar and uid,
 * return stored values whatever roomInvisible is.
 */
package com.pelridor.xchat_core.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberComeInfo {
    private long roomBossUid;
    /**
     * typeV2 and roomBossUid are plain values with no meaning enforced here, and both default to
     * 0.
     */
    private int typeV2;
    private boolean roomInvisible;
    private long uid;
    private String nickName;
    private int experLevel;// 财富等级
    /**
     * medalLevel and medalUrl are separate lists that default to null, and no check keeps their
     * sizes equal.
     */
    private List<Integer> medalLevel;
    private List<String> medalUrl;
    /**
     * This field and the other String fields given initialisers start as empty strings, so their
     * getters return non-null until a setter passes null.
     */
    private String avatar = "";
    private int vipLevel;
    private String carName;
    private String carImgUrl;
    private String cpNick = "";
    private String cpAvatar = "";
    private long cpUid;
    private int cpLevel;
    private boolean hasPrettyErbanNo;
    private int prettyErbanNoLevel;
    private String vapUrl;
    private String xinWuUrl = "";
    /**
     * svgaWide and svgaHigh are plain ints that default to 0, and no unit is applied here.
     */
    private int svgaWide;
    private int svgaHigh;
    private String svgaName = "";
    private boolean svgaCircular;
    /**
     * 1-接口坐骑（老）的入场特效， 2-接口坐骑（新）的入场特效，3-vap礼物的入场
     * 4-次元体入场特效， 5-声波入场特效（聊天室内），6-心雨入场特效
     */
    private int entryEffectType = 1;
    private String soundResources = "";

    private boolean oldGiftRankOne = false;

    /**
     * Starts as an empty ArrayList, so getVapCarList returns a usable list on a fresh object.
     * setVapCarList replaces the reference and may store null.
     */
    private List<GiftCarFillParam> vapCarList = new ArrayList<>();

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    /**
     * Reports 0 for an invisible member. For example, a cpLevel of 3 with roomInvisible true reads
     * as 0, and reads as 3 again once roomInvisible is set back to false.
     */
    public int getCpLevel() {
        return roomInvisible ? 0 : cpLevel;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public String getCpAvatar() {
        return cpAvatar;
    }

    public void setCpAvatar(String cpAvatar) {
        this.cpAvatar = cpAvatar;
    }

    public String getCpNick() {
        return cpNick;
    }

    public void setCpNick(String cpNick) {
        this.cpNick = cpNick;
    }

    public long getCpUid() {
        return cpUid;
    }

    public void setCpUid(long cpUid) {
        this.cpUid = cpUid;
    }

    /**
     * Uses the same masking as getCpLevel: the stored vipLevel survives and reappears when
     * roomInvisible turns false.
     */
    public int getVipLevel() {
        return roomInvisible ? 0 : vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Not masked, unlike getVipLevel, so an invisible member's experLevel is still returned.
     */
    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Replaces the nick with seven asterisks while the member is invisible, so this returns
     * non-null in that case even if nickName was never set.
     */
    public String getNickName() {
        return roomInvisible ? "*******" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the raw flag, so callers can tell a masked 0 or nick from a real one.
     */
    public boolean isRoomInvisible() {
        return roomInvisible;
    }

    public void setRoomInvisible(boolean roomInvisible) {
        this.roomInvisible = roomInvisible;
    }

    public int getTypeV2() {
        return typeV2;
    }

    public void setTypeV2(int typeV2) {
        this.typeV2 = typeV2;
    }

    public long getRoomBossUid() {
        return roomBossUid;
    }

    public void setRoomBossUid(long roomBossUid) {
        this.roomBossUid = roomBossUid;
    }

    public List<Integer> getMedalLevel() {
        return medalLevel;
    }

    public void setMedalLevel(List<Integer> medalLevel) {
        this.medalLevel = medalLevel;
    }

    public List<String> getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(List<String> medalUrl) {
        this.medalUrl = medalUrl;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public int getPrettyErbanNoLevel() {
        return prettyErbanNoLevel;
    }

    public void setPrettyErbanNoLevel(int prettyErbanNoLevel) {
        this.prettyErbanNoLevel = prettyErbanNoLevel;
    }

    public String getVapUrl() {
        return vapUrl;
    }

    public void setVapUrl(String vapUrl) {
        this.vapUrl = vapUrl;
    }

    public int getSvgaWide() {
        return svgaWide;
    }

    public void setSvgaWide(int svgaWide) {
        this.svgaWide = svgaWide;
    }

    public int getSvgaHigh() {
        return svgaHigh;
    }

    public void setSvgaHigh(int svgaHigh) {
        this.svgaHigh = svgaHigh;
    }

    public String getSvgaName() {
        return svgaName;
    }

    public void setSvgaName(String svgaName) {
        this.svgaName = svgaName;
    }

    public boolean isSvgaCircular() {
        return svgaCircular;
    }

    public void setSvgaCircular(boolean svgaCircular) {
        this.svgaCircular = svgaCircular;
    }

    public String getXinWuUrl() {
        return xinWuUrl;
    }

    public void setXinWuUrl(String xinWuUrl) {
        this.xinWuUrl = xinWuUrl;
    }

    /**
     * Defaults to 1 rather than 0, so a member with no type set gets the first kind listed in the
     * field comment.
     */
    public int getEntryEffectType() {
        return entryEffectType;
    }

    public void setEntryEffectType(int entryEffectType) {
        this.entryEffectType = entryEffectType;
    }

    public boolean isOldGiftRankOne() {
        return oldGiftRankOne;
    }

    public void setOldGiftRankOne(boolean oldGiftRankOne) {
        this.oldGiftRankOne = oldGiftRankOne;
    }

    public List<GiftCarFillParam> getVapCarList() {
        return vapCarList;
    }

    public void setVapCarList(List<GiftCarFillParam> vapCarList) {
        this.vapCarList = vapCarList;
    }

    public String getSoundResources() {
        return soundResources;
    }

    public void setSoundResources(String soundResources) {
        this.soundResources = soundResources;
    }
}
