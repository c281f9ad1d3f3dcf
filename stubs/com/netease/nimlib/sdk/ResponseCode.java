// Stand-in for the NetEase IM SDK's ResponseCode: the result codes the in-process IM cloud answers with.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final short RES_SUCCESS = 200;
    public static final short RES_EUIDPASS = 302;
    public static final short RES_ENONEXIST = 404;
    public static final short RES_EXCEPTION = 1000;
    public static final short RES_ENOT_LOGIN = 13001;
    public static final short RES_ECHATROOM_STATE = 13002;
    public static final short RES_ECHATROOM_BLACKLIST = 13003;
}
