/*
 * Serializable snapshot of one room's configuration: roomBoss and roomSBoss ids, nicks and
 * avatars, game, lucky gift, red packet, call-together and family data, mode flags, speaking time
 * and pay amount. Each field is read and replaced through its own accessor. Only the game
 * configuration list is created on demand, which makes it the one list getter that never returns
 * null. Java serialization of an instance succeeds only if every non-null referenced object is
 * itself serializable.
 */
package com.pelridor.xchat_core.bean;

import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherBO;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherConfBO;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.user.bean.FamilyVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomConfig implements Serializable {
    private int roomActNum;
    private FamilyVO familyVO;
    private boolean upFilmMode;
    private boolean upNewMode;
    private ConductActDetailVo conductActDetailVo;
    /**
     * Stored as a primitive int even though its accessors use Integer, so it reads 0 until set.
     */
    private int romeGameBackId;
    private List<RoomGameBackConfVO> roomGameBackConfList;
    private RoomGameBO roomGameVO;
    private List<RoomGameConfVO> roomGameConfList;
    /**
     * Lucky gift entries reuse BoxInfo, so each one carries its own show, receive, level and
     * timing values.
     */
    private List<BoxInfo> luckyGiftList;
    private CallTogetherBO callTogetherRun;
    private CallTogetherConfBO callTogetherConf;
    private long speakTime;
    private int payMoney;
    /**
     * The roomBoss group and the roomSBoss group are stored separately, and setting one group
     * leaves the other unchanged.
     */
    private long       roomBossUid;
    private long       roomSBossUid;
    private String     bossNick;
    private String     sBossNick;
    private String     roomBossAva;
    private String     roomSBossAva;
    /**
     * These lists are held by reference and default to null, so callers must null-check them. This
     * one holds Integer values, so comparing them with the long uid fields needs a conversion.
     */
    private List<Integer> micLockUidList;
    private List<Integer> giftRankIds;
    private List<RedPacketParam> redPacketList;

    public boolean isUpFilmMode() {
        return upFilmMode;
    }

    public void setUpFilmMode(boolean upFilmMode) {
        this.upFilmMode = upFilmMode;
    }

    public boolean getUpNewMode() {
        return upNewMode;
    }

    public void setUpNewMode(boolean upNewMode) {
        this.upNewMode = upNewMode;
    }

    public FamilyVO getFamilyVO() {
        return familyVO;
    }

    public void setFamilyVO(FamilyVO familyVO) {
        this.familyVO = familyVO;
    }

    public int getRoomActNum() {
        return roomActNum;
    }

    public void setRoomActNum(int roomActNum) {
        this.roomActNum = roomActNum;
    }

    public ConductActDetailVo getConductActDetailVo() {
        return conductActDetailVo;
    }

    public void setConductActDetailVo(ConductActDetailVo conductActDetailVo) {
        this.conductActDetailVo = conductActDetailVo;
    }

    public List<RedPacketParam> getRedPacketList() {
        return redPacketList;
    }

    public void setRedPacketList(List<RedPacketParam> redPacketList) {
        this.redPacketList = redPacketList;
    }

    public List<Integer> getMicLockUidList() {
        return micLockUidList;
    }

    public void setMicLockUidList(List<Integer> micLockUidList) {
        this.micLockUidList = micLockUidList;
    }

    public List<RoomGameBackConfVO> getRoomGameBackConfList() {
        return roomGameBackConfList;
    }

    public void setRoomGameBackConfList(List<RoomGameBackConfVO> roomGameBackConfList) {
        this.roomGameBackConfList = roomGameBackConfList;
    }

    /**
     * Autoboxes the int field, so this never returns null, and an unset value comes back as 0.
     */
    public Integer getRomeGameBackId() {
        return romeGameBackId;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws a
     * NullPointerException.
     */
    public void setRomeGameBackId(Integer romeGameBackId) {
        this.romeGameBackId = romeGameBackId;
    }

    public RoomGameBO getRoomGameVO() {
        return roomGameVO;
    }

    public void setRoomGameVO(RoomGameBO roomGameVO) {
        this.roomGameVO = roomGameVO;
    }

    /**
     * Creates an empty list and stores it, so items a caller adds to the returned list stay in
     * this config. For example, on a fresh instance, getRoomGameConfList().add(x) followed by
     * getRoomGameConfList().size() gives 1.
     */
    public List<RoomGameConfVO> getRoomGameConfList() {
        if (roomGameConfList == null) {
            roomGameConfList = new ArrayList<>();
        }
        return roomGameConfList;
    }

    public void setRoomGameConfList(List<RoomGameConfVO> roomGameConfList) {
        this.roomGameConfList = roomGameConfList;
    }

    /**
     * Unlike the game configuration list, this getter and the other list getters return null when
     * nothing was set.
     */
    public List<BoxInfo> getLuckyGiftList() {
        return luckyGiftList;
    }

    public void setLuckyGiftList(List<BoxInfo> luckyGiftList) {
        this.luckyGiftList = luckyGiftList;
    }

    public CallTogetherBO getCallTogetherRun() {
        return callTogetherRun;
    }

    public void setCallTogetherRun(CallTogetherBO callTogetherRun) {
        this.callTogetherRun = callTogetherRun;
    }

    public CallTogetherConfBO getCallTogetherConf() {
        return callTogetherConf;
    }

    public void setCallTogetherConf(CallTogetherConfBO callTogetherConf) {
        this.callTogetherConf = callTogetherConf;
    }

    /**
     * speakTime is a long and payMoney is an int, and neither has a unit or range checked here.
     */
    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public long getRoomBossUid() {
        return roomBossUid;
    }

    public void setRoomBossUid(long roomBossUid) {
        this.roomBossUid = roomBossUid;
    }

    public String getBossNick() {
        return bossNick;
    }

    public void setBossNick(String bossNick) {
        this.bossNick = bossNick;
    }

    public String getsBossNick() {
        return sBossNick;
    }

    public void setsBossNick(String sBossNick) {
        this.sBossNick = sBossNick;
    }

    public String getRoomBossAva() {
        return roomBossAva;
    }

    public void setRoomBossAva(String roomBossAva) {
        this.roomBossAva = roomBossAva;
    }

    public String getRoomSBossAva() {
        return roomSBossAva;
    }

    public void setRoomSBossAva(String roomSBossAva) {
        this.roomSBossAva = roomSBossAva;
    }

    public long getRoomSBossUid() {
        return roomSBossUid;
    }

    /**
     * Takes a boxed Long but stores a primitive long, so a null argument throws a
     * NullPointerException on unboxing.
     */
    public void setRoomSBossUid(Long roomSBossUid) {
        this.roomSBossUid = roomSBossUid;
    }


    public List<Integer> getGiftRankIds() {
        return giftRankIds;
    }

    public void setGiftRankIds(List<Integer> giftRankIds) {
        this.giftRankIds = giftRankIds;
    }
}
