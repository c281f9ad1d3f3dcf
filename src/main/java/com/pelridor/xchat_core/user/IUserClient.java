/*
 * Events that user cores fire by name: results and failures for the current user's info, other
 * users' info, account bans, medals, matching, backgrounds and tasks. Success events carry the
 * data. Failures carry a message string or nothing, and onRequestMatchUserFail is the only one
 * that also carries a code.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.room.bean.TaskBean;
import com.pelridor.xchat_core.user.bean.MatchingResult;
import com.pelridor.xchat_core.user.bean.MateConfig;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;
import java.util.List;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IUserClient extends ICoreClient {
    void onAddUserInfoCompleteFaith(String error);

    void onAddUserInfoCompleteNewFaith(String error);

    void onCurrentUserInfoComplete(UserInfo userInfo);

    void onCurrentUserInfoCompleteFaith(String s);

    void onCurrentUserInfoUpdate(UserInfo accountInfo);

    void onCurrentUserInfoUpdateFail(String error);

    void onNeedCompleteInfo();

    void onRequestAccBlock();

    void onRequestAccBlockFail();

    void onRequestMatchConfig(MateConfig mateConfig);

    void onRequestMatchConfigFail(String error);

    void onRequestMatchUser(List<MateUserInfo> userInfos);

    void onRequestMatchUserFail(int code, String error);

    void onRequestMatchingMessage(MatchingResult matchingResult);

    void onRequestMatchingMessageFail(String error);

    /**
     * type is repeated in both medal list events, so a client can tell which getMedalList request
     * each answers.
     */
    void onRequestMedalList(List<Medal> medals, int type);

    void onRequestMedalListFail(String error, int type);

    void onRequestMedalWear(List<Medal> medals);

    void onRequestMedalWearFail(String error);

    void onRequestUserBgDel(long pid);

    void onRequestUserBgUpdate(String url, int selectPosition);

    void onRequestUserInfo(UserInfo userInfo);

    /**
     * A LinkedHashMap, so going through it gives the users in insertion order.
     */
    void onRequestUserInfoMap(java.util.LinkedHashMap<Long, UserInfo> arg);

    void onRequestUserInfoMapError();

    void onRequestUserInfoUpdate(UserInfo userInfo);

    void onRequestUserInfoUpdateError(String msg);

    void onSaveMatchConfig(MateConfig mateConfig);

    void onSaveMatchConfigFail(String error);

    void onTaskList(TaskBean taskBean);

    void onTaskListFAIL(String error);

    void showMoreRoom();

    void showSign();
}
