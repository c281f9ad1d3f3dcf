/*
 * Backs the mine screen: it shows the cached user and the guild role in the view, reports a
 * new-user tip to the backend, and maps taps on screen controls and menu entries to pages.
 * loadUserInfo stores the cached UserInfo in a field that the avatar click and the family menu
 * entry read later, so those actions do nothing until it has run with a non-null user. Many taps
 * log an analytics event first and then start an activity or open a web page. Two entries choose
 * Arabic URLs when the locale is Arabic. The guild reply also writes anchor and union flags into
 * AppConfig.
 */
package com.pelridor.erban.mine.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.mine.view.MineMvpView;
import com.pelridor.erban.ui.bills.BillActivity;
import com.pelridor.erban.ui.home.me.model.UserMvpModel;
import com.pelridor.erban.ui.relation.AttentionListActivity;
import com.pelridor.erban.ui.relation.FansListActivity;
import com.pelridor.erban.ui.relation.VisiListActivity;
import com.pelridor.erban.ui.setting.FeedbackActivity;
import com.pelridor.erban.ui.user.MyAllItemActivity;
import com.pelridor.erban.ui.user.ShopActivity;
import com.pelridor.erban.ui.user.UserMedalActivity;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.wallet.activity.ExchangeGoldActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.room.model.RoomHistoryModel;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.UserGuildInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.log.AppLogger;

/**
 * 功能：我的数据加载
 * <p>
 */
public class MinePresenter extends MvpPresenter<MineMvpView> {
    /**
     * Supplies both the cached user and the guild info request.
     */
    private UserMvpModel userMvpModel = new UserMvpModel();//请求后台的实体层
    /**
     * Stays null until loadUserInfo runs, and again whenever the cache holds no user. The avatar
     * cases and menu entry 1 skip their action while it is null.
     */
    private UserInfo userInfo;//用户信息
    /**
     * Used here only to report new-user tips.
     */
    private RoomHistoryModel roomHistoryModel = new RoomHistoryModel();//请求后台的实体层

    /**
     * 功能：调用后台的请求方法获取数据
     */
    public void loadUserInfo() {
        // Read from the local cache, not the network, so the view is filled at once, before the
        // guild request below replies.
        userInfo = userMvpModel.getCachedUserInfo();
        refreshUserView();//刷新页面的数据
        //判断公会角色-----------------------------------------------------------
        userMvpModel.loadGuildInfo(new RxNetClient.ResponseCallback<ServiceResult<UserGuildInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserGuildInfo> response) {
                // The reply comes back asynchronously, so the view may already be detached by
                // then; in that case the reply is dropped.
                if (null == getMvpView()) {
                    return;
                }
                if (response.isSuccess()) {
                    getMvpView().showGuildInfo(response.getData());
                    // Besides updating the view, the anchor and union flags are stored in
                    // AppConfig, so the guild role is kept beyond this screen.
                    AppConfig.updateRoomFlag(response.getData().isAnchor(), response.getData().isUnion());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 功能：直接加载用户信息
     */
    public void refreshUserView() {
        // A missing user is only logged. The view still receives null and has to handle it.
        if (userInfo == null) {
            AppLogger.error(this, "用户信息不存在！");
        }
        getMvpView().showUserInfo(userInfo);
    }

    /**
     * 功能：调用后台的新手提示接口
     * @param type
     * @param position
     */
    public void newUserTips(int type, int position) {
        // The callback does nothing with the reply or with an error, so callers get no result from
        // this method.
        roomHistoryModel.newUserTips(type,position, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (null == response) {
                    return;
                }
                if (!response.isSuccess()) {}
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 功能：功能点击事件
     * @param viewId 控件id
     * @param context 上下文
     */
    public void handleClick(int viewId, Context context) {
        // Several ids can share a case. The avatar, its wear frame and its SVG frame all open the
        // same profile, and a count and its label open the same list.
        switch (viewId) {
            case com.lions.mobile.R.id.iv_user_head:
            case R.id.iv_user_head_wear:
            case R.id.iv_user_head_wear_svg:
                AnalyticsUtils.logEvent(context,"in_my_user_page");
                //头像点击事件
                if (userInfo != null) {
                    // Opens the profile of the cached user. By contrast, rl_user_info below takes
                    // the current account's uid from IAccountCore and works even when userInfo is
                    // null.
                    NewUserInfoActivity.Companion.start(context, userInfo.getUid());
                }
                break;
            case com.lions.mobile.R.id.tv_user_fans://粉丝列表
            case R.id.tv_user_fan_text:
                AnalyticsUtils.logEvent(context,"in_fans_page");
                context.startActivity(new Intent(context, FansListActivity.class));
                break;
            case com.lions.mobile.R.id.tv_user_attentions://关注列表
            case R.id.tv_user_attention_text:
                AnalyticsUtils.logEvent(context,"in_follow_page");
                context.startActivity(new Intent(context, AttentionListActivity.class));
                break;
            case R.id.ll_visi://访客列表
                AnalyticsUtils.logEvent(context,"in_visi_page");
                context.startActivity(new Intent(context, VisiListActivity.class));
                break;
            case R.id.me_item_setting://设置
                AnalyticsUtils.logEvent(context,"in_setting_page");
                PageNavigator.openSettings(context);
                break;
            case R.id.me_item_turn:
                AnalyticsUtils.logEvent(context,"in_lucky_draw_page");
                // Arabic locales get their own lucky-draw page, and every other locale uses the V2
                // page.
                if (ConfigUtil.LocaleHelper.isArabic()) {
                    CommonWebViewActivity.start(context, ApiUrls.getArabLuckDrawPageUrl());
                }else {
                    CommonWebViewActivity.start(context, ApiUrls.getLuckDrawPageV2Url());
                }
                break;
            case R.id.me_item_recharge_share:
                AnalyticsUtils.logEvent(context,"click_me_recharge_share");
                PageNavigator.openRechargeShare(context);
                break;
            case R.id.rl_user_info:
                AnalyticsUtils.logEvent(context,"in_my_user_page");
                NewUserInfoActivity.Companion.start(context, CoreManager.getCore(IAccountCore.class).getCurrentUid());
                break;
            case R.id.me_item_task://每日任务
                AnalyticsUtils.logEvent(context,"in_gold_coins_page");
                CommonWebViewActivity.start(context, ApiUrls.getEveryTaskPageUrl());
                break;
            case R.id.me_item_level://等级
                AnalyticsUtils.logEvent(context,"in_my_level_page");
                if (ConfigUtil.LocaleHelper.isArabic()) {
                    CommonWebViewActivity.start(context, AppUrls.LEVEL_ARAB);
                }else {
                    CommonWebViewActivity.start(context, AppUrls.LEVEL);
                }
                break;
            case R.id.rl_id_shop://id shop
                AnalyticsUtils.logEvent(context,"in_id_shop_page");
                CommonWebViewActivity.start(context, AppUrls.ID_SHOP);
                break;
            case R.id.me_anchor://主播中心
                CommonWebViewActivity.start(context, ApiUrls.getAnchorHostPageUrl());
                break;
            case R.id.rly_content://意见反馈
                AnalyticsUtils.logEvent(context,"in_feedback_page");
                context.startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.join_anchor://申请成为主播
                CommonWebViewActivity.start(context, ApiUrls.getJoinAgentPageUrl());
                break;
            case R.id.me_guild://我的公会
                CommonWebViewActivity.start(context, ApiUrls.getAgentPageUrl());
                break;
            case R.id.create_union://申请成为公会 = 创建公会
                CommonWebViewActivity.start(context, ApiUrls.getAgencyRegistrationPageUrl());
                break;
            case R.id.my_bd:
                CommonWebViewActivity.start(context, ApiUrls.getBdCenterPageUrl());
                break;
            case R.id.tv_member://vip
                AnalyticsUtils.logEvent(context,"in_vip_page");
                CommonWebViewActivity.start(context, ApiUrls.getVipH5PageUrl());
                break;
            case R.id.me_item_wallet://钱包
                PageNavigator.openWallet(context);
                break;
            case R.id.me_item_zs://zs金币
                AnalyticsUtils.logEvent(context,"in_zs_coins_page");
                context.startActivity(new Intent(context, ExchangeGoldActivity.class));
                break;
            case R.id.me_tv_to_bill:
                context.startActivity(new Intent(context, BillActivity.class));
                break;
            case R.id.me_item_sign:
                // Opens no page. It broadcasts "showSign" to the registered IUserClient listeners,
                // which decide what to show.
                CoreManager.notifyClients(IUserClient.class, "showSign");
                break;
            // Unknown ids are ignored with no log.
            default:
                break;
        }
    }

    /**
     * 功能：menu点击事件
     * @param context 上下文
     * @param id id
     */
    public void handleMenuClick(Context context, int id) {
        // The menu ids are fixed numbers 1 to 7 passed in by the caller, not resource ids; any
        // other value does nothing.
        switch (id) {
            case 1:
                if (userInfo != null) {
                    // The flag is written before either page opens, and only when userInfo is set.
                    SharedPreferencesUtils.put(context, "sp_family_first", true);
                    // A family id above zero means the user has a family. For example, id 12 opens
                    // the family page with 12 and 0, while a null family or id 0 opens the rank
                    // page with canCreate=1 appended.
                    if (userInfo.getFamilyVO() != null && userInfo.getFamilyVO().getId() > 0) {
                        CommonWebViewActivity.startWithId(context, ApiUrls.getFamilyPageUrl(), userInfo.getFamilyVO().getId(), 0);
                    } else {
                        CommonWebViewActivity.start(context, ApiUrls.getFamilyRankPageUrl() + "?canCreate=1");
                    }
                }
                break;
            case 2:
                CommonWebViewActivity.start(context, ApiUrls.getVipH5PageAltUrl());
                break;
            case 3:
                CommonWebViewActivity.start(context, ApiUrls.getSvipPageUrl());
                break;
            case 4:
                AnalyticsUtils.logEvent(context, "in_badge_page");
                // The cast requires the caller's context to be an Activity; any other Context
                // throws ClassCastException here.
                UserMedalActivity.launch((Activity) context, CoreManager.getCore(IAccountCore.class).getCurrentUid());
                break;
            case 5:
                AnalyticsUtils.logEvent(context, "in_shop_page");
                context.startActivity(new Intent(context, ShopActivity.class));
                // The shop tip is reported only while guide 7 is still to show, after the shop
                // screen is started.
                if (AppConfig.showGuide7) {
                    newUserTips(7, 2);
                }
                break;
            case 6:
                CommonWebViewActivity.start(context, ApiUrls.getPointsMallPageUrl());
                break;
            case 7:
                //更多
                context.startActivity(new Intent(context, MyAllItemActivity.class));
                break;
            default:
                break;
        }
    }
}
