// Stand-in for the NetEase IM SDK's MsgStatusEnum: the send state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
