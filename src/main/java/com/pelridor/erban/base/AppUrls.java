/*
 * Holds fixed web page addresses, each built by appending a path to one of three host prefixes
 * from ApiUrls (chatHost, h5Host or apiHost). Every value is a static final string computed once
 * when the class is initialized, so it keeps the host text ApiUrls held at that moment.
 */
package com.pelridor.erban.base;

import com.pelridor.erban.libcommon.api.ApiUrls;

/**
 * The RANK_TYPE constants differ only in the appended int, which string concatenation turns into
 * text: RANK_TYPE2 ends in "/front/rank/index.html?type=2", while RANK uses the same page with no
 * query.
 */
public class AppUrls {
    /**
     * 分享下载
     */
    public static final String SHARE_DOWNLOAD = ApiUrls.chatHost + "/front/share/download.html";
    /**
     * 排行榜
     */
    public static final String RANK_TYPE1 = ApiUrls.chatHost + "/front/rank/index.html?type=" + 1;
    /**
     * 排行榜
     */
    public static final String RANK_TYPE2 = ApiUrls.chatHost + "/front/rank/index.html?type=" + 2;
    /**
     * 排行榜
     */
    public static final String RANK_TYPE3 = ApiUrls.chatHost + "/front/rank/index.html?type=" + 3;
    /**
     * 协议
     */
    public static final String AGREEMENT = ApiUrls.h5Host + "/front/agreement/index.html";
    /**
     * 隐私协议
     */
    public static final String POLICY = ApiUrls.h5Host + "/front/policy/index.html";
    /**
     * 常见问题
     */
    public static final String QUESTION = ApiUrls.chatHost + "/front/question/question.html";
    /**
     * Level page on the h5 host; the next constant points to a different page file in the same
     * folder.
     */
    public static final String LEVEL = ApiUrls.h5Host + "/front/level/index.html";
    public static final String LEVEL_ARAB = ApiUrls.h5Host + "/front/level/indexArab.html";

    /**
     * 提现引导
     */
    public static final String WITHDRAW_GUIDE = ApiUrls.apiHost + "/modules/guide/withdraw.html";
    /**
     * 邀请排行榜
     */
    public static final String INVITATION_RANK = ApiUrls.chatHost + "/front/invitationRank/index.html";
    /**
     * 邀请好友
     */
    public static final String INVITATION = ApiUrls.apiHost + "/front/invitation/index.html";
    /**
     * 抽成
     */
    public static final String PERCENTAGE = ApiUrls.apiHost + "/front/percentage/index.html";
    /**
     * Page under the api host at /front/method/method.html.
     */
    public static final String METHOD = ApiUrls.apiHost + "/front/method/method.html";

    /**
     * 榜单
     */
    public static final String RANK = ApiUrls.chatHost + "/front/rank/index.html";
    /**
     * 勋章规则
     */
    public static final String MEDAL_RULE = ApiUrls.h5Host + "/front/medalRule/index.html";
    /**
     * pk规则
     */
    public static final String PK_RULE = ApiUrls.chatHost + "/front/pkRule/index.html";
    /**
     * 下载分享链接
     */
    public static final String DOWNLOAD = ApiUrls.chatHost + "/front/download/download.html";
    /**
     * LOGO
     */
    public static final String LOGO = ApiUrls.chatHost + "/home/images/logo.png";
    /**
     * Page under the api host at /front/hotroom/index.html.
     */
    public static final String HOT_ROOM = ApiUrls.apiHost + "/front/hotroom/index.html";
    /**
     * 超靓id商城
     */
    public static final String ID_SHOP = ApiUrls.h5Host + "/front/idShop/index.html";

}
