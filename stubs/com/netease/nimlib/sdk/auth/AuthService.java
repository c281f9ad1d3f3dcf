// Stand-in for the NetEase IM SDK's AuthService: login to and logout from the in-process IM cloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.ImCloud;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return ImCloud.login(info);
    }

    public void logout() {
        ImCloud.logout();
    }

    /** The client type of the login that put this one out, 0 if none did. */
    public int getKickedClientType() {
        return ImCloud.kickedClientType();
    }
}
