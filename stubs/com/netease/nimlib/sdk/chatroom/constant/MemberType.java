// Stand-in for the NetEase IM SDK's MemberType: the role of a chat room member.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    CREATOR, ADMIN, NORMAL, GUEST
}
