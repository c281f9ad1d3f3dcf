/*
 * Adapts the app's UserInfo to the NIM SDK's NimUserInfo interface. It reads from the wrapped
 * object at each call instead of copying values. Gender, signature, email and extension always
 * return null. Birthday, mobile, name and avatar are passed straight through.
 */
package com.pelridor.erban.ui.bean;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class NimUserInfoImpl implements NimUserInfo {

    private UserInfo userInfo;

    public NimUserInfoImpl (UserInfo userInfo) {
        // Not null-checked; a null UserInfo makes every getter that reads it throw.
        this.userInfo = userInfo;
    }

    @Override
    public String getAccount() {
        // The numeric uid becomes the account string, e.g. uid 12345 gives "12345".
        return userInfo.getUid() + "";
    }

    @Override
    public String getName() {
        return userInfo.getNick();
    }

    @Override
    public String getAvatar() {
        return userInfo.getAvatar();
    }

    @Override
    public GenderEnum getGenderEnum() {
        return null;
    }

    @Override
    public String getSignature() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getBirthday() {
        return userInfo.getBirthStr();
    }

    @Override
    public String getMobile() {
        return userInfo.getPhone();
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        // A new map is built on each call, so changes to it do not affect the user; its single key
        // is "messageRestriction".
        Map<String, Object> map = new HashMap<>();
        map.put("messageRestriction", userInfo.getMessageRestriction());
        return map;
    }

    @Override
    public String getExtension() {
        return null;
    }
}
