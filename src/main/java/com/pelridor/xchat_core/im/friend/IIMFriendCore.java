package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

import java.util.List;

/**
 * The user's IM friends and the accounts the user blocked.
 */
public interface IIMFriendCore extends ICoreManager {

    List<NimUserInfo> getMyFriends();

    boolean isMyFriend(String account);

    boolean isUserInBlackList(String account);

    /** The accounts the user blocked, in the order they were blocked. */
    List<String> getBlackList();

    void addToBlackList(String account);

    void removeFromBlackList(String account);
}
