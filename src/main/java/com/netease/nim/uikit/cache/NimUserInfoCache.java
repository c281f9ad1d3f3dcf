package com.netease.nim.uikit.cache;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.provider.NimUserInfoProvider;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The kit's cache of user infos, filled from the app's NimUserInfoProvider.
 */
public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    private final Map<String, NimUserInfo> account2UserMap = new HashMap<>();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    /**
     * The cached info, else the provider's (then cached); null when neither knows the account.
     */
    public NimUserInfo getUserInfo(String account) {
        NimUserInfo info = account2UserMap.get(account);
        if (info != null) {
            return info;
        }
        NimUserInfoProvider provider = NimUIKit.getUserInfoProvider();
        info = provider == null || account == null ? null : provider.getUserInfo(account);
        if (info != null) {
            account2UserMap.put(account, info);
        }
        return info;
    }

    /**
     * Asks the provider afresh; the callback gets the info, or RES_ENONEXIST when it has none.
     */
    public void getUserInfoFromRemote(String account, RequestCallback<NimUserInfo> callback) {
        account2UserMap.remove(account);
        NimUserInfo info = getUserInfo(account);
        if (callback == null) {
            return;
        }
        if (info != null) {
            callback.onSuccess(info);
        } else {
            callback.onFailed(ResponseCode.RES_ENONEXIST);
        }
    }

    public void clear() {
        account2UserMap.clear();
    }
}
