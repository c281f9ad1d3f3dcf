// Stand-in for the NetEase IM SDK's QueryDirectionEnum: history before or after the anchor message.
package com.netease.nimlib.sdk.msg.constant;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
