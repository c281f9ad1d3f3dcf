/*
 * Serializable holder for an opened red packet: claimed and total gold, the claimer's uid, avatar,
 * nick and thank-you text, a type and a list of RedPacketParam entries, with no logic beyond
 * getters and setters.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedPackageOpenBean implements Serializable {
    private int drawGoldNum; //领取金币数量
    private int goldNum; //发红包总金币数
    private int type;
    private long uid;// 领包人的Uid
    /**
     * Text fields start as empty strings and the list as an empty ArrayList, so getters return
     * non-null until a setter stores null.
     */
    private String avatar = ""; //头像
    private String nick = "";
    private String thankMsg = "";// 感谢语
    private List<RedPacketParam> list = new ArrayList<>();

    public String getAvatar() {
        return avatar;
    }

    public int getDrawGoldNum() {
        return drawGoldNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public List<RedPacketParam> getList() {
        return list;
    }

    public String getNick() {
        return nick;
    }

    public String getThankMsg() {
        return thankMsg;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDrawGoldNum(int drawGoldNum) {
        this.drawGoldNum = drawGoldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getList.
     */
    public void setList(List<RedPacketParam> list) {
        this.list = list;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setThankMsg(String thankMsg) {
        this.thankMsg = thankMsg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
