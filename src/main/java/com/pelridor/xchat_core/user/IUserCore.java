package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Users: the logged-in user's info and a cache of the others', kept from the server's answers.
 * Results come to IUserClient listeners.
 */
public interface IUserCore extends ICoreManager {

    /** The logged-in user's info as last fetched, or null. */
    UserInfo getCacheLoginUserInfo();

    UserInfo getCacheUserInfoByUid(long uid);

    /** The cached info; with refresh, a missing one is fetched (onRequestUserInfo follows). */
    UserInfo getCacheUserInfoByUid(long uid, boolean refresh);

    void updateCacheUserInfo(long uid, UserInfo userInfo);

    void requestUserInfo(long uid);

    void requestUpdateUserInfo(UserInfo userInfo);

    void requestUpdateUserInfoSex(UserInfo userInfo);

    void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String inviteCode);

    void requestUpdateUserBg(String url, int seqNo);

    void requestDelUserBg(long pid);

    void requestClearVisiAdd(long uid);

    void requestCustomerMsg(long uid);

    void getTaskList();

    /** An admin bans the target's account: reason 1 to 4, duration 1 to 3; IUserClient.onRequestAccBlock / onRequestAccBlockFail answer. */
    void requestAccBlock(long targetUid, long uid, int reason, int duration);

    void getUserIcon();

    void getMedalList(long uid, long targetUid, int type);

    void requestMedalWear(long uid, int pit1, int pit2, int pit3, int pit4, int pit5, int pit6);

    void getMatchingUser(String longitude, String latitude, long uid, int pageSize);

    void getMatchingData(long uid);

    void requestMatchingConfig(long uid);

    void saveMatchingConfig(long uid, String gender, String inMatch, String region);

    void requestMatchingLove(long uid, long targetUid, int type);

    void requestMatchingUnLove(long uid, long targetUid, int type);
}
