package com.pelridor.xchat_core.im.friend;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.bean.NimUserInfoImpl;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's friends (users who follow each other), fetched from the server at sign-in and
 * offered as IM profiles; and the accounts the user blocked in chats.
 */
public class IMFriendCoreImpl extends BaseCoreManager implements IIMFriendCore {
    private final List<NimUserInfo> friends = new ArrayList<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    public IMFriendCoreImpl() {
        CoreManager.addCore(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        CoreRequest.get(ApiUrls.getFriendsUrl(), CoreRequest.params("pageNo", 1, "pageSize", 1000), new TypeToken<List<UserInfo>>() {},
                users -> {
                    friends.clear();
                    for (UserInfo user : users == null ? Collections.<UserInfo>emptyList() : users) {
                        friends.add(new NimUserInfoImpl(user));
                    }
                }, null);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        friends.clear();
        blackList.clear();
    }

    @Override
    public List<NimUserInfo> getMyFriends() {
        return new ArrayList<>(friends);
    }

    @Override
    public boolean isMyFriend(String account) {
        for (NimUserInfo friend : friends) {
            if (friend.getAccount().equals(account)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isUserInBlackList(String account) {
        return blackList.contains(account);
    }

    @Override
    public List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    @Override
    public void addToBlackList(String account) {
        blackList.add(account);
        notifyClients(IIMFriendCoreClient.class, "addBlackListSuccess");
    }

    @Override
    public void removeFromBlackList(String account) {
        blackList.remove(account);
        notifyClients(IIMFriendCoreClient.class, "removeBlackListSuccess");
    }
}
