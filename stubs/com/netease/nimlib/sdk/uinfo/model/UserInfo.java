// Stand-in for the NetEase IM SDK's UserInfo: the account, name and avatar of a user.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
