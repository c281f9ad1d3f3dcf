package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Names of chat partners, from the kit's user info cache.
 */
public class UserInfoHelper {

    /**
     * The partner's nick, or the account itself while no nick is known.
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        NimUserInfo info = sessionType == SessionTypeEnum.P2P ? NimUserInfoCache.getInstance().getUserInfo(account) : null;
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }

    /**
     * Drops what the kit keeps of the signed-in user's contacts, when the app's main screen goes.
     */
    public static void clearAllObserver() {
        NimUserInfoCache.getInstance().clear();
    }
}
