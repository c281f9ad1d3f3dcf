/*
 * Sends a new-fan notice by flattening a UserInfo into seven JSON keys in packData. parseData
 * rebuilds a fresh UserInfo from those same keys. The userInfo field is public and also has a
 * getter and a setter.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.xchat_core.user.bean.UserInfo;

/**
 * 新加粉丝 通知
 */
public class RoomFansAddAttachment extends CustomAttachment {

    public UserInfo userInfo;

    public RoomFansAddAttachment(int first, int second) {
        super(first, second);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    protected JSONObject packData() {
        // userInfo must be set before packing, because every key is read through its getters. The
        // friends flag travels under the key "friend" and maps to isFriends and setFriends.
        JSONObject data = new JSONObject();
        data.put("avatar", userInfo.getAvatar());
        data.put("nick", userInfo.getNick());
        data.put("uid", userInfo.getUid());
        data.put("gender", userInfo.getGender());
        data.put("vipGrade", userInfo.getVipGrade());
        data.put("svipGrade", userInfo.getSvipGrade());
        data.put("friend", userInfo.isFriends());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null payload leaves userInfo as it was. Otherwise a new UserInfo replaces it, and the
        // uid key must be present because intValue is called on the result of getInteger.
        if (data != null) {
            userInfo = new UserInfo();
            userInfo.setAvatar(data.getString("avatar"));
            userInfo.setNick(data.getString("nick"));
            userInfo.setUid(data.getInteger("uid").intValue());
            userInfo.setGender(data.getInteger("gender"));
            userInfo.setVipGrade(data.getInteger("vipGrade"));
            userInfo.setSvipGrade(data.getInteger("svipGrade"));
            userInfo.setFriends(data.getBoolean("friend"));
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
