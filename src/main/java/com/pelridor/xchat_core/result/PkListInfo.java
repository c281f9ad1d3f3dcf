/*
 * Plain holder of thirteen values: left and right fields for each side, plus initiatorUid, time
 * and giftUrl. Each setter stores and each getter returns its value unchanged. The numeric fields
 * are primitive longs, so a value that was never set reads as 0, and a caller cannot tell an unset
 * value from a real 0. PkDetails extends this class, and PkListResult groups its instances into
 * two lists.
 */
package com.pelridor.xchat_core.result;

/**
 * pk列表信息
 */

public class PkListInfo {

    private String giftUrl;
    private long rightUid;
    private String rightNick;
    /**
     * Stored separately from leftUid and rightUid. Nothing in this class checks that it matches
     * either of them.
     */
    private long initiatorUid;
    private String leftAvatar;
    private String rightAvatar;
    private String leftNick;
    /**
     * A plain long. This class fixes no unit or epoch for it and does no conversion.
     */
    private long time;
    private long leftUid;
    /**
     * Each side has two separate number fields, left/rightUserErbanNo and left/rightErbanNo. Each
     * has its own accessors, and nothing here keeps the pair in step.
     */
    private long rightUserErbanNo;
    private long leftErbanNo;
    private long leftUserErbanNo;
    private long rightErbanNo;

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public long getRightUid() {
        return rightUid;
    }

    public void setRightUid(long rightUid) {
        this.rightUid = rightUid;
    }

    public String getRightNick() {
        return rightNick;
    }

    public void setRightNick(String rightNick) {
        this.rightNick = rightNick;
    }

    public long getInitiatorUid() {
        return initiatorUid;
    }

    public void setInitiatorUid(long initiatorUid) {
        this.initiatorUid = initiatorUid;
    }

    public String getLeftAvatar() {
        return leftAvatar;
    }

    public void setLeftAvatar(String leftAvatar) {
        this.leftAvatar = leftAvatar;
    }

    public String getRightAvatar() {
        return rightAvatar;
    }

    public void setRightAvatar(String rightAvatar) {
        this.rightAvatar = rightAvatar;
    }

    public String getLeftNick() {
        return leftNick;
    }

    public void setLeftNick(String leftNick) {
        this.leftNick = leftNick;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLeftUid() {
        return leftUid;
    }

    public void setLeftUid(long leftUid) {
        this.leftUid = leftUid;
    }

    public long getRightUserErbanNo() {
        return rightUserErbanNo;
    }

    public void setRightUserErbanNo(long rightUserErbanNo) {
        this.rightUserErbanNo = rightUserErbanNo;
    }

    public long getLeftErbanNo() {
        return leftErbanNo;
    }

    public void setLeftErbanNo(long leftErbanNo) {
        this.leftErbanNo = leftErbanNo;
    }

    public long getLeftUserErbanNo() {
        return leftUserErbanNo;
    }

    public void setLeftUserErbanNo(long leftUserErbanNo) {
        this.leftUserErbanNo = leftUserErbanNo;
    }

    public long getRightErbanNo() {
        return rightErbanNo;
    }

    public void setRightErbanNo(long rightErbanNo) {
        this.rightErbanNo = rightErbanNo;
    }
}
