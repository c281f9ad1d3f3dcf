/*
 * Fetches, caches and changes user profiles on the server through CoreRequest, and reports each
 * outcome to IUserClient listeners by event-method name. Every profile that comes back from a
 * fetch or an update passes through keep. keep stores it in the uid-keyed cache and also fires
 * onCurrentUserInfoUpdate when it belongs to the signed-in user. Photo, medal and icon requests
 * return no profile, so their success handlers call requestUserInfo for the current uid to bring
 * the cache up to date. Sign-in starts a fetch of the current user's profile and sign-out empties
 * the whole cache.
 */
package com.pelridor.xchat_core.user;

import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.room.bean.TaskBean;
import com.pelridor.xchat_core.user.bean.MatchingResult;
import com.pelridor.xchat_core.user.bean.MateConfig;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users' info as the server gives it, kept by uid; the signed-in user's is fetched at each sign-in
 * and kept apart. IUserClient listeners hear of each answer.
 */
public class UserCoreImpl extends BaseCoreManager implements IUserCore {
    /**
     * Profiles keyed by uid, each the last one fetched, returned by an update or put through
     * updateCacheUserInfo. Only onLogout removes entries, so the map grows with each distinct uid
     * fetched until then.
     */
    private final Map<Long, UserInfo> cache = new HashMap<>();

    public UserCoreImpl() {
        CoreManager.addCore(this);
    }

    /**
     * Asks the account core on every call rather than keeping a copy, so checks against it follow
     * whoever is signed in at the moment a response arrives.
     */
    private static long currentUid() {
        return CoreManager.getCore(IAccountCore.class).getCurrentUid();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // The answer goes through keep, and there the uid matches the current one, so listeners
        // get onCurrentUserInfoUpdate as well as onRequestUserInfo.
        requestUserInfo(accountInfo.getUid());
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // After this getCacheLoginUserInfo and every uid lookup return null until new fetches
        // complete.
        cache.clear();
    }

    // ---- the cache ----

    @Override
    public UserInfo getCacheLoginUserInfo() {
        // Null until the sign-in fetch has answered, and again after logout.
        return cache.get(currentUid());
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        // A plain lookup that never starts a request.
        return getCacheUserInfoByUid(uid, false);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean refresh) {
        UserInfo userInfo = cache.get(uid);
        // A fetch starts only on a miss with refresh set, and the method still returns null at
        // once; the profile arrives later through onRequestUserInfo. A cached entry is returned as
        // it stands, however old, and no fetch is started.
        if (userInfo == null && refresh) {
            requestUserInfo(uid);
        }
        return userInfo;
    }

    @Override
    public void updateCacheUserInfo(long uid, UserInfo userInfo) {
        // Stores the object under the given key without comparing it to userInfo.getUid(), and,
        // unlike keep, notifies no listener.
        cache.put(uid, userInfo);
    }

    private void keep(UserInfo userInfo) {
        cache.put(userInfo.getUid(), userInfo);
        // Example: with current uid 100, an answer for uid 100 is cached and fires
        // onCurrentUserInfoUpdate before the caller's own event; an answer for uid 200 is only
        // cached.
        if (userInfo.getUid() == currentUid()) {
            notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", userInfo);
        }
    }

    // ---- fetching and changing ----

    @Override
    public void requestUserInfo(final long uid) {
        // queryUid names whose profile is wanted, while the uid and ticket that params adds
        // identify the caller.
        CoreRequest.get(ApiUrls.getUserV3Url(), CoreRequest.params("queryUid", uid), new TypeToken<UserInfo>() {},
                userInfo -> {
                    // keep runs before onRequestUserInfo, so a listener reading the cache inside
                    // that event already sees the new profile.
                    keep(userInfo);
                    notifyClients(IUserClient.class, "onRequestUserInfo", userInfo);
                },
                (code, message) -> {
                    // Failures for any other uid are dropped without an event.
                    if (uid == currentUid()) {
                        notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail", message);
                    }
                });
    }

    /**
     * Only fields that are set become parameters: null strings and gender 0 are left out. Example:
     * a profile with only nick "A" and gender 2 gives uid, ticket, nick=A and gender=2. birthStr
     * is sent under the key "birth".
     */
    private static Map<String, String> profileParams(UserInfo userInfo) {
        Map<String, String> params = CoreRequest.params();
        if (userInfo.getNick() != null) params.put("nick", userInfo.getNick());
        if (userInfo.getAvatar() != null) params.put("avatar", userInfo.getAvatar());
        if (userInfo.getUserDesc() != null) params.put("userDesc", userInfo.getUserDesc());
        if (userInfo.getCountry() != null) params.put("country", userInfo.getCountry());
        if (userInfo.getBirthStr() != null) params.put("birth", userInfo.getBirthStr());
        // Gender 0 counts as unset here, so it can never be sent through this path.
        if (userInfo.getGender() != 0) params.put("gender", String.valueOf(userInfo.getGender()));
        return params;
    }

    @Override
    public void requestUpdateUserInfo(UserInfo userInfo) {
        updateUserInfo(ApiUrls.getUpdateUserInfoUrl(), profileParams(userInfo));
    }

    @Override
    public void requestUpdateUserInfoSex(UserInfo userInfo) {
        // Sends gender even when it is 0, unlike profileParams.
        updateUserInfo(ApiUrls.getUpdateGenderUrl(), CoreRequest.params("gender", userInfo.getGender()));
    }

    /**
     * Used by both update calls. The server answers with the updated profile, which keep caches
     * before onRequestUserInfoUpdate fires. A failure in either call gives the same
     * onRequestUserInfoUpdateError.
     */
    private void updateUserInfo(String url, Map<String, String> params) {
        CoreRequest.post(url, params, new TypeToken<UserInfo>() {},
                userInfo -> {
                    keep(userInfo);
                    notifyClients(IUserClient.class, "onRequestUserInfoUpdate", userInfo);
                },
                (code, message) -> notifyClients(IUserClient.class, "onRequestUserInfoUpdateError", message));
    }

    /** The first profile of a new account, with the link or invitation it came from. */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String inviteCode) {
        // Starts from profileParams, so unset profile fields stay out, while the four source
        // values are put as given even when null.
        Map<String, String> params = profileParams(userInfo);
        params.put("shareChannel", shareChannel);
        params.put("shareUid", shareUid);
        params.put("roomUid", roomUid);
        params.put("inviteCode", inviteCode);
        CoreRequest.post(ApiUrls.getUpdateV2Url(), params, new TypeToken<UserInfo>() {},
                info -> {
                    // keep fires onCurrentUserInfoUpdate first if the returned uid is the current
                    // one, and onCurrentUserInfoComplete follows.
                    keep(info);
                    notifyClients(IUserClient.class, "onCurrentUserInfoComplete", info);
                },
                (code, message) -> notifyClients(IUserClient.class, "onAddUserInfoCompleteFaith", message));
    }

    @Override
    public void requestUpdateUserBg(final String url, final int seqNo) {
        // The answer carries no profile (it is read as Object), so success refetches the current
        // user's profile. onRequestUserBgUpdate carries the url and seqNo that were sent, and it
        // fires before that refetch has answered.
        CoreRequest.post(ApiUrls.getUploadPhotoUrl(), CoreRequest.params("photoStr", url, "seqNo", seqNo), new TypeToken<Object>() {},
                data -> {
                    requestUserInfo(currentUid());
                    notifyClients(IUserClient.class, "onRequestUserBgUpdate", url, seqNo);
                },
                (code, message) -> notifyClients(IUserClient.class, "onRequestUserInfoUpdateError", message));
    }

    @Override
    public void requestDelUserBg(final long pid) {
        // Same order as the upload: the refetch starts, then onRequestUserBgDel reports the pid
        // that was sent. Failures share onRequestUserInfoUpdateError with the profile updates.
        CoreRequest.post(ApiUrls.getDelPhotoUrl(), CoreRequest.params("pid", pid), new TypeToken<Object>() {},
                data -> {
                    requestUserInfo(currentUid());
                    notifyClients(IUserClient.class, "onRequestUserBgDel", pid);
                },
                (code, message) -> notifyClients(IUserClient.class, "onRequestUserInfoUpdateError", message));
    }

    /**
     * The count of new visitors is reset once the visitor list was seen; the profile is fetched again only while
     * it still counts some (the own profile page clears on every refresh, which the fetch itself causes).
     */
    @Override
    public void requestClearVisiAdd(long uid) {
        CoreRequest.post(ApiUrls.getVisitAddRefreshUrl(), CoreRequest.params(), new TypeToken<Object>() {},
                data -> {
                    // Example: a cached addVisitNum of 3 starts a fetch, 0 does not, and a uid not
                    // in the cache always does. A null failure callback means a server error here
                    // raises no event.
                    UserInfo cached = cache.get(uid);
                    if (cached == null || cached.getAddVisitNum() > 0) {
                        requestUserInfo(uid);
                    }
                }, null);
    }

    @Override
    public void requestCustomerMsg(long uid) {
        // The answer is discarded, and with no failure callback errors pass without any event.
        CoreRequest.post(ApiUrls.getCustomerMsgUrl(), CoreRequest.params(), new TypeToken<Object>() {}, data -> {
        }, null);
    }

    @Override
    public void getTaskList() {
        // The task list is handed straight to listeners and is not cached.
        CoreRequest.get(ApiUrls.getDutyListUrl(), CoreRequest.params(), new TypeToken<TaskBean>() {},
                taskBean -> notifyClients(IUserClient.class, "onTaskList", taskBean),
                (code, message) -> notifyClients(IUserClient.class, "onTaskListFAIL", message));
    }

    @Override
    public void requestAccBlock(long targetUid, long uid, int reason, int duration) {
        // The request carries targetUid, reason and duration besides uid and ticket. Both events
        // carry no data, so listeners learn only whether it worked.
        CoreRequest.post(ApiUrls.getBlockAccUrl(), CoreRequest.params("targetUid", targetUid, "reason", reason, "duration", duration),
                new TypeToken<Object>() {},
                data -> notifyClients(IUserClient.class, "onRequestAccBlock"),
                (code, message) -> notifyClients(IUserClient.class, "onRequestAccBlockFail"));
    }

    /** The icons of the user's honours; they come back with the user's info. */
    @Override
    public void getUserIcon() {
        // The answer itself is discarded. Listeners see the result through the refetch's
        // onRequestUserInfo and onCurrentUserInfoUpdate, and errors raise nothing.
        CoreRequest.get(ApiUrls.getUserIconUrl(), CoreRequest.params(), new TypeToken<Object>() {},
                data -> requestUserInfo(currentUid()), null);
    }

    // ---- medals ----

    @Override
    public void getMedalList(long uid, long targetUid, final int type) {
        // type is passed back in both events, so a listener can tell which of several outstanding
        // list requests answered.
        CoreRequest.get(ApiUrls.getMedalListUrl(), CoreRequest.params("queryUid", targetUid, "type", type), new TypeToken<List<Medal>>() {},
                medals -> notifyClients(IUserClient.class, "onRequestMedalList", medals, type),
                (code, message) -> notifyClients(IUserClient.class, "onRequestMedalListFail", message, type));
    }

    @Override
    public void requestMedalWear(long uid, int pit1, int pit2, int pit3, int pit4, int pit5, int pit6) {
        // The six slots are sent as given. Success refetches the current profile, since the
        // worn-medal lists live in UserInfo, and then reports the medals the server returned.
        CoreRequest.post(ApiUrls.getWearMedalUrl(), CoreRequest.params("pit1", pit1, "pit2", pit2, "pit3", pit3, "pit4", pit4,
                        "pit5", pit5, "pit6", pit6), new TypeToken<List<Medal>>() {},
                medals -> {
                    requestUserInfo(currentUid());
                    notifyClients(IUserClient.class, "onRequestMedalWear", medals);
                },
                (code, message) -> notifyClients(IUserClient.class, "onRequestMedalWearFail", message));
    }

    // ---- matching ----

    @Override
    public void getMatchingUser(String longitude, String latitude, long uid, int pageSize) {
        // Unlike most failures in this class, this one passes the server's code along with the
        // message.
        CoreRequest.get(ApiUrls.getMatchingPickUrl(), CoreRequest.params("longitude", longitude, "latitude", latitude, "pageSize", pageSize),
                new TypeToken<List<MateUserInfo>>() {},
                users -> notifyClients(IUserClient.class, "onRequestMatchUser", users),
                (code, message) -> notifyClients(IUserClient.class, "onRequestMatchUserFail", code, message));
    }

    @Override
    public void getMatchingData(long uid) {
        CoreRequest.get(ApiUrls.getMatchingMessageUrl(), CoreRequest.params(), new TypeToken<MatchingResult>() {},
                result -> notifyClients(IUserClient.class, "onRequestMatchingMessage", result),
                (code, message) -> notifyClients(IUserClient.class, "onRequestMatchingMessageFail", message));
    }

    @Override
    public void requestMatchingConfig(long uid) {
        CoreRequest.get(ApiUrls.getMatchingGetConfigUrl(), CoreRequest.params(), new TypeToken<MateConfig>() {},
                config -> notifyClients(IUserClient.class, "onRequestMatchConfig", config),
                (code, message) -> notifyClients(IUserClient.class, "onRequestMatchConfigFail", message));
    }

    @Override
    public void saveMatchingConfig(long uid, String gender, String inMatch, String region) {
        // The three settings go as strings, and the config the server returns is passed to
        // listeners without being kept here.
        CoreRequest.post(ApiUrls.getMatchingConfigUrl(), CoreRequest.params("gender", gender, "inMatch", inMatch, "region", region),
                new TypeToken<MateConfig>() {},
                config -> notifyClients(IUserClient.class, "onSaveMatchConfig", config),
                (code, message) -> notifyClients(IUserClient.class, "onSaveMatchConfigFail", message));
    }

    @Override
    public void requestMatchingLove(long uid, long targetUid, int type) {
        // No event on either outcome.
        CoreRequest.post(ApiUrls.getMatchingLoveUrl(), CoreRequest.params("targetUid", targetUid, "type", type), new TypeToken<Object>() {},
                data -> {
                }, null);
    }

    @Override
    public void requestMatchingUnLove(long uid, long targetUid, int type) {
        // Like requestMatchingLove, no event on either outcome.
        CoreRequest.post(ApiUrls.getMatchingUnLoveUrl(), CoreRequest.params("targetUid", targetUid, "type", type), new TypeToken<Object>() {},
                data -> {
                }, null);
    }
}
