// Stand-in for the NetEase IM SDK's NimUserInfo: a user's profile (the app supplies it, see NimUserInfoImpl).
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

public interface NimUserInfo extends UserInfo {
    GenderEnum getGenderEnum();

    String getSignature();

    String getEmail();

    String getBirthday();

    String getMobile();

    Map<String, Object> getExtensionMap();

    String getExtension();
}
