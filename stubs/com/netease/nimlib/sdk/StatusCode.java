// Stand-in for the NetEase IM SDK's StatusCode: the online state of the IM link or of a chat room link.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT;

    /** True when the link was ended for a reason that needs a new login (here: kicked by another login). */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
