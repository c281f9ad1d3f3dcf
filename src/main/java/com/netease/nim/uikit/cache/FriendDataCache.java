package com.netease.nim.uikit.cache;

import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The kit's view of the signed-in user's friends: those the app's IM friend core keeps.
 */
public class FriendDataCache {

    private static final FriendDataCache instance = new FriendDataCache();

    public static FriendDataCache getInstance() {
        return instance;
    }

    public boolean isMyFriend(String account) {
        return CoreManager.getCore(IIMFriendCore.class).isMyFriend(account);
    }
}
