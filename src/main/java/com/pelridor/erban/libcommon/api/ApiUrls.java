/*
 * Builds the absolute URLs the client requests or opens by appending fixed paths to five mutable
 * static host strings, which each getter reads afresh on every call. useProductionHosts,
 * useDefaultHosts, setCustomHost, initHosts and switchEnvironment (through applyEnvironment)
 * overwrite those hosts, so each URL reflects whichever of them ran last, and a string a caller
 * keeps does not follow a later switch. apiHost backs most endpoints, h5Host the web pages,
 * chatHost the two private-chat expression calls, and shareHost and inviteHost one page each. The
 * alias block further down only delegates, so each alias returns exactly its target's string.
 */
package com.pelridor.erban.libcommon.api;

import android.text.TextUtils;

import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;

public class ApiUrls {
    /**
     * Only setCustomHost writes this, and it is kept so applyEnvironment can apply it again on
     * later debug switches. It starts null, which TextUtils.isEmpty treats like an empty string.
     * Until setCustomHost runs, a debug switch with a nonzero stored environment therefore falls
     * back to useDefaultHosts.
     */
    private static String customHost;
    /**
     * All five initializers hold the same value that useDefaultHosts writes, so before any setter
     * runs every getter builds on that default host; getVersionUrl() would return it followed by
     * "/version/get".
     */
    public static String inviteHost = "http://203.0.113.10:80";
    public static String chatHost = "http://203.0.113.10:80";
    public static String shareHost = "http://203.0.113.10:80";
    public static String h5Host = "http://203.0.113.10:80";
    /**
     * Lets initHosts run its body once. The first call sets this to true before writing the hosts,
     * and every later call returns without changes while it stays true. Because it is public, code
     * outside this class can read it or clear it, and clearing it lets initHosts overwrite the
     * hosts again. No other setter here reads or writes it.
     */
    public static boolean initialized = false;
    /**
     * Prefix of nearly every endpoint below. With chatHost, it is one of the two hosts
     * setCustomHost replaces, and isOwnPage also accepts urls under it.
     */
    public static String apiHost = "http://203.0.113.10:80";

    /**
     * Bare path fragments with no host. Nothing in this class joins them to a host, so a caller
     * has to prepend one itself, for example h5Host + rankPagePath. As plain public fields they
     * can also be reassigned from outside.
     */
    public static String rankPagePath = "/front/rank/index.html";
    public static String roomRewardPagePath = "/front/roomReward2/index.html";

    /**
     * With debugMode false, the stored environment and customHost are ignored and the production
     * hosts are written; the return keeps applyEnvironment from overriding them afterwards. With
     * debugMode true, the stored environment decides: for example, environment 2 with no custom
     * host gives the default hosts everywhere. initialized is left as it is, so if initHosts has
     * not yet run, its first call afterwards replaces whatever this picked.
     */
    public static void switchEnvironment(boolean debugMode) {
        if (!debugMode) {
            useProductionHosts();
            return;
        }
        applyEnvironment();
    }

    // Environment 0 means production; otherwise the custom host if one was set, else the default hosts.
    private static void applyEnvironment() {
        // The environment is read through CommonPref under this exact key string, so whatever
        // stores the choice must use the same spelling. Only 0 means production; every other
        // number falls through to the custom or default hosts.
        if (CommonPref.instance(BasicConfig.INSTANCE.getAppContext()).getInt("enviroment") == 0) {
            useProductionHosts();
            return;
        }
        // setCustomHost is handed the stored value back, which rewrites apiHost and chatHost only.
        // shareHost, inviteHost and h5Host keep whatever they held, so after an earlier
        // useProductionHosts the web pages still open on the production web host while the API
        // calls go to the custom one.
        if (!TextUtils.isEmpty(customHost)) {
            setCustomHost(customHost);
        } else {
            // Reached when the environment is nonzero and customHost is null or empty; all five
            // hosts are reset here, including the web host.
            useDefaultHosts();
        }
    }

    /**
     * Four hosts share one value and h5Host gets a separate web host. customHost and initialized
     * are not touched, so a later switchEnvironment(true) with a nonzero stored environment still
     * brings the custom host back.
     */
    public static void useProductionHosts() {
        chatHost = "https://www.voice-app.example";
        apiHost = "https://www.voice-app.example";
        shareHost = "https://www.voice-app.example";
        inviteHost = "https://www.voice-app.example";
        h5Host = "https://h5.voice-app.example";
    }

    /**
     * Writes one value to all five hosts, the same as the field initializers. customHost is not
     * cleared, so calling this directly does not stop a later applyEnvironment from choosing the
     * custom host again.
     */
    public static void useDefaultHosts() {
        chatHost = "http://203.0.113.10:80";
        apiHost = "http://203.0.113.10:80";
        shareHost = "http://203.0.113.10:80";
        inviteHost = "http://203.0.113.10:80";
        h5Host = "http://203.0.113.10:80";
    }

    /**
     * Stores the host for applyEnvironment and points only API and chat calls at it; shareHost,
     * inviteHost and h5Host are unchanged. Pass the host without a trailing slash, because every
     * getter appends a path that starts with "/": H/ would give H//version/get. A null argument is
     * stored in apiHost and chatHost, and the getters on those fields then throw
     * NullPointerException when concat is called on a null receiver.
     */
    public static void setCustomHost(String host) {
        customHost = host;
        apiHost = host;
        chatHost = host;
    }

    /** Whether the url is a page of the app's own web host (h5Host) or server (apiHost, the custom host when set). */
    public static boolean isOwnPage(String url) {
        // The "/" after each host ties the match to a whole host: with h5Host equal to H, the url
        // H/front/x matches, while H alone and Hx/front/x do not. Both prefixes are read at call
        // time and matched case-sensitively, so after a host switch, urls under the previous hosts
        // no longer count. A null url returns false before startsWith is reached.
        return url != null && (url.startsWith(h5Host + "/") || url.startsWith(apiHost + "/"));
    }

    /**
     * Setting initialized before the writes makes this a one-shot call. Unlike switchEnvironment,
     * it ignores the stored environment and customHost and takes the host from
     * AppConfig.serverHost. If its first call comes after switchEnvironment, it replaces the host
     * choice that switchEnvironment made.
     */
    public static void initHosts() {
        if (!initialized) {
            initialized = true;
            apiHost = "https://" + AppConfig.serverHost;
            shareHost = "https://" + AppConfig.serverHost;
            chatHost = "https://" + AppConfig.serverHost;
            inviteHost = "https://" + AppConfig.serverHost;
            // h5Host does not come from serverHost; it gets the same web host that
            // useProductionHosts writes, whatever server host is configured.
            h5Host = "https://h5.voice-app.example";
        }
    }

    /**
     * Like every getter below, this builds a new string from the current apiHost on each call.
     * After useProductionHosts it is the production host followed by "/home/getV2"; after
     * setCustomHost(H) it is H/home/getV2.
     */
    public static String getHomeV2Url() {
        return apiHost.concat("/home/getV2");
    }

    /**
     * Built on h5Host, which setCustomHost leaves alone, so with a custom API host this page still
     * opens on the web host chosen before.
     */
    public static String getPointsMallPageUrl() {
        return h5Host.concat("/front/points-mall/index.html");
    }

    public static String getOpenRoomUrl() {
        return apiHost.concat("/room/open");
    }

    /**
     * A web page path under /front/, but built on apiHost rather than h5Host like the other pages.
     * It therefore follows setCustomHost and is served by the API host.
     */
    public static String getHelpPageUrl() {
        return apiHost.concat("/front/help/index.html");
    }

    public static String getUpdateFireTokenUrl() {
        return apiHost.concat("/user/acc/updateFireToken");
    }

    /**
     * The path already carries "?" and two flags, so a caller adding parameters must join them
     * with "&"; appending "?x=1" would put a second question mark inside the query.
     */
    public static String getHostTaskPageUrl() {
        return h5Host.concat("/front/host-task/index.html?&closeNav&hideTopBar");
    }

    /**
     * Same query flags as the host task page, so extra parameters also go after another "&".
     */
    public static String getEveryTaskPageUrl() {
        return h5Host.concat("/front/everyTask/index.html?&closeNav&hideTopBar");
    }

    /**
     * Also ends inside a query string, so further parameters start with "&".
     */
    public static String getNativeRankingRewardPageUrl() {
        return h5Host.concat("/front/native-ranking-reward/index.html?&closeNav&hideTopBar");
    }

    /**
     * Unlike the task pages above, this path has no query flags, so a caller adding parameters
     * starts them with "?".
     */
    public static String getGemstoneTaskPageUrl() {
        return h5Host.concat("/front/gemstone-task/index.html");
    }

    public static String getUpdateBackgroundUrl() {
        return apiHost.concat("/user/update/background");
    }

    public static String getVersionUrl() {
        return apiHost.concat("/version/get");
    }

    public static String getFeedbackUrl() {
        return apiHost.concat("/feedback");
    }

    public static String getInitClientUrl() {
        return apiHost.concat("/client/init");
    }

    /**
     * Version one of the OSS token endpoint. getOssTokenV2Url appends "/v2" to the same path for
     * the second version, and both read apiHost.
     */
    public static String getOssTokenUrl() {
        return apiHost.concat("/client/getOssToken");
    }

    public static String getUpdateGenderUrl() {
        return apiHost.concat("/user/update/gender");
    }

    /**
     * Lives under the same "/front/anchor/host/" folder as getAuthenticationPageUrl, which serves
     * join-agent.html instead of index.html; both are built on h5Host.
     */
    public static String getAnchorHostPageUrl() {
        return h5Host.concat("/front/anchor/host/index.html");
    }

    public static String getRoomDetailUrl() {
        return apiHost.concat("/room/getRoomDetail");
    }

    public static String getRoomSpecialUrl() {
        return apiHost.concat("/room/getRoomSpecial");
    }

    /**
     * Three near-identical configuration paths exist: this one ("/client/get/configure"),
     * getUpdateClientConfigUrl ("/client/up/configure") and getClientConfigUrl
     * ("/client/configure"). Each getter returns only its own path.
     */
    public static String getFetchConfigureUrl() {
        return apiHost.concat("/client/get/configure");
    }

    public static String getGiftListV2Url() {
        return apiHost.concat("/gift/listV2");
    }

    /**
     * Version three of gift sending at "/gift/sendV3". The whole-mic send just below and
     * getSendAllRoomGiftUrl ("/gift/send/all/room") have their own paths, so changing one does not
     * move the others.
     */
    public static String getSendGiftV3Url() {
        return apiHost.concat("/gift/sendV3");
    }

    public static String getSendWholeMicroGiftUrl() {
        return apiHost.concat("/gift/sendWholeMicroV3");
    }

    public static String getDecorationListUrl() {
        return apiHost.concat("/user/page/decoration/list");
    }

    public static String getKeepsakeUseUrl() {
        return apiHost.concat("/keepsake/use");
    }

    public static String getRoomBgInfoUrl() {
        return apiHost.concat("/room/bg/custom/information");
    }

    public static String getVoteGiftListUrl() {
        return apiHost.concat("/room/vote/gift/list");
    }

    public static String getDecorationUseUrl() {
        return apiHost.concat("/user/page/decoration/use");
    }

    public static String getRedPacketDrawUrl() {
        return apiHost.concat("/room/red/packet/draw");
    }

    /**
     * Lives under "/redpacket/", while getRedPacketDrawUrl above uses "/room/red/packet/draw". The
     * two prefixes are separate, and changing one does not move the other.
     */
    public static String getRedPacketDrawListUrl() {
        return apiHost.concat("/redpacket/drawlist");
    }

    public static String getTrendsLikeUrl() {
        return apiHost.concat("/user/trends/like");
    }

    /**
     * commentDynamicUrl and getPublishCommentUrl both delegate here. The comment list is
     * getTrendsCommentsUrl at "/user/trends/get/comment": the singular and plural names differ by
     * one letter but give different paths.
     */
    public static String getTrendsCommentUrl() {
        return apiHost.concat("/user/trends/comment");
    }

    /**
     * One of three sibling paths under "/userroom/": "in" here, "out" in getUserRoomOutUrl and
     * "get" in getUserRoomUrl.
     */
    public static String getUserRoomInUrl() {
        return apiHost.concat("/userroom/in");
    }

    public static String getBroadcastSendUrl() {
        return apiHost.concat("/room/broadcast/send");
    }

    public static String getRocketRewardUrl() {
        return apiHost.concat("/room/get/rocket/reward");
    }

    public static String getUpActUrl() {
        return apiHost.concat("/room/act/up/act");
    }

    public static String getBossDataUrl() {
        return apiHost.concat("/room/get/boss/data");
    }

    public static String getFingerGuessJoinUrl() {
        return apiHost.concat("/room/fingerguess/join");
    }

    public static String getFingerGuessGiftUrl() {
        return apiHost.concat("/room/fingerguess/gift");
    }

    public static String getBottleGoUrl() {
        return apiHost.concat("/room/game/bottle/go");
    }

    public static String getAdditionalDataUrl() {
        return apiHost.concat("/room/get/additional/data");
    }

    public static String getSetupMicUrl() {
        return apiHost.concat("/room/mic/setup/mic");
    }

    public static String getBgUseUrl() {
        return apiHost.concat("/room/bg/use");
    }

    public static String getActFollowUrl() {
        return apiHost.concat("/room/act/follow");
    }

    public static String getBgListUrl() {
        return apiHost.concat("/room/bg/list");
    }

    /**
     * A web page on h5Host, though the boss data call above is an apiHost endpoint;
     * getRoomBossRuleUrl further down returns this page.
     */
    public static String getBossRewardPageUrl() {
        return h5Host.concat("/front/room-boss/index.html");
    }

    public static String getBroadcastListUrl() {
        return apiHost.concat("/room/broadcast/list");
    }

    public static String getBuyLockUrl() {
        return apiHost.concat("/room/buy/lock");
    }

    public static String getBubbleUseUrl() {
        return apiHost.concat("/bubble/use");
    }

    public static String getActSquareUrl() {
        return apiHost.concat("/room/act/square");
    }

    public static String getActHomeUrl() {
        return apiHost.concat("/room/act/home");
    }

    public static String getGiftCarShareUrl() {
        return apiHost.concat("/giftCar/share");
    }

    public static String getSendRoomKnapsackUrl() {
        return apiHost.concat("/room/send/room/knapsack");
    }

    public static String getExpandGameUrl() {
        return apiHost.concat("/room/expand/pay/room/game");
    }

    /**
     * The room-scoped path "/room/pk/initial/information". getInitialInfoUrl further down has a
     * similar name but returns "/pk/initial/information"; the alias getPkInitialInfoUrl resolves
     * to this one.
     */
    public static String getInitialInformationUrl() {
        return apiHost.concat("/room/pk/initial/information");
    }

    public static String getUserListUrl() {
        return apiHost.concat("/user/list");
    }

    public static String getExchangeDiamondsUrl() {
        return apiHost.concat("/diamonds/exchange");
    }

    public static String getLockMicUserUrl() {
        return apiHost.concat("/room/mic/lock/mic/user");
    }

    public static String getUpdateRoomMicCharmUrl() {
        return apiHost.concat("/room/update/room/mic/charm");
    }

    /**
     * Differs from getInitialInformationUrl only by the missing "/room" prefix, so choose between
     * them by path, not by name.
     */
    public static String getInitialInfoUrl() {
        return apiHost.concat("/pk/initial/information");
    }

    public static String getBgPurchaseUrl() {
        return apiHost.concat("/room/bg/purchase");
    }

    public static String getDelActUidListUrl() {
        return apiHost.concat("/room/act/del/uid/list");
    }

    public static String getMicIsUpUrl() {
        return apiHost.concat("/room/mic/is/up/mic");
    }

    public static String getRedeemCodeUrl() {
        return apiHost.concat("/redeemcode/use");
    }

    public static String getBoosTimeEndUrl() {
        return apiHost.concat("/room/expand/boos/time/end");
    }

    public static String getDutyListUrl() {
        return apiHost.concat("/duty/list");
    }

    public static String getReportSaveUrl() {
        return apiHost.concat("/user/report/save");
    }

    public static String getBgCustomUrl() {
        return apiHost.concat("/room/bg/custom");
    }

    public static String getRedPacketWithdrawUrl() {
        return apiHost.concat("/redpacket/withdraw");
    }

    public static String getUpdateClientConfigUrl() {
        return apiHost.concat("/client/up/configure");
    }

    public static String getUserV3Url() {
        return apiHost.concat("/user/v3/get");
    }

    public static String getUserRoomOutUrl() {
        return apiHost.concat("/userroom/out");
    }

    public static String getKickPeopleUrl() {
        return apiHost.concat("/room/kick/people");
    }

    public static String getUserRoomUrl() {
        return apiHost.concat("/userroom/get");
    }

    /**
     * The "/room/update" path, also reached through getUpdateRoomUrl, getRoomUpdateUrl and
     * updateOwnerRoomInfo; getUpdateByAdminUrl is a separate path.
     */
    public static String getUpdateRoomInfoUrl() {
        return apiHost.concat("/room/update");
    }

    public static String getDelActUrl() {
        return apiHost.concat("/room/act/del/act");
    }

    public static String getBgPurchaseListUrl() {
        return apiHost.concat("/room/bg/purchase/list");
    }

    public static String getCreateActUrl() {
        return apiHost.concat("/room/act/create/act");
    }

    public static String getExpandBgUrl() {
        return apiHost.concat("/room/expand/up/room/game/background");
    }

    public static String getThemeDataUrl() {
        return apiHost.concat("/room/act/theme/data");
    }

    public static String getShadingListUrl() {
        return apiHost.concat("/user/page/shading/list");
    }

    public static String getDecorationPurseUrl() {
        return apiHost.concat("/user/page/decoration/purse");
    }

    public static String getFamilyMsgDataUrl() {
        return apiHost.concat("/user/family/msg/data");
    }

    public static String getDutyAchieveUrl() {
        return apiHost.concat("/duty/achieve");
    }

    public static String getFingerGuessCreateUrl() {
        return apiHost.concat("/room/fingerguess/create");
    }

    /**
     * Upper-case "PK" in the name: this returns "/room/pk/establish", while getPkEstablishUrl
     * further down returns "/pk/establish". getPkEstablishRoomUrl delegates here.
     */
    public static String getPKEstablishUrl() {
        return apiHost.concat("/room/pk/establish");
    }

    public static String getFingerGuessListUrl() {
        return apiHost.concat("/room/fingerguess/list");
    }

    public static String getTurnAddUrl() {
        return apiHost.concat("/turn/add");
    }

    public static String getPreSendMsgUrl() {
        return apiHost.concat("/room/send/msg/pre");
    }

    public static String getSendAllRoomGiftUrl() {
        return apiHost.concat("/gift/send/all/room");
    }

    public static String getVoteOverUrl() {
        return apiHost.concat("/room/vote/over");
    }

    /**
     * Version two of the rocket blast call, under "/duty/" rather than the "/room/" prefix that
     * getRocketRewardUrl uses.
     */
    public static String getRocketBlastUrl() {
        return apiHost.concat("/duty/rocket/blast/v2");
    }

    public static String getMicStatusUrl() {
        return apiHost.concat("/room/mic/mic/status");
    }

    /**
     * Also reached through getAdminUpdateRoomUrl and updateRoomInfo, so all three names give
     * "/room/updateByAdmin".
     */
    public static String getUpdateByAdminUrl() {
        return apiHost.concat("/room/updateByAdmin");
    }

    public static String getTurnStartUrl() {
        return apiHost.concat("/turn/start");
    }

    public static String getFingerGuessNoJoinUrl() {
        return apiHost.concat("/room/fingerguess/list/nojoin");
    }

    public static String getPkSwitchUrl() {
        return apiHost.concat("/room/pk/switch");
    }

    public static String getExpandLikeUserUrl() {
        return apiHost.concat("/room/expand/like/user");
    }

    public static String getPullBlackUrl() {
        return apiHost.concat("/room/pull/black");
    }

    public static String getTurnDetailsUrl() {
        return apiHost.concat("/turn/details");
    }

    /**
     * One of only two getters built on chatHost. It follows setCustomHost just as apiHost does,
     * but it stays on its own field if chatHost alone is reassigned.
     */
    public static String getExpressionListUrl() {
        return chatHost.concat("/privateChat/expressionList");
    }

    public static String getShadingUseUrl() {
        return apiHost.concat("/user/page/shading/use");
    }

    public static String getRoomLevelPageUrl() {
        return h5Host.concat("/front/roomLevel/index.html");
    }

    public static String getRoomBoxUrl() {
        return apiHost.concat("/duty/room/box");
    }

    public static String getOauthTicketUrl() {
        return apiHost.concat("/oauth/ticket");
    }

    /**
     * Token issuing exists at two paths: this one, and getNewTokenUrl with "/v2" appended. Both
     * read apiHost.
     */
    public static String getTokenUrl() {
        return apiHost.concat("/oauth/token");
    }

    public static String getNewTokenUrl() {
        return apiHost.concat("/oauth/token/v2");
    }

    /**
     * Returns the same string as getThirdLoginUrl further down.
     */
    public static String getLoginThird() {
        return apiHost.concat("/acc/third/login");
    }

    public static String getClientConfigUrl() {
        return apiHost.concat("/client/configure");
    }

    public static String getPacketRecordGetUrl() {
        return apiHost.concat("/packetrecord/get");
    }

    public static String getBillRecordUrl() {
        return apiHost.concat("/billrecord/get");
    }

    public static String getStatPacketUrl() {
        return apiHost.concat("/statpacket/get");
    }

    public static String getPacketDepositUrl() {
        return apiHost.concat("/packetrecord/deposit");
    }

    public static String getRedPacketListUrl() {
        return apiHost.concat("/redpacket/list");
    }

    /**
     * Same page path as getLuckDrawPageV2Url, but on apiHost instead of h5Host, so only this one
     * follows setCustomHost; under the production hosts the two URLs differ by host.
     */
    public static String getLuckDrawPageUrl() {
        return apiHost.concat("/front/luckdraw/index.html");
    }

    public static String getLuckDrawPageV2Url() {
        return h5Host.concat("/front/luckdraw/index.html");
    }

    public static String getAllMembersUrl() {
        return apiHost.concat("/room/all/member");
    }

    /**
     * "/user/v2/update" is a separate path from getUpdateUserInfoUrl's "/user/update"; the alias
     * getUserUpdateUrl resolves to the latter.
     */
    public static String getUpdateV2Url() {
        return apiHost.concat("/user/v2/update");
    }

    public static String getPkAddUrl() {
        return apiHost.concat("/pk/add");
    }

    public static String getCheckEmailCodeUrl() {
        return apiHost.concat("/acc/email/code/check");
    }

    /**
     * getSmsUrlValue returns the identical path, so the two always agree.
     */
    public static String getSmsUrl() {
        return apiHost.concat("/acc/sms");
    }

    public static String getEmailLoginUrl() {
        return apiHost.concat("/acc/email/login");
    }

    public static String getSendEmailCodeUrl() {
        return apiHost.concat("/acc/email/code/send");
    }

    public static String getUploadRelationPhotoUrl() {
        return apiHost.concat("/user/relationship/upload/photo");
    }

    public static String getVisitAddRefreshUrl() {
        return apiHost.concat("/visit/add/refresh");
    }

    public static String getFollowingUrl() {
        return apiHost.concat("/fans/following");
    }

    /**
     * getFriendsUrl returns the identical "/fans/friends" string.
     */
    public static String getFansFriendsUrl() {
        return apiHost.concat("/fans/friends");
    }

    public static String getFriendsUrl() {
        return apiHost.concat("/fans/friends");
    }

    /**
     * Despite the plain name, the path is "/fans/new/fans". getNewFansUrl delegates here, while
     * the fans list itself is getFansListUrl at "/fans/fanslist".
     */
    public static String getFansUrl() {
        return apiHost.concat("/fans/new/fans");
    }

    public static String getFansLikeUrl() {
        return apiHost.concat("/fans/like");
    }

    /**
     * getDutyReceiveSignInUrl delegates here. The sign-in list is the separate path
     * "/duty/receive/sign/list" in getDutySignInListUrl.
     */
    public static String getDutyReceiveUrl() {
        return apiHost.concat("/duty/receive/sign/in/new");
    }

    public static String getFansIsLikeUrl() {
        return apiHost.concat("/fans/islike");
    }

    public static String getRelationHomepageUrl() {
        return apiHost.concat("/user/relationship/homepage");
    }

    public static String getBlockAccUrl() {
        return apiHost.concat("/user/acc/block");
    }

    public static String getAgentPageUrl() {
        return h5Host.concat("/front/anchor/agent/index.html");
    }

    public static String getLuckyBoxIntegralUrl() {
        return apiHost.concat("/gift/lucky/box/integral");
    }

    public static String getPrivateChatConfUrl() {
        return apiHost.concat("/user/privateChat/conf");
    }

    /**
     * The names mirror getSearchUserUrl, but the paths differ: "/user/search/user" here and
     * "/search/user" there.
     */
    public static String getUserSearchUrl() {
        return apiHost.concat("/user/search/user");
    }

    public static String getRoomV2Url() {
        return apiHost.concat("/room/v2/get");
    }

    public static String getKickMicUserUrl() {
        return apiHost.concat("/room/mic/kickmic");
    }

    public static String getLockMicRoomUrl() {
        return apiHost.concat("/room/mic/lockmic");
    }

    public static String getMyRoomUrl() {
        return apiHost.concat("/room/myRoom");
    }

    public static String getPositionLockingUrl() {
        return apiHost.concat("/room/mic/lockpos");
    }

    public static String getSetupAdminUrl() {
        return apiHost.concat("/room/setupAdmin");
    }

    public static String getMyRoomAdminUrl() {
        return apiHost.concat("/room/myRoomAdmin");
    }

    public static String getMyRoomMemberUrl() {
        return apiHost.concat("/room/myRoomMember");
    }

    public static String getMyRoomVipUrl() {
        return apiHost.concat("/room/myRoomVIP");
    }

    public static String getSearchUserUrl() {
        return apiHost.concat("/search/user");
    }

    public static String getVoteCreateUrl() {
        return apiHost.concat("/room/vote/cre");
    }

    public static String getTagClassificationUrl() {
        return apiHost.concat("/room/tag/classification");
    }

    public static String getAllRoomTagUrl() {
        return apiHost.concat("/room/tag/all");
    }

    public static String getRoomTagTopUrl() {
        return apiHost.concat("/room/tag/top");
    }

    public static String getHomepageUrl() {
        return apiHost.concat("/user/homepage");
    }

    public static String getUpdateUserInfoUrl() {
        return apiHost.concat("/user/update");
    }

    public static String getSetupRoomVipUrl() {
        return apiHost.concat("/room/setupRoomVip");
    }

    public static String getKickIllegalUserUrl() {
        return apiHost.concat("/room/mic/v1/kickIllegal");
    }

    public static String getRoomPasswordCheckUrl() {
        return apiHost.concat("/room/checkPws");
    }

    public static String getAppStoreCheckUrl() {
        return apiHost.concat("/appstore/check");
    }

    public static String getResetPwdUrl() {
        return apiHost.concat("/fb/acc/pwd/reset");
    }

    public static String getAccountKitUrl() {
        return apiHost.concat("/fb/account/kit");
    }

    public static String getSetRoomSpecialUrl() {
        return apiHost.concat("/room/setRoomSpecial");
    }

    public static String getDelRelationshipUrl() {
        return apiHost.concat("/user/relationship/del");
    }

    public static String getKeepsakeGiveUrl() {
        return apiHost.concat("/keepsake/give");
    }

    public static String getSurviveGoUrl() {
        return apiHost.concat("/room/game/survive/go");
    }

    public static String getTrendsTabUrl() {
        return apiHost.concat("/user/trends/get/tab");
    }

    public static String getChargeProdPreUrl() {
        return apiHost.concat("/chargeprod/list/pre");
    }

    public static String getChargeProdV2Url() {
        return apiHost.concat("/chargeprod/list/v2");
    }

    public static String getGeneratePreOrderUrl() {
        return apiHost.concat("/generate/order/pre");
    }

    public static String getGenerateOrderUrl() {
        return apiHost.concat("/generate/order");
    }

    public static String getNewUserRewardUrl() {
        return apiHost.concat("/new/user/reward");
    }

    public static String getGoldCoinRatioUrl() {
        return apiHost.concat("/chargeprod/getGoldCoinRatio");
    }

    public static String getBindPhoneUrl() {
        return apiHost.concat("/user/bind/phone");
    }

    /**
     * The only getter on inviteHost. useProductionHosts, useDefaultHosts and initHosts set that
     * field, while setCustomHost leaves it alone.
     */
    public static String getInviteHtmlUrl() {
        return inviteHost.concat("/front/invite/index.html");
    }

    public static String getCheckInviteCodeUrl() {
        return apiHost.concat("/invitation/check/code");
    }

    public static String getInvitationListUrl() {
        return apiHost.concat("/invitation/invitation/list");
    }

    public static String getInvitationMyListUrl() {
        return apiHost.concat("/invitation/my/list");
    }

    public static String getInvitationBonusUrl() {
        return apiHost.concat("/invitation/bonus/list");
    }

    public static String getNewUserTipsTypeUrl() {
        return apiHost.concat("/new/user/tips/type");
    }

    public static String getHomeFindUrl() {
        return apiHost.concat("/home/v2/home/find");
    }

    public static String getHomeHotUrl() {
        return apiHost.concat("/home/v2/home/hot");
    }

    /**
     * "/home/v2/home/tag" is not the tag index; getHomeTagIndexUrl and its alias getHomeTabUrl
     * give "/home/v2/tagindex".
     */
    public static String getHomeTagUrl() {
        return apiHost.concat("/home/v2/home/tag");
    }

    public static String getOrderListUrl() {
        return apiHost.concat("/order/list");
    }

    public static String getOrderGetUrl() {
        return apiHost.concat("/order/get");
    }

    public static String getUserShareSaveUrl() {
        return apiHost.concat("/usershare/save");
    }

    /**
     * getDeleteCpActivityUrl returns the identical "/activity/cp/del" string.
     */
    public static String getRemoveCpActivityUrl() {
        return apiHost.concat("/activity/cp/del");
    }

    public static String getGiftWallCarUrl() {
        return apiHost.concat("/giftwall/get/car");
    }

    public static String getUploadPhotoUrl() {
        return apiHost.concat("/photo/upload");
    }

    public static String getTrendsListUrl() {
        return apiHost.concat("/user/trends/get/list");
    }

    public static String getTrendsReportUrl() {
        return apiHost.concat("/user/trends/report");
    }

    public static String getTrendsDetailsUrl() {
        return apiHost.concat("/user/trends/get/details");
    }

    public static String getTrendsCommentsUrl() {
        return apiHost.concat("/user/trends/get/comment");
    }

    public static String getTrendsBlockListUrl() {
        return apiHost.concat("/user/trends/block/list");
    }

    public static String getTrendsForwardUrl() {
        return apiHost.concat("/user/trends/forward");
    }

    public static String getTrendsExposureUrl() {
        return apiHost.concat("/user/trends/page/exposure");
    }

    public static String getDeleteCpActivityUrl() {
        return apiHost.concat("/activity/cp/del");
    }

    public static String getCpActivityListUrl() {
        return apiHost.concat("/activity/cp/list");
    }

    public static String getConfirmUserUrl() {
        return apiHost.concat("/user/confirm");
    }

    public static String getActivityQueryUrl() {
        return apiHost.concat("/activity/query");
    }

    public static String getSetCpActivityUrl() {
        return apiHost.concat("/activity/cp/set");
    }

    public static String getConfirmCountryUrl() {
        return apiHost.concat("/user/confirm/country");
    }

    public static String getTrendsNoticeUrl() {
        return apiHost.concat("/user/trends/get/notice");
    }

    public static String getTrendsNoticeHomeUrl() {
        return apiHost.concat("/user/trends/get/notice/home");
    }

    public static String getTrendsUserPageUrl() {
        return apiHost.concat("/user/trends/user/page");
    }

    public static String getDelTrendsUrl() {
        return apiHost.concat("/user/trends/del");
    }

    public static String getWeekGiftRankUrl() {
        return apiHost.concat("/room/weekGift/rank");
    }

    public static String getGiftRankHomeUrl() {
        return apiHost.concat("/gift/rank/home");
    }

    public static String getGiftRankUrl() {
        return apiHost.concat("/gift/rank/gift/rank");
    }

    public static String getGiftRankGiftListUrl() {
        return apiHost.concat("/gift/rank/gift/list");
    }

    /**
     * Same path as getSmsUrl.
     */
    public static String getSmsUrlValue() {
        return apiHost.concat("/acc/sms");
    }

    public static String getFingerGuessIsEndUrl() {
        return apiHost.concat("/room/fingerguess/isend");
    }

    public static String getThirdLoginUrl() {
        return apiHost.concat("/acc/third/login");
    }

    public static String getOssTokenV2Url() {
        return apiHost.concat("/client/getOssToken/v2");
    }

    public static String getSensitiveWordUrl() {
        return apiHost.concat("/sensitiveWord/regex");
    }

    public static String getDutySignInListUrl() {
        return apiHost.concat("/duty/receive/sign/list");
    }

    public static String getUseTitleUrl() {
        return apiHost.concat("/user/title/use");
    }

    public static String getTitleListUrl() {
        return apiHost.concat("/user/title/list");
    }

    public static String getPushClickNumUrl() {
        return apiHost.concat("/user/acc/countPushClickNum");
    }

    public static String getAvgChatTimeUrl() {
        return apiHost.concat("/basicorder/avgchattime");
    }

    public static String getUserIconUrl() {
        return apiHost.concat("/client/user/icon");
    }

    public static String getHaveMedalListUrl() {
        return apiHost.concat("/medal/have/list");
    }

    public static String getWearMedalUrl() {
        return apiHost.concat("/medal/wear");
    }

    public static String getMedalRankUrl() {
        return apiHost.concat("/medal/rank");
    }

    public static String getMedalDetailsUrl() {
        return apiHost.concat("/medal/details");
    }

    public static String getMedalListUrl() {
        return apiHost.concat("/medal/list");
    }

    public static String getMedalOthersDetailsUrl() {
        return apiHost.concat("/medal/others/details");
    }

    public static String getVisitRecordListUrl() {
        return apiHost.concat("/visit/record/list");
    }

    public static String getFansListUrl() {
        return apiHost.concat("/fans/fanslist");
    }

    public static String getDeleteFanUrl() {
        return apiHost.concat("/fans/fdelete");
    }

    public static String getFansMsgUrl() {
        return apiHost.concat("/fans/fans/msg");
    }

    public static String getReplaceUserUrl() {
        return apiHost.concat("/user/replace");
    }

    public static String getSensitiveWordVersionUrl() {
        return apiHost.concat("/sensitiveWord/file/version");
    }

    /**
     * Pairs with getSensitiveWordVersionUrl: both sit under "/sensitiveWord/file/", while
     * getSensitiveWordUrl uses "/sensitiveWord/regex".
     */
    public static String getSensitiveWordDownloadUrl() {
        return apiHost.concat("/sensitiveWord/file/download");
    }

    public static String getIsBindPhoneUrl() {
        return apiHost.concat("/user/isBindPhone");
    }

    public static String getBindPhoneResultUrl() {
        return apiHost.concat("/user/bind/phone/result");
    }

    public static String getObtainPhoneUrl() {
        return apiHost.concat("/user/obtain/phone");
    }

    public static String getChargeApplyUrl() {
        return apiHost.concat("/charge/apply");
    }

    public static String getCancelTopTrendsUrl() {
        return apiHost.concat("/user/trends/top/cancellation");
    }

    public static String getTrendsTopUrl() {
        return apiHost.concat("/user/trends/top");
    }

    public static String getNewUserTipsUrl() {
        return apiHost.concat("/new/user/tips");
    }

    public static String getCustomerMsgUrl() {
        return apiHost.concat("/user/customer/msg");
    }

    public static String getBlockTrendsUrl() {
        return apiHost.concat("/user/trends/block");
    }

    public static String getOnlineMembersUrl() {
        return apiHost.concat("/room/online/members");
    }

    public static String getTrendsVoteUrl() {
        return apiHost.concat("/user/trends/vote");
    }

    public static String getInfoBackUseUrl() {
        return apiHost.concat("/user/info/back/use");
    }

    public static String getFaceV2Url() {
        return apiHost.concat("/client/face/v2");
    }

    public static String getGetGiftWallUrl() {
        return apiHost.concat("/giftwall/get");
    }

    /**
     * The second chatHost getter, alongside getExpressionListUrl; both move together when the chat
     * host changes.
     */
    public static String getSendExpressionUrl() {
        return chatHost.concat("/privateChat/sendExpression");
    }

    public static String getHomeListUrl() {
        return apiHost.concat("/home/v2/home/list");
    }

    public static String getNewRoomUrl() {
        return apiHost.concat("/home/v2/new/room");
    }

    public static String getDelBroadcastUrl() {
        return apiHost.concat("/room/broadcast/del");
    }

    public static String getAllRankUrl() {
        return apiHost.concat("/allrank/geth5");
    }

    public static String getHomeV2RankUrl() {
        return apiHost.concat("/allrank/homeV2");
    }

    public static String getBroadcastNewListUrl() {
        return apiHost.concat("/room/broadcast/new/list");
    }

    public static String getRoomMemberPayUrl() {
        return apiHost.concat("/room/memberPayMoney");
    }

    public static String getLogReportUrl() {
        return apiHost.concat("/client/log/report");
    }

    public static String getCountryListUrl() {
        return apiHost.concat("/client/country/list");
    }

    public static String getCloseRoomUrl() {
        return apiHost.concat("/room/close");
    }

    public static String getHeadwearShareUrl() {
        return apiHost.concat("/headwear/share");
    }

    public static String getBasicUsersRecordUrl() {
        return apiHost.concat("/basicusers/record");
    }

    public static String getAddRecommendFriendUrl() {
        return apiHost.concat("/user/friend/recommend/add");
    }

    public static String getRecommendFriendUrl() {
        return apiHost.concat("/user/friend/recommend");
    }

    public static String getSearchRoomUrl() {
        return apiHost.concat("/search/room");
    }

    public static String getEjectListUrl() {
        return apiHost.concat("/room/vote/eject/list");
    }

    public static String getQaUpUrl() {
        return apiHost.concat("/room/qa/up");
    }

    public static String getQaRunUrl() {
        return apiHost.concat("/room/qa/run");
    }

    public static String getQaSkipUrl() {
        return apiHost.concat("/room/qa/skip");
    }

    public static String getQaCreatorOrCloseUrl() {
        return apiHost.concat("/room/qa/creatorOrclose");
    }

    public static String getStopRoomQaUrl() {
        return apiHost.concat("/room/qa/stop");
    }

    public static String getStopTurnUrl() {
        return apiHost.concat("/turn/stop");
    }

    public static String getKickAiUrl() {
        return apiHost.concat("/room/pk/kick");
    }

    /**
     * Room-scoped "/room/pk/eject/list". getPkEjectListUrlValue returns "/pk/eject/list" without
     * the prefix, and the alias getEjectPkListUrl resolves here.
     */
    public static String getPkEjectListUrl() {
        return apiHost.concat("/room/pk/eject/list");
    }

    public static String getPkGiftListUrl() {
        return apiHost.concat("/pk/gift/list");
    }

    public static String getPkEjectListUrlValue() {
        return apiHost.concat("/pk/eject/list");
    }

    public static String getPkOperationUrl() {
        return apiHost.concat("/room/pk/operation");
    }

    public static String getDeviceEmpowerUrl() {
        return apiHost.concat("/account/secure/device/empower");
    }

    public static String getWithdrawPhoneCodeUrl() {
        return apiHost.concat("/withDraw/phoneCode");
    }

    public static String getWithdrawPhoneUrl() {
        return apiHost.concat("/withDraw/phone");
    }

    public static String getResetEmailUrl() {
        return apiHost.concat("/acc/email/reset");
    }

    public static String getEmailRegisterUrl() {
        return apiHost.concat("/acc/email/register");
    }

    public static String getResetPwdV2Url() {
        return apiHost.concat("/fb/acc/pwd/reset/v2");
    }

    public static String getPurseQueryUrl() {
        return apiHost.concat("/purse/query");
    }

    /**
     * Lower-case "Pk" in the name gives "/pk/establish"; compare getPKEstablishUrl, which gives
     * "/room/pk/establish".
     */
    public static String getPkEstablishUrl() {
        return apiHost.concat("/pk/establish");
    }

    public static String getPkEntranceListUrl() {
        return apiHost.concat("/pk/entrance/list");
    }

    public static String getRoomContributionByTypeUrl() {
        return apiHost.concat("/roomctrb/queryByType");
    }

    /**
     * Named without the "Url" suffix, yet it returns an apiHost URL like the rest;
     * getRocketContributionDataUrl delegates here.
     */
    public static String getRoomRocketContributionData() {
        return apiHost.concat("/room/rocket/contribution/data");
    }

    public static String getKeepsakePurseUrl() {
        return apiHost.concat("/keepsake/purse");
    }

    public static String getCheckOrderUrl() {
        return apiHost.concat("/check/order");
    }

    public static String getDelBackgroundUrl() {
        return apiHost.concat("/user/background/del");
    }

    public static String getDelCommentUrl() {
        return apiHost.concat("/user/trends/del/comment");
    }

    public static String getAgoraKeyUrl() {
        return apiHost.concat("/agora/getKey");
    }

    public static String getStopWardrumUrl() {
        return apiHost.concat("/app/wardrum/stop");
    }

    public static String getPatternPayUrl() {
        return apiHost.concat("/room/pattern/pay");
    }

    public static String getCountryRoomUrl() {
        return apiHost.concat("/home/v2/get/country/room");
    }

    public static String getCountryIconMoreUrl() {
        return apiHost.concat("/home/v2/country/icon/more");
    }

    public static String getHomeCountryTabUrl() {
        return apiHost.concat("/home/v2/country/tab");
    }

    public static String getHomeCountryTabDataUrl() {
        return apiHost.concat("/home/v2/country/tab/data");
    }

    public static String getHomeTagIndexUrl() {
        return apiHost.concat("/home/v2/tagindex");
    }

    public static String getRoomScheduleUrl() {
        return apiHost.concat("/room/get/room/schedule");
    }

    /**
     * The "/pre" variant of continuous gift sending, beside getContinuousGiftSendUrl at the same
     * path without "/pre".
     */
    public static String getDelayGiftSendUrl() {
        return apiHost.concat("/gift/send/continuous/pre");
    }

    public static String getContinuousGiftSendUrl() {
        return apiHost.concat("/gift/send/continuous");
    }

    public static String getTurnInfoUrl() {
        return apiHost.concat("/turn/initial/information");
    }

    public static String getTurnEstablishUrl() {
        return apiHost.concat("/turn/establish");
    }

    public static String getFaceMoveUrl() {
        return apiHost.concat("/room/get/face/move");
    }

    public static String getFinishOrderUrl() {
        return apiHost.concat("/order/finish");
    }

    public static String getEmptyRoomMicCharmUrl() {
        return apiHost.concat("/room/empty/room/mic/charm");
    }

    public static String getMemberPayVipUrl() {
        return apiHost.concat("/room/memberPayRoomVip");
    }

    public static String getRoomQaDetailsUrl() {
        return apiHost.concat("/room/qa/details");
    }

    public static String getTrendsReleaseUrl() {
        return apiHost.concat("/user/trends/release");
    }

    public static String getCallTogetherUrl() {
        return apiHost.concat("/room/call/together");
    }

    public static String getTogetherListUrl() {
        return apiHost.concat("/room/get/together/list");
    }

    public static String getTogetherDetailUrl() {
        return apiHost.concat("/room/get/together/detail");
    }

    public static String getTogetherDataUrl() {
        return apiHost.concat("/room/get/together/data");
    }

    public static String getKeepAliveUrl() {
        return apiHost.concat("/basicusers/keep/alive");
    }

    public static String getWardrumInfoUrl() {
        return apiHost.concat("/app/wardrum/initial/information");
    }

    public static String getWardrumStartUrl() {
        return apiHost.concat("/app/wardrum/start");
    }

    public static String getWardrumDetailsUrl() {
        return apiHost.concat("/app/wardrum/details");
    }

    public static String getWardrumAddUrl() {
        return apiHost.concat("/app/wardrum/add");
    }

    public static String getWardrumEstablishUrl() {
        return apiHost.concat("/app/wardrum/establish");
    }

    public static String getWardrumClickUrl() {
        return apiHost.concat("/app/wardrum/click");
    }

    public static String getAnchorDataUrl() {
        return apiHost.concat("/user/anchor/data");
    }

    /**
     * Version two of the online member list; getOnlineMembersUrl keeps the path without "/v2".
     */
    public static String getOnlineMembersV2Url() {
        return apiHost.concat("/room/online/members/v2");
    }

    public static String getBroadcastConfigUrl() {
        return apiHost.concat("/room/broadcast/config");
    }

    public static String getQueryUserStatusUrl() {
        return apiHost.concat("/user/queryUserStatus");
    }

    public static String getRoomMicCharmUrl() {
        return apiHost.concat("/room/get/room/mic/charm");
    }

    public static String getCloseScreenUrl() {
        return apiHost.concat("/room/close/screen");
    }

    public static String getJoinRoomGetUrl() {
        return apiHost.concat("/user/room/join/get");
    }

    public static String getFollowRoomGetUrl() {
        return apiHost.concat("/user/room/follow/get");
    }

    public static String getFollowRoomUrl() {
        return apiHost.concat("/room/followRoom");
    }

    public static String getAuthenticationPageUrl() {
        return h5Host.concat("/front/anchor/host/join-agent.html");
    }

    /**
     * Returns the same string as getVipPageUrl, so getVipH5PageAltUrl, which delegates to
     * getVipPageUrl, gives this URL too.
     */
    public static String getVipH5PageUrl() {
        return h5Host.concat("/front/vip/index.html");
    }

    public static String getSvipH5PageUrl() {
        return h5Host.concat("/front/svip/index.html");
    }

    /**
     * "/matching/config" and getMatchingGetConfigUrl's "/matching/getConfig" are two distinct
     * paths.
     */
    public static String getMatchingConfigUrl() {
        return apiHost.concat("/matching/config");
    }

    public static String getMatchingLoveUrl() {
        return apiHost.concat("/matching/love");
    }

    public static String getMatchingUnLoveUrl() {
        return apiHost.concat("/matching/unLove");
    }

    public static String getMatchingMessageUrl() {
        return apiHost.concat("/matching/message");
    }

    public static String getMatchingPickUrl() {
        return apiHost.concat("/matching/pick");
    }

    public static String getMatchingGetConfigUrl() {
        return apiHost.concat("/matching/getConfig");
    }

    public static String getVoteRecordPageUrl() {
        // Query flags are already attached after "?", so further parameters need "&".
        return h5Host.concat("/front/vote/record.html?&closeNav&hideTopBar");
    }

    public static String getLuckyStarPageUrl() {
        return h5Host.concat("/front/lucky-star/index.html");
    }

    public static String getBackListUrl() {
        return apiHost.concat("/user/info/back/list");
    }

    public static String getDelSpecialActUrl() {
        return apiHost.concat("/room/act/del/act/special");
    }

    public static String getDeleteAccountPageUrl() {
        return h5Host.concat("/front/delete-account/index.html");
    }

    public static String getBanEntryRoomPageUrl() {
        return h5Host.concat("/front/ban-entry-room/index.html");
    }

    public static String getHallOfFamePageUrl() {
        return h5Host.concat("/front/hall-of-fame/index.html");
    }

    public static String getBadgeCardPageUrl() {
        return h5Host.concat("/front/badge-card/index.html");
    }

    public static String getLightUpGiftPageUrl() {
        return h5Host.concat("/front/lightup-gift/index.html");
    }

    public static String getBadgeProfilePageUrl() {
        return h5Host.concat("/front/badge-profile/index.html");
    }

    public static String getSupporterPageUrl() {
        return h5Host.concat("/front/supporter/index.html");
    }

    public static String getFamilyPageUrl() {
        return h5Host.concat("/front/family/index.html");
    }

    public static String getFamilyMessagePageUrl() {
        return h5Host.concat("/front/family/message.html");
    }

    public static String getFamilyHomePageUrl() {
        return h5Host.concat("/front/family/home.html");
    }

    public static String getFamilyGuestPageUrl() {
        return h5Host.concat("/front/family/index-guest.html");
    }

    public static String getFamilyRankPageUrl() {
        return h5Host.concat("/front/family/rank.html");
    }

    public static String getInviteFamilyUrl() {
        return apiHost.concat("/user/invite/family");
    }

    public static String getRegisterPageUrl() {
        return h5Host.concat("/front/agency-registration/index.html");
    }

    /**
     * Separate from getSendRoomKnapsackUrl's "/room/send/room/knapsack"; this path reads
     * "/room/get/room/knapsack".
     */
    public static String getRoomKnapsackUrl() {
        return apiHost.concat("/room/get/room/knapsack");
    }

    public static String getVipPageUrl() {
        return h5Host.concat("/front/vip/index.html");
    }

    public static String getDeleteGayRelationshipUrl() {
        return apiHost.concat("/user/relationship/gay/del");
    }

    public static String getSetGayRelationshipUrl() {
        return apiHost.concat("/user/relationship/gay/set");
    }

    public static String getDelPhotoUrl() {
        return apiHost.concat("/photo/delPhoto");
    }

    /**
     * The only getter on shareHost. The path ends with "?", so a caller appends parameters
     * straight after it: appending "a=1" gives download.html?a=1.
     */
    public static String getShareDownloadPageUrl() {
        return shareHost.concat("/front/share/download.html?");
    }

    public static String getMyPurchaseUrl() {
        return apiHost.concat("/my/purchase");
    }

    /**
     * getSurviveNextStepUrl returns the identical path.
     */
    public static String getSurviveNextUrl() {
        return apiHost.concat("/room/game/survive/next");
    }

    public static String getSurviveNextStepUrl() {
        return apiHost.concat("/room/game/survive/next");
    }

    public static String getNewUserListUrl() {
        return apiHost.concat("/new/user/list");
    }

    public static String getTrendsShieldUrl() {
        return apiHost.concat("/user/trends/get/shield");
    }

    public static String getIsShowUrl() {
        return apiHost.concat("/user/isShow");
    }

    public static String getRelationHomepageAdditionalUrl() {
        return apiHost.concat("/user/relationship/homepage/additional");
    }

    public static String getTrendsSubjectHomeUrl() {
        return apiHost.concat("/user/trends/subject/home");
    }

    public static String getKeepsakeTargetUrl() {
        return apiHost.concat("/keepsake/get/target");
    }

    public static String getTrendsSubjectListUrl() {
        return apiHost.concat("/user/trends/subject/list");
    }

    public static String getActGoldRankUrl() {
        return apiHost.concat("/room/act/gold/rank");
    }

    public static String getBdCenterPageUrl() {
        return h5Host.concat("/front/bd-center/index.html");
    }

    public static String getGiftWallHeadwearUrl() {
        return apiHost.concat("/giftwall/get/headwear");
    }

    public static String getMicSkinPayUrl() {
        return apiHost.concat("/room/mic/skin/pay");
    }

    public static String getBannerListUrl() {
        return apiHost.concat("/banner/list");
    }

    /**
     * A second version of the home find call; getHomeFindUrl keeps the path without the trailing
     * "/v2".
     */
    public static String getHomeFindV2Url() {
        return apiHost.concat("/home/v2/home/find/v2");
    }

    public static String getGiftPurseRankUrl() {
        return apiHost.concat("/user/giftPurse/getRank");
    }

    /**
     * getArabLuckDrawPageUrl delegates here; the other luck draw pages use index.html instead of
     * indexArab.html.
     */
    public static String getLuckDrawArabPageUrl() {
        return h5Host.concat("/front/luckdraw/indexArab.html");
    }

    public static String getBuoyDataUrl() {
        return apiHost.concat("/home/v2/buoy/data");
    }

    public static String getUserNewListUrl() {
        return apiHost.concat("/user/new/list");
    }

    public static String getPatternUpByAdminUrl() {
        return apiHost.concat("/room/pattern/up/byadmin");
    }

    public static String getDecorationShoppingListUrl() {
        return apiHost.concat("/user/page/decoration/shopping/list");
    }

    // ---- other names the callers use for the endpoints above

    public static String callTogetherDetailUrl() {
        // Each alias below only calls another getter. Changing a target path therefore changes
        // every alias that delegates to it, and an alias can never disagree with its target.
        return getTogetherDetailUrl();
    }

    public static String startCallTogetherUrl() {
        return getCallTogetherUrl();
    }

    /**
     * The "dynamic" aliases map onto the trends paths: this one returns
     * "/user/trends/top/cancellation", and topDynamicUrl returns "/user/trends/top".
     */
    public static String cancelTopDynamicUrl() {
        return getCancelTopTrendsUrl();
    }

    public static String topDynamicUrl() {
        return getTrendsTopUrl();
    }

    /**
     * deleteCommentUrl and getDeleteCommentUrl both resolve to "/user/trends/del/comment".
     */
    public static String deleteCommentUrl() {
        return getDelCommentUrl();
    }

    public static String getDeleteCommentUrl() {
        return getDelCommentUrl();
    }

    public static String commentDynamicUrl() {
        return getTrendsCommentUrl();
    }

    public static String getPublishCommentUrl() {
        return getTrendsCommentUrl();
    }

    public static String dynamicCommentListUrl() {
        return getTrendsCommentsUrl();
    }

    public static String getCommentListUrl() {
        return getTrendsCommentsUrl();
    }

    public static String dynamicDetailsUrl() {
        return getTrendsDetailsUrl();
    }

    public static String likeDynamicUrl() {
        return getTrendsLikeUrl();
    }

    public static String getLikeUrl() {
        return getTrendsLikeUrl();
    }

    public static String voteDynamicUrl() {
        return getTrendsVoteUrl();
    }

    public static String deleteDynamicUrl() {
        return getDelTrendsUrl();
    }

    public static String blockUserDynamicUrl() {
        return getBlockTrendsUrl();
    }

    public static String reportUrl() {
        return getTrendsReportUrl();
    }

    public static String getReportUrl() {
        return getTrendsReportUrl();
    }

    public static String getSubjectHomeUrl() {
        return getTrendsSubjectHomeUrl();
    }

    public static String getSubjectListUrl() {
        return getTrendsSubjectListUrl();
    }

    public static String getDelGayRelationUrl() {
        return getDeleteGayRelationshipUrl();
    }

    public static String getSetGayRelationUrl() {
        return getSetGayRelationshipUrl();
    }

    public static String cpDeleteUrl() {
        return getDelRelationshipUrl();
    }

    /**
     * Despite the keepsake name, this returns the relationship homepage path, and
     * keepsakeDetailUrl returns the matching "/additional" path. Of these three aliases, only
     * keepsakeUseUrl reaches a "/keepsake/" path.
     */
    public static String keepsakeHomeUrl() {
        return getRelationHomepageUrl();
    }

    public static String keepsakeDetailUrl() {
        return getRelationHomepageAdditionalUrl();
    }

    public static String keepsakeUseUrl() {
        return getKeepsakeUseUrl();
    }

    public static String getAdminUpdateRoomUrl() {
        return getUpdateByAdminUrl();
    }

    /**
     * Goes to the admin path "/room/updateByAdmin", like getAdminUpdateRoomUrl, whereas
     * updateOwnerRoomInfo, getUpdateRoomUrl and getRoomUpdateUrl give "/room/update". The similar
     * names do not decide which path is returned.
     */
    public static String updateRoomInfo() {
        return getUpdateByAdminUrl();
    }

    public static String getUpdateRoomUrl() {
        return getUpdateRoomInfoUrl();
    }

    public static String getRoomUpdateUrl() {
        return getUpdateRoomInfoUrl();
    }

    public static String updateOwnerRoomInfo() {
        return getUpdateRoomInfoUrl();
    }

    public static String getUserUpdateUrl() {
        return getUpdateUserInfoUrl();
    }

    public static String getAgencyRegistrationPageUrl() {
        return getRegisterPageUrl();
    }

    public static String getJoinAgentPageUrl() {
        return getAuthenticationPageUrl();
    }

    public static String getArabLuckDrawPageUrl() {
        return getLuckDrawArabPageUrl();
    }

    public static String getSvipPageUrl() {
        return getSvipH5PageUrl();
    }

    public static String getVipH5PageAltUrl() {
        return getVipPageUrl();
    }

    public static String getBuyMicSkinUrl() {
        return getMicSkinPayUrl();
    }

    public static String buyRoomPattern() {
        return getPatternPayUrl();
    }

    public static String getDutyReceiveSignInUrl() {
        return getDutyReceiveUrl();
    }

    public static String getSignInListUrl() {
        return getDutySignInListUrl();
    }

    public static String getEjectPkListUrl() {
        return getPkEjectListUrl();
    }

    public static String getPkEstablishRoomUrl() {
        return getPKEstablishUrl();
    }

    public static String getPkInitialInfoUrl() {
        return getInitialInformationUrl();
    }

    /**
     * Returns "/room/pk/kick" through getKickAiUrl.
     */
    public static String getPkKickUrl() {
        return getKickAiUrl();
    }

    public static String getQaStopUrl() {
        return getStopRoomQaUrl();
    }

    /**
     * Resolves to "/room/qa/creatorOrclose".
     */
    public static String getQaSwitchUrl() {
        return getQaCreatorOrCloseUrl();
    }

    /**
     * Joining a turn maps to "/turn/add"; getWardrumJoinUrl likewise maps to "/app/wardrum/add".
     */
    public static String getTurnJoinUrl() {
        return getTurnAddUrl();
    }

    public static String getWardrumJoinUrl() {
        return getWardrumAddUrl();
    }

    public static String getKickIllegalUrl() {
        return getKickIllegalUserUrl();
    }

    public static String getMedalDetailUrl() {
        return getMedalDetailsUrl();
    }

    public static String getNewFansUrl() {
        return getFansUrl();
    }

    public static String getInvitationBonusListUrl() {
        return getInvitationBonusUrl();
    }

    public static String getRocketContributionDataUrl() {
        return getRoomRocketContributionData();
    }

    public static String getActRankUrl() {
        return getActGoldRankUrl();
    }

    /**
     * Returns the hot-list path "/home/v2/home/hot"; there is no separate home-info path.
     */
    public static String getHomeInfoUrl() {
        return getHomeHotUrl();
    }

    /** The rooms of one tag (tagId, pageNum, pageSize), as the tag index serves them. */
    public static String getHomeTabUrl() {
        return getHomeTagIndexUrl();
    }

    /**
     * getFollowLiveActivityUrl and getFollowLiveUrl both give "/room/act/follow".
     */
    public static String getFollowLiveActivityUrl() {
        return getActFollowUrl();
    }

    public static String getFollowLiveUrl() {
        return getActFollowUrl();
    }

    /**
     * The live aliases map onto "/room/act/" paths; this list uses "/room/act/home".
     */
    public static String getRoomLiveListUrl() {
        return getActHomeUrl();
    }

    public static String getDeleteLiveUrl() {
        return getDelActUrl();
    }

    /**
     * Returns "/room/act/del/uid/list" through getDelActUidListUrl.
     */
    public static String getLiveAdminUidsUrl() {
        return getDelActUidListUrl();
    }

    public static String getRoomLiveTypesUrl() {
        return getThemeDataUrl();
    }

    public static String getRoomBossInfoUrl() {
        return getBossDataUrl();
    }

    /**
     * Unlike getRoomBossInfoUrl, which is an apiHost endpoint, this resolves to an h5Host web
     * page.
     */
    public static String getRoomBossRuleUrl() {
        return getBossRewardPageUrl();
    }

    /**
     * Resolves to "/user/anchor/data".
     */
    public static String getUserGuildUrl() {
        return getAnchorDataUrl();
    }

    /**
     * Resolves to the lucky star web page on h5Host, not to an API endpoint.
     */
    public static String getLuckyGiftUrl() {
        return getLuckyStarPageUrl();
    }

    /**
     * Inherits the trailing "?" of the share download page, so parameters follow it directly.
     */
    public static String getShareH5Url() {
        return getShareDownloadPageUrl();
    }

    /**
     * Calls getRoomPatternUrl, which is declared further down. Java resolves static methods across
     * the whole class, so the order of declaration does not matter.
     */
    public static String getRoomPatternList() {
        return getRoomPatternUrl();
    }


    // ---- endpoints and pages with no other name

    /** The room patterns on offer, with the room's current one. */

    public static String getRoomPatternUrl() {
        return apiHost.concat("/room/pattern/list");
    }

    /** Puts a cp relation first on the user's page. */

    public static String cpSetTopUrl() {
        return apiHost.concat("/user/relationship/top");
    }

    /** A user looked up by erban number. */

    public static String getUserByErbanNoUrl() {
        return apiHost.concat("/user/get/erbanNo");
    }

    /** Sends a gift from the room bag to a user. */

    public static String getSendRoomBagGiftUrl() {
        // A different path from getSendRoomKnapsackUrl's "/room/send/room/knapsack"; each getter
        // returns only its own string.
        return apiHost.concat("/room/bag/gift/send");
    }

    /**
     * The pages from here to the end of the class are all built on h5Host, so setCustomHost leaves
     * them on the web host chosen before.
     */
    public static String getRechargeUrl() {
        return h5Host.concat("/front/recharge/index.html");
    }

    public static String getBusinessUrl() {
        return h5Host.concat("/front/business/index.html");
    }

    public static String getCpUrl() {
        return h5Host.concat("/front/cp/index.html");
    }

    public static String getEventUrl() {
        return h5Host.concat("/front/event/index.html");
    }

    public static String getCampaignUrl() {
        return h5Host.concat("/front/campaign/index.html");
    }
}
