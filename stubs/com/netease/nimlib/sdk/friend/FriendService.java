// Stand-in for the NetEase IM SDK's FriendService: the logged-in account's black list, kept by the in-process IM cloud (ImCloud).
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public class FriendService {
    /** The cloud delivers nothing more from that account to this one. */
    public InvocationFuture<Void> addToBlackList(String account) {
        return ImCloud.blackList(account, true);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        return ImCloud.blackList(account, false);
    }

    public List<String> getBlackList() {
        return ImCloud.blackListOf();
    }

    public boolean isInBlackList(String account) {
        return ImCloud.blackListOf().contains(account);
    }
}
