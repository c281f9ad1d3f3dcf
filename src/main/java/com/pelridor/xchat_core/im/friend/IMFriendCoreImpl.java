package com.pelridor.xchat_core.im.friend;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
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
import java.util.List;

/**
 * The user's friends (users who follow each other), fetched from the server at sign-in and
 * offered as IM profiles; and the accounts the user blocked in chats, the IM's own black list.
 */
public class IMFriendCoreImpl extends BaseCoreManager implements IIMFriendCore {
    private final List<NimUserInfo> friends = new ArrayList<>();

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
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }

    @Override
    public List<String> getBlackList() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    @Override
    public void addToBlackList(String account) {
        NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    notifyClients(IIMFriendCoreClient.class, "addBlackListSuccess");
                }
            }
        });
    }

    @Override
    public void removeFromBlackList(String account) {
        NIMClient.getService(FriendService.class).removeFromBlackList(account).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    notifyClients(IIMFriendCoreClient.class, "removeBlackListSuccess");
                }
            }
        });
    }
}
