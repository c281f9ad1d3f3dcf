// Stand-in for the NetEase IM SDK's AuthServiceObserver: the online state of this account's IM link.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        ImCloud.observe(ImCloud.ONLINE_STATUS, observer, register);
    }
}
