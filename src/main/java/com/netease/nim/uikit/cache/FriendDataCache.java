package com.netease.nim.uikit.cache;

import java.util.HashSet;
import java.util.Set;

/**
 * The accounts that are friends of the logged-in user in the IM cloud.
 */
public class FriendDataCache {

    private static final FriendDataCache instance = new FriendDataCache();

    private final Set<String> friendAccounts = new HashSet<>();

    public static FriendDataCache getInstance() {
        return instance;
    }

    public boolean isMyFriend(String account) {
        return friendAccounts.contains(account);
    }
}
