/*
 * Serializable container for one room's speak time, call-together configuration and running state,
 * lists of patterns, red packets and mic skins, and the room boss's uid and avatar. It only stores
 * what its setters receive: each list getter returns the same List reference that was set, and a
 * field that is never set stays null or zero.
 */
package com.pelridor.erban.avroom.bean;

import com.pelridor.xchat_core.im.custom.bean.CallTogetherBO;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherConfBO;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;

import java.io.Serializable;
import java.util.List;

public class PatternResult implements Serializable {

    /**
     * speakTime is a long, unlike the int fields in the other beans here; this class does not fix
     * its unit.
     */
    private long speakTime;
    private CallTogetherConfBO callTogetherConf;
    private CallTogetherBO callTogetherRun;
    private List<PatternVo> patternList;

    private List<RedPacketParam> redPacketList;

    private List<MicSkinVo> micSkinList;
    /**
     * roomBossUid :
     * roomBossAva :
     */

    private int roomBossUid;
    /**
     * roomBossUid above is an int, while BottomView keeps the current uid as a long, so comparing
     * the two needs a widening on this side.
     */
    private String roomBossAva;

    public CallTogetherConfBO getCallTogetherConf() {
        return callTogetherConf;
    }

    public void setCallTogetherConf(CallTogetherConfBO callTogetherConf) {
        this.callTogetherConf = callTogetherConf;
    }

    public CallTogetherBO getCallTogetherRun() {
        return callTogetherRun;
    }

    public void setCallTogetherRun(CallTogetherBO callTogetherRun) {
        this.callTogetherRun = callTogetherRun;
    }


    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public List<PatternVo> getPatternList() {
        return patternList;
    }

    public void setPatternList(List<PatternVo> patternList) {
        this.patternList = patternList;
    }

    public List<MicSkinVo> getMicSkinList() {
        return micSkinList;
    }

    public void setMicSkinList(List<MicSkinVo> micSkinList) {
        this.micSkinList = micSkinList;
    }

    public int getRoomBossUid() {
        return roomBossUid;
    }

    public void setRoomBossUid(int roomBossUid) {
        this.roomBossUid = roomBossUid;
    }

    public String getRoomBossAva() {
        return roomBossAva;
    }

    public void setRoomBossAva(String roomBossAva) {
        this.roomBossAva = roomBossAva;
    }

    public List<RedPacketParam> getRedPacketList() {
        return redPacketList;
    }

    public void setRedPacketList(List<RedPacketParam> redPacketList) {
        this.redPacketList = redPacketList;
    }
}
