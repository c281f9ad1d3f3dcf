/*
 * Holds one lucky box entry: the nickname, gift name, receiving uid, box type and box level. nick
 * and giftName start as empty strings, so their getters return non-null values unless null is set
 * explicitly. The numeric fields start at 0.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;

public class GiftLuckBox implements Serializable{

    // 昵称
    private String nick = "";
    // 礼物名称
    private String giftName = "";
    // 接收者uid
    private long targetUid;
    // 宝箱类型
    private int boxType;
    // 开箱等级
    private int boxLev;

    /**
     * Returns 0 until setBoxLev is called.
     */
    public int getBoxLev() {
        return boxLev;
    }

    public void setBoxLev(int boxLev) {
        this.boxLev = boxLev;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public int getBoxType() {
        return boxType;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }
}
