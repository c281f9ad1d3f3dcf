/*
 * Runs the app's main tabbed screen, which hosts five tab fragments, a draggable floating avatar
 * for the current voice room and a float that shows dynamic notices. At start-up it chains dialogs
 * (country choice, newcomer reward, daily sign-in, daily banner); each step starts a presenter
 * call, and the reply comes back through an IMainView method that opens the next step. Outside
 * events arrive through CoreEvent core-client methods, EventBus subscriptions and a chat room
 * event stream, and they update the float, the unread badge and the room state. It also registers
 * custom message holders, listeners and a user info provider with the IM UI kit, and removes them
 * again in onDestroy.
 */
package com.pelridor.erban;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.OnCheckUserOnRoomListener;
import com.netease.nim.uikit.bean.DeviceCheckAttachment;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.contact.ContactEventListener;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.provider.NimUserInfoProvider;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.PickImageNewAction;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderDeviceCheck;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderDynamic;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderFriend;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFamily;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderInvitationFans;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderMatching;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.widget.FullBannerView;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.databinding.AvatarRowBinding;
import com.pelridor.erban.databinding.BaseSignInGiftBinding;
import com.pelridor.erban.dynamic.activity.DynamicDetailsActivity;
import com.pelridor.erban.dynamic.fragment.DynamicSquareFragment;
import com.pelridor.erban.home.fragment.HomeMessageFragment;
import com.pelridor.erban.home.fragment.MainFragment;
import com.pelridor.erban.home.fragment.SquareFragment;
import com.pelridor.erban.libcommon.ObjectRegistry;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.bean.NimUserInfoImpl;
import com.pelridor.erban.ui.home.me.fragment.MeFragment;
import com.pelridor.erban.ui.im.actions.GiftAction;
import com.pelridor.erban.ui.im.actions.ImageAction;
import com.pelridor.erban.ui.im.chat.MsgViewHolderContent;
import com.pelridor.erban.ui.im.chat.MsgViewHolderGift;
import com.pelridor.erban.ui.im.chat.MsgViewHolderLottery;
import com.pelridor.erban.ui.im.chat.MsgViewHolderOnline;
import com.pelridor.erban.ui.login.LoginActivity;
import com.pelridor.erban.ui.login.SelectCountry;
import com.pelridor.erban.ui.session.SessionLauncher;
import com.pelridor.erban.ui.user.ShopActivity;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.utils.device.DeviceInfo;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.BannerDialog;
import com.pelridor.erban.ui.widget.GetMusterDialog;
import com.pelridor.erban.ui.widget.MainTabLayout;
import com.pelridor.erban.ui.widget.VersionUpdateDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.qualerix.module_base.util.DrawableUtils;
import com.pelridor.xchat_core.CheckInviteMsg;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.home.FullBannerBean;
import com.pelridor.xchat_core.home.InitDialogInfo;
import com.pelridor.xchat_core.home.NewSignGift;
import com.pelridor.xchat_core.home.NewcomerSign;
import com.pelridor.xchat_core.home.NewcomerSignGift;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.home.presenter.MainPresenter;
import com.pelridor.xchat_core.home.view.IMainView;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.FriendAttachment;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.im.custom.bean.LotteryAttachment;
import com.pelridor.xchat_core.im.custom.bean.MatchingAttachment;
import com.pelridor.xchat_core.im.custom.bean.MusterInfo;
import com.pelridor.xchat_core.im.custom.bean.NoticeAttachment;
import com.pelridor.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareDynamicAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFamilyInfoAttachment;
import com.pelridor.xchat_core.im.custom.bean.ShareFansAttachment;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.im.notification.INotificationCoreClient;
import com.pelridor.xchat_core.linked.ILinkedCoreClient;
import com.pelridor.xchat_core.linked.LinkedInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.UserStatusInfo;
import com.pelridor.xchat_core.room.publicchatroom.PublicChatRoomController;
import com.pelridor.xchat_core.setting.ILanguageClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.FameUser;
import com.pelridor.xchat_core.user.bean.PublishDynamicBean;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.UserHttpHeartbeat;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.log.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * getMvpPresenter returns the presenter named in BindPresenter, and its replies arrive through the
 * IMainView methods below. As the tab listener this class switches fragments, and as the touch
 * listener it drags the floating room avatar.
 */
@BindPresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<IMainView, MainPresenter> implements MainTabLayout.OnTabClickListener, IMainView, View.OnTouchListener {
    public static final String TAG = "MainActivity";
    /**
     * switchFragment looks up each tab's fragment by these tags, so a fragment is created once and
     * afterwards only hidden or shown. Fragments that the fragment manager restores after
     * recreation are found under the same tags and reused.
     */
    private static final String FRAGMENT_HOME = "MainFragment";
    private static final String FRAGMENT_HALL = "SquareFragment";
    private static final String FRAGMENT_MESSAGE = "MsgFragment";
    private static final String FRAGMENT_DYNAMIC = "DynamicFragment";
    private static final String FRAGMENT_ME = "MeFragment";
    /**
     * Preference flag. While it is false or unset, initViews shows the red dot on the tab bar.
     * Switching to tab 3 clears the dot only once the flag reads true.
     */
    private static final String RED_IS_SHOWED = "sp_family_first";
    /**
     * Extra that marks a launch meant to open a one-to-one chat; handleIntent reads the account
     * from the nested intent stored under data.
     */
    private static final String INTENT_JUMP = "EXTRA_JUMP_P2P";
    /**
     * Prefix of per-account preference keys that hold the last date, as yyyy-MM-dd, on which the
     * banner (BANNER_SHOW) or the sign dialog (SIGN_SHOW) was shown. The current uid is appended,
     * so each account keeps its own once-a-day record on the same device.
     */
    private static final String BANNER_SHOW = "BANNER_SHOW_TIME";
    private static final String SIGN_SHOW = "SIGN_SHOW_TIME";
    /**
     * When a launch intent carries this extra, handleIntent goes straight to onLogout.
     */
    private static final String INTENT_APP_QUIT = "APP_QUIT";
    /**
     * True from onPause until the next onResume. While it is set, full banners are dropped, muster
     * info is rebroadcast instead of shown, and onRoomMuster asks for page 2.
     */
    private boolean paused = false;
    /** Set while a sign-in elsewhere signs the account out: onLogout then opens the sign-in screen with its notice. */
    private boolean kickedOut;

    /**
     * Bundle key for the selected tab index, written in onSaveInstanceState and read back in
     * onCreate and onRestoreInstanceState.
     */
    private static final String KEY_MAIN_POSITION = "key_main_position";
    /**
     * Request code for SelectCountry; onActivityResult matches it to take the picked country.
     */
    private static final int REQUEST_SELECT_COUNTRY = 10001;
    public MainTabLayout mainTabLayout;
    private FullBannerView fullBannerView;
    /**
     * Written by switchFragment after each switch; any index passed there is stored, even one with
     * no fragment. After recreation selectCurrentTab reopens the tab saved here.
     */
    private int currentTabIndex;//当前tab位
    private ViewGroup rootLayout;
    private ImageView avatarCloseImage; //退出按钮
    private RelativeLayout avatarLayout; // 浮窗
    private ImageView floatingStateImage;
    private CircleImageView avatarImage;    //显示浮窗圆像图标
    /**
     * Display size in pixels, read once in initViews; the float's start position and drag limits
     * are computed from these values.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Distance between the finger's raw position and the float's margins at touch down. Move
     * events subtract it so the float keeps the point where it was grabbed.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Height of the tab bar from its layout params; the float is never placed below screenHeight
     * minus its own height minus this value.
     */
    private int tabLayoutHeight;
    /**
     * Time of the last ACTION_DOWN on the float. An ACTION_UP less than 150 ms later counts as a
     * tap that opens the current room.
     */
    private long touchDownTime;

    /**
     * Set by handleIntent when the launch intent has both url and type. It stays 0 otherwise, and
     * then the 2000 ms window checked in onImLoginSuccess has long passed.
     */
    private long launchTime;

    /**
     * Start-up dialog state stored by showCountry. The newcomer and sign-in steps read it and
     * update its day counters and show flags. checkSignIn, showBannerIfNeeded and bindSignItem
     * dereference it without a null check, so they must only run after showCountry has stored it.
     */
    private InitDialogInfo initDialogInfo;
    /**
     * Country for the country dialog. It starts from the login user's profile, is replaced by
     * SelectCountry's result, and is sent to the presenter when the user taps OK.
     */
    private CountryRegionInfo selectedCountry;
    /**
     * Window of the open country dialog, which updateCountryView searches for its views; it stays
     * null until showCountry opens the dialog.
     */
    private Window countryDialogWindow;
    private NewcomerSign newcomerSign;
    /**
     * Windows of the sign, sign-success, newcomer and reward-success dialogs. Each one is replaced
     * whenever its dialog is opened again, and the fill methods look up views in it.
     */
    private Window signDialogWindow;
    private Window signSuccessWindow;
    private Window newcomerDialogWindow;
    private Window rewardSuccessWindow;
    /**
     * Non-null once a version check has shown the update dialog. While that dialog is showing,
     * onLogin does not request the newcomer reward; the dialog's back and cancel callbacks request
     * it instead.
     */
    private VersionUpdateDialog versionUpdateDialog;
    /** The room of a user was asked for from a chat (other screens ask for their own). */
    private boolean askedUserRoom;

    /**
     * Set the first time onImLoginSuccess acts on the url/type launch jump, so later IM logins in
     * the same instance do not repeat it.
     */
    private boolean urlJumpHandled;

    /**
     * Binding of the dynamic-notice float; the DynamicNotice event fills it, and onFloatClick and
     * the dynamic fragment's click listener hide it.
     */
    private AvatarRowBinding dynamicFloatBinding;
    /**
     * Set only when tab 4 is switched to, and null until then. Notices and float clicks are passed
     * to it when it is present.
     */
    private DynamicSquareFragment dynamicFragment;
    /**
     * Latest dynamic notice. onFloatClick reads its notice type to choose the tab inside the
     * dynamic fragment; while it is null, float clicks do nothing.
     */
    private KeepAliveVO keepAliveVO = null;

    /**
     * Set from the latest version check, true only for status 3. The update dialog's back and
     * cancel callbacks then finish this activity instead of recording a dismissal.
     */
    boolean forceUpdate = false;

    // 全局变量
    public static FameUser currentUser;

    // 七日签到数据
    private List<NewSignGift> signGiftList = new ArrayList<>();

    /**
     * Day tile views of the open sign dialog, rebuilt on each fill.
     */
    private List<View> signItemViews = new ArrayList<>();

    /**
     * Contact callbacks for the UI kit: an avatar opens the user's profile and a row opens a
     * one-to-one chat. registerMessageHolders installs them and onDestroy removes them.
     */
    private ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onAvatarClick(Context context, String account) {
            NewUserInfoActivity.Companion.start(MainActivity.this, NumberUtils.toLong(account));
        }

        @Override
        public void onItemClick(Context context, String account) {
            NimUIKit.startP2PSession(context, account);
        }

        @Override
        public void onItemLongClick(Context context, String account) {
        }
    };

    /**
     * Chat session callbacks: a tap on an avatar opens the sender's profile, and a tap on content
     * opens a dynamic's details page with its id.
     */
    private SessionEventListener sessionEventListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // A null message and messages from the fixed account below are ignored, so they log no
            // analytics event and open no profile.
            if (message == null) {
                return;
            }
            if ("90000000".equals(message.getFromAccount())) {
                return;
            }
            AnalyticsUtils.logEvent(context, "click_chat_user");
            NewUserInfoActivity.Companion.start(MainActivity.this, NumberUtils.toLong(message.getFromAccount()));
        }

        @Override
        public void onContentClicked(Context context, int id) {
            // The int id is passed under the extra key id.
            Intent intent = new Intent(MainActivity.this, DynamicDetailsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {
        }
    };

    /**
     * Gives the UI kit user info from the user core's cache, wrapped in NimUserInfoImpl, and
     * returns null when the cache has none. The account must be numeric, otherwise Long.parseLong
     * throws NumberFormatException.
     */
    private NimUserInfoProvider userInfoProvider = new NimUserInfoProvider() {
        @Override
        public NimUserInfo getUserInfo(String account) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class)
                    .getCacheUserInfoByUid(Long.parseLong(account), true);
            if (userInfo != null) {
                return new NimUserInfoImpl(userInfo);
            }
            return null;
        }
    };

    /**
     * Routes a push click by start page. Page 3 opens the app's own h5 page in the web view, and
     * page 4 opens the shop with every param as a String extra. Page 5 opens the activity class
     * named by the package prefix plus activity. Every other page, a page 3 url that is not the
     * app's own, and an unknown class name fall back to the main screen.
     */
    private void autoJump(Context context, String activity, String url, JsonWrapper params, int startpage) {

        LogUtils.debug(TAG, "autoJump-activity:" + activity + " url:" + url + " json:" + params);
        try {
            if (startpage == 3 && ApiUrls.isOwnPage(url)) {
                // 继续跳转url h5 (only the app's own pages, which the web view's bridge gives the ticket)
                CommonWebViewActivity.start(context, url);
            } else if (startpage == 4) {
                // 继续跳转商城
                Intent intent = new Intent(context, ShopActivity.class);

                // params must be non-null here. Each value is copied with getString, so the shop
                // receives every extra as text.
                for (String key : params.keys()) {
                    intent.putExtra(key, params.getString(key));
                }

                context.startActivity(intent);
            } else if (5 == startpage) {
                // Example: activity ui.user.ShopActivity becomes
                // com.pelridor.erban.ui.user.ShopActivity. A name that matches no class throws
                // ClassNotFoundException and ends in the catch below.
                String activityTotal = "com.pelridor.erban.".concat(activity);
                LogUtils.debug(TAG, "autoJump-activity1:" + activityTotal);

                Intent intent = new Intent(context, Class.forName(activityTotal));

                for (String key : params.keys()) {
                    intent.putExtra(key, params.getString(key));
                }
                // The url check runs only after the extras are copied, because the target url
                // arrives as the url param and is read back from the intent.
                if (CommonWebViewActivity.class.getName().equals(activityTotal) && !ApiUrls.isOwnPage(intent.getStringExtra("url"))) {
                    MainActivity.startMain(context); // another host's page: the main screen, as for page 3
                    return;
                }

                context.startActivity(intent);
            } else {
                MainActivity.startMain(context);
            }

        } catch (ClassNotFoundException e) {
            MainActivity.startMain(context);
        }
    }

    /**
     * Returns true only if the first_ejected flag is still true, the device reports under 5.8 GB
     * of memory, and a first_time stored by an earlier call passes TimeUtils.isOlderThanThreeDays.
     * The first qualifying call only stores the current time and returns false, so the first run
     * on a device never returns true.
     */
    public static boolean shouldShowEjectGuide(Context context) {
        if ((boolean) SharedPreferencesUtils.get(context, "first_ejected", true)
                && DeviceInfo.getTotalMemoryGb(context) < 5.8) {
            if ((long) SharedPreferencesUtils.get(context, "first_time", 0L) == 0) {
                SharedPreferencesUtils.put(context, "first_time", System.currentTimeMillis());
            } else if (TimeUtils.isOlderThanThreeDays((Long) SharedPreferencesUtils.get(context, "first_time", 0L))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 版本信息初始化
     */
    private void loadVersionConfig() {
        // Asks the version core for the client configuration and then runs a version check with
        // true.
        VersionsCore versionsCore = CoreManager.getCore(VersionsCore.class);
        versionsCore.getConfig();
        versionsCore.checkVersion(true);
    }

    /**
     * 退出浮窗布局
     */
    private void hideAvatarFloat() {
        // Clearing the avatar's animation stops the spin started in refreshRoomFloat before the
        // float is hidden.
        avatarImage.clearAnimation();
        avatarLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps the cached login user's cp list in step with a custom notification. Type 0 adds the
     * account once, creating the list if needed, and type 1 removes every copy of it. Any other
     * type, or no cached user, changes nothing. Example: list [a, b, a] with type 1 and account a
     * leaves [b].
     */
    private void updateCpList(int type, String account) {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo == null) {
            return;
        }
        if (type == 0) {
            if (userInfo.getCpList() == null) {
                userInfo.setCpList(new ArrayList<>());
            }
            if (!userInfo.getCpList().contains(account)) {
                userInfo.getCpList().add(account);
            }
        } else if (1 == type) {
            if (userInfo.getCpList() == null) {
                return;
            } else {
                // The Iterator's remove drops matches during the walk without a
                // ConcurrentModificationException; removing through the list inside a for-each
                // loop would throw one.
                Iterator<String> items = userInfo.getCpList().iterator();
                while (items.hasNext()) {
                    String item = items.next();
                    if (item.equals(account)) {
                        items.remove();
                    }
                }
            }
        }
    }

    /**
     * 定义可拖拽布局初始样式
     */
    private void layoutAvatarFloat() {
        avatarLayout.setOnTouchListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarLayout.getLayoutParams();
        // 对应布局的宽高
        int parentHeight = params.height;
        int parentWidth = params.width;

        ViewGroup.LayoutParams tabParams = mainTabLayout.getLayoutParams();
        tabLayoutHeight = tabParams.height;
        // 父布局0，0点位置在左上角
        int tabHeight = screenHeight - parentHeight - tabLayoutHeight;
        int offsetLeft = screenWidth - parentWidth - 10;
        // In right-to-left layouts the view is aligned to the parent's end, and the offset goes
        // into the end margin instead of the start margin.
        if (ConfigUtil.localeHelper.isRtl()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.setMarginEnd(offsetLeft);
        } else {
            params.setMarginStart(offsetLeft);
        }
        params.topMargin = tabHeight;
        avatarLayout.setLayoutParams(params);
        rootLayout.invalidate();
    }

    /**
     * Rebinds the country dialog's buttons and shows the selected country's name and flag. It runs
     * when the dialog opens and again after SelectCountry returns, and it does nothing if no
     * dialog window is stored.
     */
    private void updateCountryView() {
        if (countryDialogWindow == null) {
            return;
        }
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        countryDialogWindow.findViewById(R.id.ll_country).setOnClickListener(buttonClickListener);
        countryDialogWindow.findViewById(R.id.btn_ok).setOnClickListener(buttonClickListener);
        TextView textView = countryDialogWindow.findViewById(com.lions.mobile.R.id.tv_country);
        // 选择国家信息
        CountryRegionInfo countryRegionInfo = selectedCountry;
        if (countryRegionInfo != null) {
            textView.setText(CountryUtils.getCountryDisplayName(selectedCountry));
            // The flag is looked up by name among the mipmap resources. getIdentifier returns 0
            // for an unknown name, and the ic_cn flag is used then.
            int identifier = getResources().getIdentifier(selectedCountry.getNationFlagStr(),
                    "mipmap", getApplication().getPackageName());

            // 用户选定国家
            textView.setCompoundDrawables(DrawableUtils.loadDrawable(getBaseContext(), (identifier == 0) ? R.mipmap.ic_cn : identifier), null, null, null);
        }
    }

    /**
     * 添加点击事件
     */
    private void bindClickListeners() {
        // Only the float's info area responds to clicks, not the whole float.
        dynamicFloatBinding.infoLayout.setOnClickListener(view -> onFloatClick(view));
    }

    private void setupFloatClose() {
        // The float starts hidden and refreshRoomFloat shows it once a current room exists. Its
        // close button asks the presenter to leave the room; the IMainView exitRoom callback then
        // hides the float.
        avatarLayout.setVisibility(View.GONE);
        avatarCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMvpPresenter().exitRoom();
            }
        });
    }

    /**
     * One click handler shared by all the start-up dialogs, which dispatches on view id. Together
     * with the presenter replies it moves the chain on: country OK, newcomer reward, sign-in, and
     * finally the banner check.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // The picked country comes back in onActivityResult under REQUEST_SELECT_COUNTRY.
                case R.id.ll_country:
                    intent = new Intent(MainActivity.this, SelectCountry.class);
                    startActivityForResult(intent, REQUEST_SELECT_COUNTRY);
                    break;
                case R.id.btn_ok:
                    // OK does nothing until a country is known, and the dialog stays open.
                    if (selectedCountry != null) {
                        getMvpPresenter().setCountry(selectedCountry.getAbbreviation());
                        getDialogManager().dismissDialog();
                    }
                    break;
                // The loading indicator stays visible until one of newcomerSignInSuccess,
                // signInSuccess or showMsg calls hideLoading.
                case R.id.newcomer_sign_get:
                    getDialogManager().dismissDialog();
                    showLoading();
                    getMvpPresenter().getNewcomerReward();
                    break;
                // Declining the newcomer reward, or closing its success dialog, moves on to the
                // daily sign-in check.
                case R.id.newcomer_sign_cancel:
                case R.id.newcomer_sign_success_cancel:
                    getDialogManager().dismissDialog();
                    checkSignIn();
                    break;
                // This id only gets the listener while signing in is still allowed; fillSignDialog
                // checks that.
                case R.id.sign_b:
                    AnalyticsUtils.logEvent(getApplicationContext(), "user_sign_in");
                    getDialogManager().dismissDialog();
                    showLoading();
                    getMvpPresenter().signIn();
                    break;
                // The success dialog's root and its confirm button both end the chain with the
                // daily banner check, and showBannerIfNeeded dismisses the open dialog itself.
                case R.id.ll_sign_root:
                    showBannerIfNeeded();
                    break;
                case R.id.sign_conf:
                    getDialogManager().dismissDialog();
                    showBannerIfNeeded();
                    break;
                // Opens the daily task page and then closes the dialog.
                case R.id.sll_task_go:
                    CommonWebViewActivity.start(MainActivity.this, ApiUrls.getEveryTaskPageUrl());
                    getDialogManager().dismissDialog();
                    break;
            }
        }

    }

    /**
     * Needs both the init info and the newcomer data, and a shown newcomer window;
     * showNewcomerReward stores the newcomer data. If any of these is missing the dialog keeps its
     * layout defaults.
     */
    private void fillNewcomerDialog() {
        if (initDialogInfo == null) {
            return;
        }
        if (newcomerDialogWindow == null || newcomerSign == null) {
            return;
        }

        ImageView ns_image_one = newcomerDialogWindow.findViewById(R.id.newcomer_sing_1);
        ImageView ns_image_two = newcomerDialogWindow.findViewById(R.id.newcomer_sing_2);
        ImageView ns_image_three = newcomerDialogWindow.findViewById(R.id.newcomer_sing_3);
        ImageLoadUtils.loadImageFit(getApplicationContext(), newcomerSign.getUrl0(), ns_image_one);
        ImageLoadUtils.loadImageFit(getApplicationContext(), newcomerSign.getUrl1(), ns_image_two);
        ImageLoadUtils.loadImageFit(getApplicationContext(), newcomerSign.getUrl2(), ns_image_three);

        TextView ns_one_day_gift = newcomerDialogWindow.findViewById(R.id.tv_one_day_gift);
        TextView ns_two_day_gift = newcomerDialogWindow.findViewById(R.id.tv_two_day_gift);
        TextView ns_three_day_gift = newcomerDialogWindow.findViewById(R.id.tv_three_day_gift);
        ns_one_day_gift.setText(newcomerSign.getName0());
        ns_two_day_gift.setText(newcomerSign.getName1());
        ns_three_day_gift.setText(newcomerSign.getName2());

        ImageView ns_one_select = newcomerDialogWindow.findViewById(R.id.iv_one_day_select);
        ImageView ns_two_select = newcomerDialogWindow.findViewById(R.id.iv_two_day_select);
        ImageView ns_three_select = newcomerDialogWindow.findViewById(R.id.iv_three_day_select);
        TextView newcomer_sign_get = newcomerDialogWindow.findViewById(R.id.newcomer_sign_get);
        Button newcomer_sign_cancel = newcomerDialogWindow.findViewById(R.id.newcomer_sign_cancel);

        ButtonClickListener buttonClickListener = new ButtonClickListener();
        newcomer_sign_get.setOnClickListener(buttonClickListener);
        newcomer_sign_cancel.setOnClickListener(buttonClickListener);

        // Shows as many day ticks as newDay says, up to three. Example: newDay 2 shows the first
        // two. Any value outside 1 to 3 leaves the ticks as the layout defines them.
        switch (initDialogInfo.getNewDay()) {
            case 1:
                ns_one_select.setVisibility(View.VISIBLE);
                break;
            case 2:
                ns_one_select.setVisibility(View.VISIBLE);
                ns_two_select.setVisibility(View.VISIBLE);
                break;
            case 3:
                ns_one_select.setVisibility(View.VISIBLE);
                ns_two_select.setVisibility(View.VISIBLE);
                ns_three_select.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on every resume. It asks the presenter for special effects and rebuilds the one-to-one
     * chat input actions (image first, then gift) with stickers turned off. The fresh
     * customization replaces the UI kit's previous one, so the image action gets the current
     * experience level.
     */
    private void setupSessionCustomization() {
        ArrayList<BaseAction> actions = new ArrayList<>();
        UserInfo info = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        getMvpPresenter().getSpecialEffects();

        SessionCustomization sessionCustomization = new SessionCustomization();
        PickImageNewAction imgAction = new ImageAction();
        GiftAction giftAction = new GiftAction();

        if (info != null) {
            // The image action only gets the experience level when the login user is cached;
            // otherwise it keeps its default.
            imgAction.setExperLevel(info.getExperLevel());
        }
        actions.add(imgAction);
        actions.add(giftAction);
        sessionCustomization.actions = actions;
        sessionCustomization.withSticker = false;
        NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
    }

    /**
     * Maps each custom attachment class to the view holder that draws it in chat lists. Then it
     * installs this activity's session and contact listeners and its user info provider with the
     * UI kit; onDestroy sets all of them back to null.
     */
    private void registerMessageHolders() {
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(ShareFansAttachment.class, MsgViewHolderInvitationFans.class);
        NimUIKit.registerMsgItemViewHolder(ShareFamilyInfoAttachment.class, MsgViewHolderInvitationFamily.class);
        NimUIKit.registerMsgItemViewHolder(ShareDynamicAttachment.class, MsgViewHolderDynamic.class);
        NimUIKit.registerMsgItemViewHolder(DeviceCheckAttachment.class, MsgViewHolderDeviceCheck.class);
        NimUIKit.registerMsgItemViewHolder(MatchingAttachment.class, MsgViewHolderMatching.class);
        NimUIKit.registerMsgItemViewHolder(FriendAttachment.class, MsgViewHolderFriend.class);

        NimUIKit.setSessionListener(sessionEventListener);
        NimUIKit.setContactEventListener(contactEventListener);
        NimUIKit.initNimUserInfoProvider(userInfoProvider);

        ((Map) ObjectRegistry.objects).put("CheckInviteMsg", new CheckInviteMsg());

        // Chat screens reach the room core through this listener. Status checks come back in
        // onGetUserStatus. Enter-room requests set askedUserRoom first, so onGetUserRoom and
        // onGetUserRoomFail only react to replies to requests made here.
        NimUIKit.setOnCheckUserOnRoomListener(new OnCheckUserOnRoomListener() {
            @Override
            public void onCheckUserStatus(long uid) {
                CoreManager.getCore(IRoomCore.class).getUserStatus(uid);
            }

            @Override
            public void onDoEnterRoom(long uid) {
                askedUserRoom = true;
                CoreManager.getCore(IRoomCore.class).getUserRoom((uid));
            }
        });
    }

    /**
     * Fills one day tile. The signed mark shows when signInDay is at least index+1; for example
     * signInDay 3 marks indexes 0 to 2. On day 7 every tile and the seventh-day mark show. Index 1
     * always shows a box and no count; the other indexes load the drawable ic_sign_ followed by
     * index+1 and the gift image.
     */
    private void bindSignItem(BaseSignInGiftBinding binding, int index, NewSignGift signGift) {
        if (initDialogInfo.getSignInDay() >= index + 1) {
            binding.sllSignIn.setVisibility(View.VISIBLE);
        } else {
            binding.sllSignIn.setVisibility(View.GONE);
        }
        if (initDialogInfo.getSignInDay() == 7) {
            binding.sllSignIn.setVisibility(View.VISIBLE);
            signDialogWindow.findViewById(R.id.sll_sign_in_7).setVisibility(View.VISIBLE);
        }
        switch (index) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                int drawableId = getResources().getIdentifier("ic_sign_" + (index + 1), "drawable", getPackageName());
                binding.ivDay.setImageResource(drawableId);
                ImageLoadUtils.loadImageFit(this, signGift.getUrl(), binding.ivGift);
                binding.ivGift.setVisibility(View.VISIBLE);
                binding.ivBox.setVisibility(View.GONE);
                binding.stvNum.setVisibility(View.VISIBLE);
                // Types 1 and 7 show a count such as x3; every other type shows the number
                // followed by the R.string.tian text.
                if (signGift.getType() == 1 || signGift.getType() == 7) {
                    binding.stvNum.setText("x" + signGift.getNum());
                } else {
                    binding.stvNum.setText(signGift.getNum() + getString(R.string.tian));
                }
                break;
            case 1:
                binding.ivDay.setImageResource(R.drawable.ic_sign_2);
                binding.ivGift.setVisibility(View.GONE);
                binding.ivBox.setVisibility(View.VISIBLE);
                binding.stvNum.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Needs initDialogInfo and a shown sign dialog window. It sets the day text and styles the
     * button as active only while signing in is allowed. It then binds six day tiles to the first
     * six entries of signGiftList, so that list must hold at least six entries or get(i) throws.
     */
    private void fillSignDialog() {
        if (initDialogInfo == null) {
            return;
        }
        if (signDialogWindow == null) {
            return;
        }
        TextView signDay = signDialogWindow.findViewById(R.id.sign_day);
        signDay.setText(Html.fromHtml(getString(R.string.sign_in_day_new, "" + initDialogInfo.getSignInDay())));

        ShapeTextView signB = signDialogWindow.findViewById(R.id.sign_b);

        // Tapping the item area only closes the dialog.
        signDialogWindow.findViewById(R.id.fl_sign_item).setOnClickListener(view -> onSignItemClick(view));

        ButtonClickListener buttonClickListener = new ButtonClickListener();
        // 可以签到 按钮样式
        if (initDialogInfo.isSignInShow()) {
            signB.setOnClickListener(buttonClickListener);
            signB.setText(getString(R.string.check_in));
            // 字体颜色
            signB.setTextColor(0xFF6D3D04);
            // 背景颜色与圆角半径
            signB.getShapeDrawableBuilder().setSolidGradientColors(0xFFFA9A10, 0xFFFFF071).setRadius(ScreenUtil.dip2px(25)).setSolidGradientOrientation(90).intoBackground();
        } else {
            signB.setText(getString(R.string.checked_in));
            signB.setTextColor(0xFFA65BFF);
            signB.getShapeDrawableBuilder().setSolidGradientColors(0xFF5400B6, 0xFF7820E7).setRadius(ScreenUtil.dip2px(25)).setSolidGradientOrientation(90).intoBackground();
        }

        // 点击跳转
        signDialogWindow.findViewById(R.id.sll_task_go).setOnClickListener(buttonClickListener);

        // The list is cleared first so that a repeated fill does not keep views from an earlier
        // dialog.
        signItemViews.clear();
        //绑定
        signItemViews.add(signDialogWindow.findViewById(R.id.sing_1));
        signItemViews.add(signDialogWindow.findViewById(R.id.sing_2));
        signItemViews.add(signDialogWindow.findViewById(R.id.sing_3));
        signItemViews.add(signDialogWindow.findViewById(R.id.sing_4));
        signItemViews.add(signDialogWindow.findViewById(R.id.sing_5));
        signItemViews.add(signDialogWindow.findViewById(R.id.sing_6));

        for (int i = 0; i < signItemViews.size(); i++) {
            bindSignItem(DataBindingUtil.bind(signItemViews.get(i)), i, signGiftList.get(i));
        }
    }

    /**
     * Looks up the main views and lays out the float, then sets the red dot and the tab bar
     * background. layoutAvatarFloat depends on the screen size and the tab bar found here.
     */
    private void initViews() {
        screenHeight = getResources().getDisplayMetrics().heightPixels; // 屏幕高
        screenWidth = getResources().getDisplayMetrics().widthPixels;  // 屏幕宽
        mainTabLayout = (MainTabLayout) findViewById(R.id.main_tab_layout);//底部主tab容器
        avatarCloseImage = findViewById(R.id.avatar_close_image); // 浮窗退出按钮
        avatarLayout = findViewById(R.id.avatar_image_layout);   //浮窗布局
        avatarImage = findViewById(R.id.avatar_image);//显示浮窗图片（圆形头像）
        floatingStateImage = (ImageView) findViewById(R.id.iv_main_floating_state);
        rootLayout = findViewById(R.id.root);// 根布局

        mainTabLayout.setOnTabClickListener(this);

        fullBannerView = findViewById(R.id.full_banner);
        dynamicFloatBinding = DataBindingUtil.bind(findViewById(R.id.dynamic_float));
        layoutAvatarFloat();

        showRedDot(!(boolean) SharedPreferencesUtils.get(this, RED_IS_SHOWED, false));

        // When the cached init info has an icon base, its image replaces the tab bar background.
        // DATA caching keeps the downloaded source on disk for reuse.
        if (DemoCache.readInitInfo() != null && DemoCache.readInitInfo().getIconBase() != null) {
            GlideApp.with(this).load(DemoCache.readInitInfo().getIconBase().getIconUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mainTabLayout.setBackground(resource);
                }
            });
        }
        bindClickListeners();
    }

    /**
     * With a notice stored and a notice type other than -1, it selects tab 4 and asks the dynamic
     * fragment, if one is held, to open the tab matching that type. With any stored notice the
     * float is hidden afterwards; with none, the click does nothing.
     */
    private void onFloatClick(View v) {
        if (keepAliveVO != null) {
            if (keepAliveVO.getNoticeType() != -1) {
                if (mainTabLayout != null) {
                    mainTabLayout.select(4);
                }

                if (dynamicFragment != null) {
                    dynamicFragment.selectTab(keepAliveVO.getNoticeType());
                }
            }

            dynamicFloatBinding.infoLayout.setVisibility(View.GONE);
        }
    }

    private void onSignItemClick(View view) {
        getDialogManager().dismissDialog();
    }

    /**
     * 请求新人礼包
     */
    private void requestNewcomerReward() {
        getMvpPresenter().loadNewcomerReward();
    }

    /**
     * Progress of the current compress-and-upload batch, reset when the batch starts and shared by
     * the compress callbacks.
     */
    private int uploadIndex = 0;
    private List<File> uploadFiles = new ArrayList<>();

    /**
     * Compresses the chosen images (Luban leaves files under 100 KB as they are). It uploads the
     * whole set once as many files as inputs have come back. A failed compression adds the
     * original path in its place.
     */
    private void compressAndUpload(final List<String> input) {
        uploadFiles.clear();
        uploadIndex = 0;
        Luban.with(this).load(input).ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        uploadIndex++;
                        uploadFiles.add(new File(file.getPath()));
                        // Only the callback that brings the count up to the input size starts the
                        // upload. Example: three inputs, two successes and one error give three
                        // files and one uploadList call.
                        if (uploadFiles.size() == input.size()) {
                            CoreManager.getCore(IFileCore.class).uploadList(uploadFiles);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        uploadFiles.add(new File(input.get(uploadIndex)));
                        uploadIndex++;
                        if (uploadFiles.size() == input.size()) {
                            CoreManager.getCore(IFileCore.class).uploadList(uploadFiles);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                }).launch();
    }

    /**
     * Handles a push payload: first it reports the payload's pushId to the presenter. Start page 2
     * with a positive roomUid then opens that room with its room type; anything else goes to
     * autoJump with the activity, url and params from the payload.
     */
    private void onClickEvent(final Context context, JsonWrapper json, long uid) {

        LogUtils.debug(TAG, "onClickEvent-json:" + json + " currentUid:" + uid);
        String firePushId = json.getString("pushId");

        getMvpPresenter().updateFirePushId(firePushId);
        int startPage = json.getInt("start_page");
        long roomUid = json.getLong("roomUid");
        int roomType = json.getInt("roomType");
        if (startPage == 2 && roomUid > 0) {
            AVRoomActivity.startWithRoomType(context, roomUid, roomType);
        } else {
            String activity = json.getString("activity");
            String url = json.getString("url");
            JsonWrapper params = json.getJsonWrapper("params");
            autoJump(context, activity, url, params, startPage);
        }
    }

    /**
     * Acts on the current intent and takes only the first match, in this order: IM notification,
     * quit, one-to-one jump, url plus type, tab index, room id, push extra. The room and push
     * cases wait 2000 ms on the main looper and check the current uid before acting. onCreate and
     * onNewIntent both call it.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // The notification extra must hold a serialized IMMessage. P2P and team sessions open
            // their chat screen; other session types are ignored.
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    SessionLauncher.startPersonalChat(this, message.getSessionId());
                    break;
                case Team:
                    SessionLauncher.startTeamChat(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra(INTENT_APP_QUIT)) {
            onLogout();
        } else if (intent.hasExtra(INTENT_JUMP)) {
            // The account is read from the nested intent stored under data; an empty account opens
            // no chat.
            Intent dataIntent = intent.getParcelableExtra("data");
            String account = dataIntent.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                SessionLauncher.startPersonalChat(this, account);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            // 记录时间，IM登录在2秒以内则处理跳转
            launchTime = System.currentTimeMillis();
        } else if (intent.hasExtra("index")) {
            int index = intent.getIntExtra("index", 0);
            // Selecting the tab that is already current is skipped.
            if (index != currentTabIndex) {
                mainTabLayout.select(index);
            }
        } else if (intent.hasExtra("roomId")) {
            // After the delay, a user who is not logged in (uid 0 or less) gets nothing. A roomId
            // that cannot be parsed as a number throws, and the catch logs it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                    if (uid > 0) {
                        try {
                            AVRoomActivity.start(MainActivity.this, Long.valueOf(intent.getStringExtra("roomId")));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }, 2000);
        } else if (intent.getExtras() != null && intent.hasExtra("MessageExtra")) {
            // After the delay, a logged-out user goes to the login screen. Otherwise the
            // MessageExtra string is parsed as JSON and handled like a push click.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                    if (uid < 1) {
                        APPLog.i(TAG, "to Login user unLogin");
                        LoginActivity.start(MainActivity.this);
                    } else {
                        JsonWrapper json = JsonWrapper.parse(intent.getExtras().getString("MessageExtra"));
                        onClickEvent(MainActivity.this, json, uid);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Closes any open dialog, then shows the banner dialog at most once a day per account. The
     * date is stored under BANNER_SHOW plus uid before the dialog opens, so a second call on the
     * same date only dismisses. An empty or missing banner list stores no date.
     */
    private void showBannerIfNeeded() {
        // Dates are compared as yyyy-MM-dd strings, so the limit resets when the calendar date
        // changes, not after 24 hours.
        String time = TimeUtils.formatDate(new Date().getTime(), "yyyy-MM-dd");
        String showTime = (String) SharedPreferencesUtils.get(getApplicationContext(), BANNER_SHOW + CoreManager.getCore(IAccountCore.class).getCurrentUid(), "");
        boolean needShow = !time.equals(showTime);
        getDialogManager().dismissDialog();
        if (initDialogInfo.getBanner() != null && !initDialogInfo.getBanner().isEmpty() && needShow) {
            SharedPreferencesUtils.put(getApplicationContext(), BANNER_SHOW + CoreManager.getCore(IAccountCore.class).getCurrentUid(), time);
            BannerDialog bannerDialog = new BannerDialog(this, initDialogInfo.getBanner());
            bannerDialog.show();
        }
    }

    /**
     * Starts the main screen without extras, so handleIntent finds nothing to act on.
     */
    public static void startMain(Context c) {
        startMainWithIntent(c, null);
    }

    /**
     * 启动主面板并且附带intent
     */
    public static void startMainWithIntent(Context c, Intent intent) {
        Intent mainIntent = new Intent();
        mainIntent.setClass(c, MainActivity.class);
        if (c instanceof Activity) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (intent != null && intent.getExtras() != null) {
            mainIntent.putExtras(intent.getExtras());
        }

        c.startActivity(mainIntent);
    }

    /**
     * The banner is dropped while paused, and also while a room is open and not minimized.
     */
    private void showFullBanner(FullBannerBean fullBannerBean) {
        if (paused) {
            return;
        }
        if (AvRoomDataManager.get().mServiceRoominfo != null && !AvRoomDataManager.get().isMinimize()) {
            return;
        }
        fullBannerView.setFullBannerBean(fullBannerBean);
    }

    /** The main screen at the given tab (the web pages' "open home page" asks for it under this name). */
    public static void start(Context c, int tab) {
        startMainAtTab(c, tab);
    }

    /**
     * 启动主面板并且跳转到指定tab
     */
    public static void startMainAtTab(Context c, int tab) {
        Intent intent = new Intent(c, MainActivity.class);
        intent.putExtra("index", tab);
        c.startActivity(intent);
    }

    /**
     * Starts the shared HTTP heartbeat; onDestroy stops it.
     */
    private void startHeartbeat() {
        UserHttpHeartbeat httpHeartbeat = UserHttpHeartbeat.getHttpHeartbeat();
        httpHeartbeat.start();
    }

    /**
     * 切换内嵌的Fragment
     */
    private void switchFragment(int tabPosition) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment homeFragment = fragmentManager.findFragmentByTag(FRAGMENT_HOME);
        Fragment hallFragment = fragmentManager.findFragmentByTag(FRAGMENT_HALL);
        Fragment messageFragment = fragmentManager.findFragmentByTag(FRAGMENT_MESSAGE);
        // This local hides the field of the same name; the field is set from it in the tab 4
        // branch.
        Fragment dynamicFragment = fragmentManager.findFragmentByTag(FRAGMENT_DYNAMIC);
        Fragment meFragment = fragmentManager.findFragmentByTag(FRAGMENT_ME);
        if (null != homeFragment && homeFragment.isVisible()) {
            transaction.hide(homeFragment);
        }
        if (null != hallFragment && hallFragment.isVisible()) {
            transaction.hide(hallFragment);
        }
        if (null != messageFragment && messageFragment.isVisible()) {
            transaction.hide(messageFragment);
        }
        if (null != meFragment && meFragment.isVisible()) {
            transaction.hide(meFragment);
        }
        if (null != dynamicFragment && dynamicFragment.isVisible()) {
            transaction.hide(dynamicFragment);
        }
        if (tabPosition == 0) {
            if (null == homeFragment) {
                homeFragment = new MainFragment();
                transaction.add(R.id.main_fragment, homeFragment, FRAGMENT_HOME);
            }
            transaction.show(homeFragment);
        } else if (tabPosition == 1) {
            //广场
            AnalyticsUtils.logEvent(getApplicationContext(), "click_top");
            if (null == hallFragment) {
                hallFragment = new SquareFragment();
                transaction.add(R.id.main_fragment, hallFragment, FRAGMENT_HALL);
            }
            transaction.show(hallFragment);
        } else if (tabPosition == 2) {
            //消息
            AnalyticsUtils.logEvent(getApplicationContext(), "click_msg_msg");
            if (null == messageFragment) {
                messageFragment = new HomeMessageFragment();
                transaction.add(R.id.main_fragment, messageFragment, FRAGMENT_MESSAGE);
            }
            transaction.show(messageFragment);
        } else if (tabPosition == 3) {
            // 我的
            AnalyticsUtils.logEvent(getApplicationContext(), "click_me");
            if (null == meFragment) {
                meFragment = new MeFragment();
                transaction.add(R.id.main_fragment, meFragment, FRAGMENT_ME);
            }

            // The me tab clears the red dot only once the preference says the dot has been seen.
            if (mainTabLayout != null && (boolean) SharedPreferencesUtils.get(this, RED_IS_SHOWED, false)) {
                mainTabLayout.showRed(false);
            }

            transaction.show(meFragment);
        } else if (tabPosition == 4) {
            // 动态tab
            AnalyticsUtils.logEvent(getApplicationContext(), "click_me");

            if (null == dynamicFragment) {
                dynamicFragment = new DynamicSquareFragment();
                transaction.add(R.id.main_fragment, dynamicFragment, FRAGMENT_DYNAMIC);
            }

            // Keeps the dynamic fragment for notices and float clicks. Its action listener hides
            // the notice float whenever the fragment reports a click.
            this.dynamicFragment = ((DynamicSquareFragment) dynamicFragment);
            this.dynamicFragment.setActionListener(new DynamicSquareFragment.OnDynamicActionListener() {
                @Override
                public void onClick() {
                    dynamicFloatBinding.infoLayout.setVisibility(View.GONE);
                }
            });

            transaction.show(dynamicFragment);
        }
        // commit is asynchronous, so the hide, add and show steps take effect on a later main-loop
        // pass.
        transaction.commit();
        currentTabIndex = tabPosition;
    }

    /**
     * Selects the tab restored from saved state, or tab 0 on a fresh start, through the tab
     * layout.
     */
    private void selectCurrentTab() {
        mainTabLayout.select(currentTabIndex);
    }

    /**
     * Shows the spinning float for the current room if there is one. It uses the room's own
     * avatar, as a GIF when gif is 1, or else the owner's avatar from the user cache. An owner
     * missing from that cache is looked up in the IM user cache and then remotely, and the remote
     * callback shows the float only if a user comes back. With no current room the float is left
     * unchanged.
     */
    private void refreshRoomFloat() {//刷新浮窗
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());

            if (userInfo != null) {
                avatarLayout.clearAnimation();
                avatarLayout.setVisibility(View.VISIBLE);
                Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnim.setInterpolator(lin);
                avatarImage.startAnimation(rotateAnim);
                ImageLoadUtils.loadGifResource(this, R.drawable.ic_main_floating, floatingStateImage);
                // An empty room avatar means the owner's profile picture is shown instead.
                if (roomInfo.getAvatar().isEmpty()) {
                    ImageLoadUtils.loadImage(this, userInfo.getAvatar(), avatarImage);
                } else {
                    if (roomInfo.getGif() == 1) {
                        ImageLoadUtils.loadGifImage(this, roomInfo.getAvatar(), avatarImage);
                    } else {
                        ImageLoadUtils.loadImage(this, roomInfo.getAvatar(), avatarImage);
                    }
                }

            } else {
                com.netease.nimlib.sdk.uinfo.model.UserInfo cachedNimInfo = NimUserInfoCache.getInstance().getUserInfo("" + roomInfo.getUid());
                if (cachedNimInfo == null) {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + roomInfo.getUid(), new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int code, NimUserInfo remoteInfo, Throwable throwable) {
                            if (remoteInfo != null) {
                                avatarLayout.clearAnimation();
                                avatarLayout.setVisibility(View.VISIBLE);

                                Animation rotateAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_anim);
                                LinearInterpolator lin = new LinearInterpolator();
                                rotateAnim.setInterpolator(lin);
                                avatarImage.startAnimation(rotateAnim);
                                ImageLoadUtils.loadGifResource(MainActivity.this, R.drawable.ic_main_floating, floatingStateImage);

                                ImageLoadUtils.loadImage(MainActivity.this, remoteInfo.getAvatar(), avatarImage);
                            }
                        }
                    });
                } else {
                    avatarLayout.clearAnimation();
                    avatarLayout.setVisibility(View.VISIBLE);

                    Animation rotateAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnim.setInterpolator(lin);
                    avatarImage.startAnimation(rotateAnim);
                    ImageLoadUtils.loadGifResource(MainActivity.this, R.drawable.ic_main_floating, floatingStateImage);

                    ImageLoadUtils.loadImage(MainActivity.this, cachedNimInfo.getAvatar(), avatarImage);
                }
            }
        }
    }

    //七日签到数据接口
    @Override
    public void SignInGift(List<NewSignGift> signGiftList) {
        // The list's contents are replaced rather than the list itself, so the field keeps
        // pointing at the same list.
        this.signGiftList.clear();
        this.signGiftList.addAll(signGiftList);
    }

    /**
     * Routes a publish request by type. Type 1 with pictures compresses and uploads the
     * comma-separated paths first. Type 1 without pictures, and type 2, publish at once. Type 3
     * with a vote uploads the '#'-separated vote images first. The request is kept in the field so
     * onUploadList can finish the publish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.PublishDynamic event) {
        publishDynamicBean = event.getPublishDynamicBean();
        if (publishDynamicBean.getType() == 1) {
            if (!TextUtils.isEmpty(publishDynamicBean.getPicture())) {
                compressAndUpload(StringUtils2.split(publishDynamicBean.getPicture(), ","));
            } else {
                getMvpPresenter().publishDynamic(publishDynamicBean);
            }
        }

        if (publishDynamicBean.getType() == 2) {
            getMvpPresenter().publishDynamic(publishDynamicBean);
        }
        if (!TextUtils.isEmpty(publishDynamicBean.getVote()) && publishDynamicBean.getType() == 3) {
            compressAndUpload(StringUtils2.split(publishDynamicBean.getVote(), "#"));
        }
    }

    /**
     * Last publish request; onUploadList writes the uploaded urls into it and publishes it.
     */
    private PublishDynamicBean publishDynamicBean = null;

    /**
     * Joins the uploaded urls with the separator that was used to split them: comma for type 1 and
     * '#' for type 3. Any other type is published without its photo field being changed. Nothing
     * happens while no publish request is held.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadList(List<String> strings) {
        if (publishDynamicBean != null) {
            if (publishDynamicBean.getType() == 1) {
                publishDynamicBean.setPhoto(null);
                publishDynamicBean.setPhoto(StringUtils2.join(strings, ","));
            }
            if (publishDynamicBean.getType() == 3) {
                publishDynamicBean.setPhoto(null);
                publishDynamicBean.setPhoto(StringUtils2.join(strings, "#"));
            }

            getMvpPresenter().publishDynamic(publishDynamicBean);
        }
    }

    @Override
    public void onUseHeadwear() {
        toast(getString(R.string.newcomer_use_success));
    }

    @Override
    public void onUseHeadwearFail() {
        toast(getString(R.string.newcomer_use_failed));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onStopHeartbeat() {

    }

    @Override
    public void exitRoom() {
        // Only updates the screen by hiding the float and stopping its spin; leaving the room is
        // done by the presenter's exitRoom.
        hideAvatarFloat();
    }

    /**
     * The argument is not used; refreshRoomFloat reads the current room itself.
     */
    public void onRoomChanged(RoomInfo roomInfo) {
        refreshRoomFloat();
    }

    public void showRedDot(boolean isRed) {
        if (isRed) {
            mainTabLayout.showRed(true);
        } else {
            mainTabLayout.showRed(false);
        }
    }

    /**
     * Opens the newcomer reward dialog and fills it from the stored init info and newcomer data.
     */
    public void showNewcomerDialog() {
        newcomerDialogWindow = getDialogManager().showDialogWindow(R.layout.layout_newcomer_reward_in_dialog, false);
        fillNewcomerDialog();
    }

    @CoreEvent(coreClientClass = ILanguageClient.class)
    public void languageModify() {
        getMvpPresenter().exitRoom();
        finish();
    }

    /**
     * Moves the local newcomer day forward by one and clears its show flag, then shows the reward
     * dialog. Its action button applies types 1 and 2 through the presenter's useHeadwear and type
     * 4 through the room core's useRoomBg. It then closes the dialog and continues with the
     * sign-in check; other types only continue.
     */
    public void showNewcomerSuccess(NewcomerSignGift signRewardRs) {
        if (initDialogInfo != null) {
            initDialogInfo.setNewDay(initDialogInfo.getNewDay() + 1);
            initDialogInfo.setNewShow(false);
        }

        rewardSuccessWindow = getDialogManager().showDialogWindow(R.layout.layout_newcomer_sign_success_dialog, false);

        ImageView giftImage = rewardSuccessWindow.findViewById(R.id.newcomer_sign_gift);
        ImageLoadUtils.loadImageFit(getApplicationContext(), signRewardRs.getUrl(), giftImage);

        TextView giftName = rewardSuccessWindow.findViewById(R.id.tv_gift_name);
        TextView giftNumber = rewardSuccessWindow.findViewById(R.id.tv_gift_num);

        TextView explain = rewardSuccessWindow.findViewById(R.id.newcomer_sign_success_p);
        TextView tap = rewardSuccessWindow.findViewById(R.id.newcomer_sign_confirm);

        Button cancel = rewardSuccessWindow.findViewById(R.id.newcomer_sign_success_cancel);
        cancel.setOnClickListener(new ButtonClickListener());

        tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signRewardRs.getType() == 1 || signRewardRs.getType() == 2) {
                    getMvpPresenter().useHeadwear(CoreManager.getCore(IAccountCore.class).getCurrentUid(),
                            signRewardRs.getType(), signRewardRs.getId() + "");
                } else if (signRewardRs.getType() == 4) {
                    CoreManager.getCore(IRoomCore.class).useRoomBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(),
                            signRewardRs.getId());
                }
                getDialogManager().dismissDialog();
                checkSignIn();
            }
        });

        // Types 3 and 0 get the package texts and a plain count with a confirm label. All other
        // types add the R.string.tian suffix to the count and get the mall texts with a use label.
        // Within each group, day 2 selects the second text.
        if (signRewardRs.getType() == 3 || signRewardRs.getType() == 0) {
            giftName.setText(signRewardRs.getName());
            giftNumber.setText("*" + signRewardRs.getNum());
            if (signRewardRs.getDay() == 2) {
                explain.setText(getResources().getString(R.string.newcomer_reward_in_package_2));
            } else {
                explain.setText(getResources().getString(R.string.newcomer_reward_in_package_1));
            }
            tap.setText(getResources().getString(R.string.newcomer_confirm));
        } else {
            giftName.setText(signRewardRs.getName());
            giftNumber.setText("*" + signRewardRs.getNum() + getResources().getString(R.string.tian));

            if (signRewardRs.getDay() == 2) {
                explain.setText(getResources().getString(R.string.newcomer_reward_in_mall_2));
            } else {
                explain.setText(getResources().getString(R.string.newcomer_reward_in_mall_1));
            }

            tap.setText(getResources().getString(R.string.newcomer_tap_to_use));
        }
    }

    /**
     * Records the sign-in locally (day plus one, no further sign-in today) and shows the success
     * dialog with the first reward, plus a second reward when the list has more than one. The list
     * must hold at least one entry, because get(0) is read unconditionally.
     */
    public void showSignSuccess(List<SignGift> signRewardRs) {
        if (initDialogInfo != null) {
            initDialogInfo.setSignInDay(initDialogInfo.getSignInDay() + 1);
            initDialogInfo.setSignInShow(false);
        }

        signSuccessWindow = getDialogManager().showCustomDialogWindow(R.layout.layout_new_sign_success_dialog, false, true);
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        signSuccessWindow.findViewById(R.id.sign_conf).setOnClickListener(buttonClickListener);
        signSuccessWindow.findViewById(R.id.ll_sign_root).setOnClickListener(buttonClickListener);
        signSuccessWindow.findViewById(R.id.sll_task_go).setOnClickListener(buttonClickListener);
        RelativeLayout rlItem1 = signSuccessWindow.findViewById(R.id.rl_item_1);
        RelativeLayout rlItem2 = signSuccessWindow.findViewById(R.id.rl_item_2);
        ImageView ivGift1 = signSuccessWindow.findViewById(R.id.iv_gift_1);
        ImageView ivGift2 = signSuccessWindow.findViewById(R.id.iv_gift_2);
        TextView stv_num = signSuccessWindow.findViewById(R.id.stv_num);
        TextView stv_num2 = signSuccessWindow.findViewById(R.id.stv_num2);
        if (signRewardRs.size() > 1) {
            rlItem2.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(this, signRewardRs.get(1).getUrl(), ivGift2);
            // Same display rule as the day tiles: types 1 and 7 show a count, and every other type
            // shows a number with the days text.
            if (signRewardRs.get(1).getType() == 1 || signRewardRs.get(1).getType() == 7) {
                stv_num2.setText("x" + signRewardRs.get(1).getNum());
            } else {
                stv_num2.setText(signRewardRs.get(1).getNum() + getString(R.string.tian));
            }
        } else {
            rlItem2.setVisibility(View.GONE);
        }

        ImageLoadUtils.loadImageFit(this, signRewardRs.get(0).getUrl(), ivGift1);

        if (signRewardRs.get(0).getType() == 1 || signRewardRs.get(0).getType() == 7) {
            stv_num.setText("x" + signRewardRs.get(0).getNum());
        } else {
            stv_num.setText(signRewardRs.get(0).getNum() + getString(R.string.tian));
        }
    }

    @Override
    public void newcomerSignInSuccess(NewcomerSignGift signRewardRs) {
        hideLoading();
        showNewcomerSuccess(signRewardRs);
    }

    @Override
    public void updateCountryState(String msg) {
        // 更新服务器选定国家 返回结果
        toast(msg);
        checkSignIn();
    }

    @Override
    public void showCountry(InitDialogInfo initTodoInfo) {
        // Stores the init info, then opens only the first step that is needed: the country dialog,
        // else the newcomer dialog, else the sign-in check. The later steps follow from the
        // dialogs' buttons.
        initDialogInfo = initTodoInfo;
        // 是否需要显示选择国家
        if (initTodoInfo.isCountryShow()) {
            countryDialogWindow = getDialogManager().showDialogWindow(R.layout.layout_country_set_dialog, true);
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            // When the profile has no country, the code SA is used as the default.
            selectedCountry = CountryUtils.getCountryOrDefault(getBaseContext(),
                    (TextUtils.isEmpty(userInfo.getCountry())) ? "SA" : userInfo.getCountry(),
                    userInfo.getUid());
            updateCountryView();
        } else if (initTodoInfo.isNewShow()) {
            // 新人优惠展示在签到之前
            showNewcomerDialog();
        } else if (initTodoInfo.isSignInShow()) {
            checkSignIn();
        }
    }

    @Override
    public void showNewcomerReward(NewcomerSign sign) {
        // Stores the newcomer data for fillNewcomerDialog and then asks the presenter to load the
        // show state.
        newcomerSign = sign;
        getMvpPresenter().loadShow();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void showSign() {
        // Skips entirely for users that AppConfig.isAllowedUser accepts. With no gifts loaded it
        // only requests them and returns, so the dialog waits for a later call. Otherwise it shows
        // the dialog and stores today's date under SIGN_SHOW plus uid; checkSignIn compares that
        // date to avoid a second automatic sign-in on the same day.
        if (AppConfig.isAllowedUser())
            return;

        if (signGiftList.size() == 0) {
            getMvpPresenter().getSignList();
            return;
        }

        signDialogWindow = getDialogManager().showDialogWindow(R.layout.layout_new_sign_in_dialog, true);
        fillSignDialog();
        // 更新签到显示时间
        String time = TimeUtils.formatDate(new Date().getTime(), "yyyy-MM-dd");
        SharedPreferencesUtils.put(getApplicationContext(), SIGN_SHOW + CoreManager.getCore(IAccountCore.class).getCurrentUid(), time);
    }

    @Override
    public void showMuster(MusterInfo musterInfo) {
        // While paused, or while an open room is not minimized, the info is rebroadcast as
        // Op.GetMuster. On the main screen the dialog appears only on tab 0; on any other tab the
        // info is dropped.
        if (paused) {
            EventBus.getDefault().post(new Op.GetMuster(musterInfo));
            return;
        }
        if (AvRoomDataManager.get().mServiceRoominfo != null && !AvRoomDataManager.get().isMinimize()) {
            EventBus.getDefault().post(new Op.GetMuster(musterInfo));
            return;
        }
        if (currentTabIndex != 0) {
            return;
        }
        new GetMusterDialog(this, musterInfo).show();
    }

    @Override
    public void showMsg(String msg) {
        hideLoading();
        toast(msg);
    }

    @Override
    public void signInSuccess(List<SignGift> signGift) {
        hideLoading();
        showSignSuccess(signGift);
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onSpeakerException(String imAccount, long personUid) {
        // Reports the speaker only when the room data manager enables the check for that uid.
        if (AvRoomDataManager.get().isRoomCheckSpeakerExceptionEnable(personUid)) {
            getMvpPresenter().upLoadExceptionUser(imAccount, personUid);
        }
    }

    /**
     * Signs in through the presenter, without opening a dialog, when the server allows it and no
     * dialog date is stored for today under SIGN_SHOW plus uid. Otherwise it goes to the banner
     * check. Example: the sign dialog was shown earlier today, so the dates match and the banner
     * path runs.
     */
    public void checkSignIn() {
        String time = TimeUtils.formatDate(new Date().getTime(), "yyyy-MM-dd");
        String showTime = (String) SharedPreferencesUtils.get(getApplicationContext(), SIGN_SHOW + CoreManager.getCore(IAccountCore.class).getCurrentUid(), "");
        boolean needShow = !time.equals(showTime);
        if (initDialogInfo.isSignInShow() && needShow) { // 可以签到并且需要签到
            getMvpPresenter().signIn();
        } else {
            showBannerIfNeeded();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onTabClick(int tabPosition) {
        // (FragmentManager.noteStateNotSaved is not public in this androidx; the activity notes it on
        // every start and resume, before a tab can be clicked.)
        switchFragment(tabPosition);

        // Opening the message tab while logged in lets the emoji listener installed in onLogin
        // load emojis for the uid. A uid of 0 stops here, and without that listener nothing is
        // loaded.
        if (2 == tabPosition) {
            long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
            if (0 == uid){
                return;
            }
            if (NimUIKit.onServerEmojiOperaListener != null) {
                NimUIKit.onServerEmojiOperaListener.onNeedInitEmojiFromServer(uid);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from SelectCountry replaces the picked country, read as the parcelable
        // extra selectedCountry, and redraws the dialog.
        if (requestCode == REQUEST_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            selectedCountry = data.getParcelableExtra("selectedCountry");
            updateCountryView();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so the main screen and
        // its state stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tab before the views exist; selectCurrentTab opens it further down.
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt(KEY_MAIN_POSITION);
        }

        shouldShowEjectGuide(MainActivity.this);
        loadVersionConfig();

        getMvpPresenter().getSpecialEffects();
        setContentView(R.layout.activity_main);
        getMvpPresenter().getSignList();

        // 注册消息体
        registerMessageHolders();

        startHeartbeat();

        setSwipeBackEnable(false);

        // Auto login and the user icon request start before the views are built; their results
        // arrive as core events handled by the methods below.
        CoreManager.getCore(IAccountCore.class).autoLogin();
        CoreManager.getCore(IUserCore.class).getUserIcon();

        initTitleBar(getString(R.string.app_name));

        // initViews must run before setupFloatClose, handleIntent and selectCurrentTab, because
        // all of them use the views it looks up.
        initViews();
        setupFloatClose();


        initHook();

        handleIntent();

        // 选中当前Tab
        selectCurrentTab();


        refreshRoomFloat();
        // Event codes: 1 refreshes the float for the changed room. 2 leaves the room for the
        // blacklist, manager, conflict-login or invalid-room kick-out reasons. 20 only hides the
        // float, and 36 and 41 refresh it. Null events, code 0 and any other code are ignored.
        Disposable disposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> {
                    if (roomEvent == null || roomEvent.getEvent() == 0) {
                        return;
                    }
                    switch (roomEvent.getEvent()) {
                        case 1:
                            onRoomChanged(AvRoomDataManager.get().mCurrentRoomInfo);
                            break;
                        case 2:
                            ChatRoomKickOutEvent reason = roomEvent.getReason();
                            if (reason == null) {
                                return;
                            }
                            ChatRoomKickOutEvent.ChatRoomKickOutReason kickOutReason = reason.getReason();
                            if (kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED
                                    || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER
                                    || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN
                                    || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                getMvpPresenter().exitRoom(); // the voice channel and the server's count too, with the account (a minimized room)
                                exitRoom(); // 界面退出房间
                            }
                            break;
                        case 20:
                            exitRoom(); // 界面退出房间
                            break;
                        case 36:
                            refreshRoomFloat();
                            break;
                        case 41:
                            refreshRoomFloat();
                            break;
                    }
                });
        // Added to the base class's compositeDisposable together with the other subscriptions.
        compositeDisposable.add(disposable);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoCompleteFaith(String s) {
        // Failing to load the current user info closes dialogs, shows a toast, logs out and clears
        // the client configuration.
        getDialogManager().dismissDialog();
        toast(getString(R.string.get_info_failed));
        CoreManager.getCore(IAccountCore.class).logout();
        CoreManager.getCore(VersionsCore.class).setClientConfigure(null);
    }

    /**
     * 更新新消息数量
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Clears the account core's third-party user info and refreshes the unread badge from the
        // message core.
        CoreManager.getCore(IAccountCore.class).setThirdUserInfo(null);

        int num = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        mainTabLayout.setMsgNum(num);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdateFail(String error) {
        // A failed user info update is handled the same way as a logout.
        onLogout();
    }

    @Override
    protected void onDestroy() {
        // Stops the heartbeat and sets every UI kit hook registered here back to null, including
        // the static emoji listener, so the kit's static fields no longer point at this activity.
        super.onDestroy();
        UserHttpHeartbeat.getHttpHeartbeat().stopHeartbeat();
        UserInfoHelper.clearAllObserver();
        sessionEventListener = null;
        contactEventListener = null;
        userInfoProvider = null;
        NimUIKit.initNimUserInfoProvider(null);
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        NimUIKit.setOnCheckUserOnRoomListener(null);
        NimUIKit.onServerEmojiOperaListener = null;

        AppLogger.log("MainActivity", "MainActivity : destroyed");
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoom(RoomInfo roomInfo) {
        // Only reacts to a reply to this screen's own enter-room request, and clears the flag
        // first so the reply is used once. It also needs a registered result listener. It skips
        // the public chat room (dev id in debug builds, formal id otherwise) and opens the room
        // only when the owner uid is positive.
        if (!askedUserRoom) return;
        askedUserRoom = false;
        if (NimUIKit.getOnCheckUserOnRoomResultListener() == null) return;

        long defaultRoomId = BasicConfig.isDebug ? PublicChatRoomController.devRoomId : PublicChatRoomController.formalRoomId;
        if (roomInfo != null && roomInfo.getRoomId() == defaultRoomId) {
            return;
        }

        if (roomInfo != null && roomInfo.getUid() > 0) {
            AVRoomActivity.start(this, roomInfo.getUid());
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetUserRoomFail(String error) {
        // Only failures of this screen's own request are shown; other screens' failures are
        // ignored here.
        if (!askedUserRoom) return;
        askedUserRoom = false;
        toast(error);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetUserStatus(UserStatusInfo userStatusInfo) {
        // Answers a chat screen's status check with uid, grade and online state; the reply is
        // dropped when no result listener is registered.
        if (NimUIKit.getOnCheckUserOnRoomResultListener() == null) return;

        NimUIKit.getOnCheckUserOnRoomResultListener().onCheckResultUserStatus(
                userStatusInfo.getUid(),
                userStatusInfo.getGrade(),
                userStatusInfo.isOnline()
        );
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetUserStatusFail(String error) {
        toast(error);
    }

    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onImLoginFaith(String error) {
        // A failed IM login shows the error and opens the login screen.
        toast(error);
        APPLog.i(TAG, "to Login onImLoginFaith");
        LoginActivity.start(this);
    }

    //IM登录成功，IM数据初始化完成
    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onImLoginSuccess(LoginInfo info) {
        // Refreshes the unread badge, then performs the launch jump once. Type 3 opens the url in
        // the web view, and type 2 opens the room whose uid is given as the url. Example: launched
        // at time t, a login at t+1500 ms acts and one at t+2500 ms does not.
        int num = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        mainTabLayout.setMsgNum(num);

        if (!urlJumpHandled && System.currentTimeMillis() - launchTime <= 2000 && getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
            urlJumpHandled = true;
            int type = getIntent().getIntExtra("type", 0);
            String url = getIntent().getStringExtra("url");
            if (type == 3) {
                Intent intentRedirect = new Intent(this, CommonWebViewActivity.class);
                intentRedirect.putExtra("url", url);
                startActivity(intentRedirect);
            } else if (type == 2) {
                AVRoomActivity.start(this, NumberUtils.toLong(url));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and moves the task to the background, matching
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode statusCode) {
        toast(getString(R.string.kick_off_the_line));
        // The flag is true only while logout runs, so onLogout sees it only if logout notifies
        // this screen before returning; it is reset straight afterwards.
        kickedOut = true;
        CoreManager.getCore(IAccountCore.class).logout();
        kickedOut = false;
        CoreManager.getCore(VersionsCore.class).setClientConfigure(null);
    }

    @CoreEvent(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdate(LinkedInfo userInfo) {
        // A linked entry with a room uid opens that room; an empty room uid does nothing.
        if (!StringUtil.isEmpty(userInfo.getRoomUid())) {
            AVRoomActivity.start(this, NumberUtils.toLong(userInfo.getRoomUid()));
        }
    }

    @CoreEvent(coreClientClass = ILinkedCoreClient.class)
    public void onLinkedInfoUpdateNotLogin() {
        onLogout();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // Requests the newcomer reward now unless the update dialog is showing; in that case the
        // dialog's back and cancel callbacks make the request. After that it sends the Firebase
        // installation id to the presenter and installs the emoji listener used by the message
        // tab.
        if (versionUpdateDialog != null) {
            if (!versionUpdateDialog.isShowing()) {
                requestNewcomerReward();
            }
        } else {
            requestNewcomerReward();
        }

        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed id lookup is logged and nothing is sent to the presenter.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        String token = task.getResult();
                        getMvpPresenter().updateFireToken(token);
                        Log.d(TAG, "firebase token received");
                    }
                });

        NimUIKit.onServerEmojiOperaListener = new NimUIKit.OnServEmojiTopicInitListener() {
            @Override
            public void onNeedInitEmojiFromServer(long uid) {
                getMvpPresenter().getEmojiListFromServer(uid);
            }

            @Override
            public void onReportEmojiSent(long uid) {
                getMvpPresenter().reportEmojiSent(uid);
            }
        };
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Leaves any room before the login screen opens.
        getMvpPresenter().exitRoom();
        APPLog.i(TAG, "to Login onLogout");
        LoginActivity.startWithKickOut(this, kickedOut);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onNeedCompleteInfo() {
        // Closes any open dialog and hands over to the complete-info page.
        getDialogManager().dismissDialog();
        PageNavigator.toCompleteInfo(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onNeedLogin() {
        APPLog.i(TAG, "to Login onNeedLogin");
        LoginActivity.start(MainActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is only handled while logged in. setIntent replaces getIntent first, so
        // handleIntent and onImLoginSuccess read the new extras. When logged out, the login screen
        // opens and the intent is not handled.
        if (CoreManager.getCore(IAccountCore.class).isLogin()) {
            setIntent(intent);
            handleIntent();
        } else {
            onNeedLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, banners are dropped and muster events go through the paused
        // path.
        paused = true;
    }

    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> imMessage) {
        int num = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        // The badge always shows the message core's total unread count, not the number of contacts
        // passed in.
        mainTabLayout.setMsgNum(num);
    }

    @CoreEvent(coreClientClass = INotificationCoreClient.class)
    public void onReceivedBroadcastMessage(JSONObject tips) {
        // Builds a full-screen banner from a broadcast. Type 0 carries room uid, title and avatar;
        // type 1 also carries gift image, gift name, type and the sender's nick. roomUid arrives
        // as a string and must parse as a long. Other message types are ignored.
        int msgType = tips.getInteger("msgType");
        FullBannerBean fullBannerBean = new FullBannerBean();
        switch (msgType) {
            case 0:
                fullBannerBean.setRoomUid(Long.parseLong(tips.getString("roomUid")));
                fullBannerBean.setName(tips.getString("title"));
                fullBannerBean.setHeaderUrl(tips.getString("avatar")); // 头像
                showFullBanner(fullBannerBean);
                break;
            case 1:
                fullBannerBean.setHeaderUrl(tips.getString("avatar"));
                fullBannerBean.setGiftUrl(tips.getString("url")); // 礼物url
                fullBannerBean.setName(tips.getString("nick"));
                fullBannerBean.setType(tips.getInteger("type"));
                fullBannerBean.setGiftName(tips.getString("giftName"));
                fullBannerBean.setRoomUid(Long.parseLong(tips.getString("roomUid")));
                showFullBanner(fullBannerBean);
                break;
        }
    }

    @CoreEvent(coreClientClass = INotificationCoreClient.class)
    public void onReceivedCustomNotification(JSONObject data) {
        // Missing fields read as 0 through getIntValue. Only notifications with first equal to
        // 10008 are handled, and they update the cp list with second as the add or remove type.
        int first = data.getIntValue("first");
        int second = data.getIntValue("second");
        String sessionId = data.getString("sessionId");
        if (first == 10008) {
            updateCpList(second, sessionId);
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRequestTicketFail(String error) {
        toast(error);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Passes the user's message restriction to the UI kit's change listener when one is
        // registered.
        if (userInfo != null) {
            if (NimUIKit.getUserInfoChangeListener() != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("messageRestriction", userInfo.getMessageRestriction());
                NimUIKit.getUserInfoChangeListener().onUserInfoChange(map);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab again from the same bundle that onCreate already read.
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt(KEY_MAIN_POSITION);
        }
    }

    @Override
    protected void onResume() {
        // Clears paused and reapplies the layout direction when the locale's direction has
        // changed. It refreshes the unread badge when logged in. Two presenter requests run only
        // on the first resume, and the chat customization is rebuilt every time.
        super.onResume();
        paused = false;

        int layoutDirection = ConfigUtil.localeHelper.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        if (getWindow().getDecorView().getLayoutDirection() != layoutDirection) {
            getWindow().getDecorView().setLayoutDirection(layoutDirection);
        }

        if (mainTabLayout != null && CoreManager.getCore(IAccountCore.class).isLogin()) {
            int num = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
            mainTabLayout.setMsgNum(num);
        }

        if (firstResume) {
            getMvpPresenter().getAgencyData();
            getMvpPresenter().getBroadcasePayMoney();
            firstResume = false;
        }

        setupSessionCustomization();
    }

    /**
     * Kept per instance, so a recreated activity makes the first-resume requests again.
     */
    private boolean firstResume = true;

    @Subscribe
    public void onRoomMuster(Op.RoomMuster event) {
        // mainPage is 1 when this screen is resumed and no room is open or the room is minimized;
        // it is 2 when paused or inside an open room. With page 2 and an open room whose uid
        // matches the event's room uid, the request is skipped. Example: paused with no room open
        // gives 2, and the request still goes ahead.
        int mainPage;
        if (paused) {
            mainPage = 2;
        } else if (AvRoomDataManager.get().mServiceRoominfo == null || AvRoomDataManager.get().isMinimize()) {
            mainPage = 1;
        } else {
            mainPage = 2;
        }
        if (mainPage == 2 && AvRoomDataManager.get().mServiceRoominfo != null
                && AvRoomDataManager.get().mServiceRoominfo.getUid() == event.getRoomUid()) {
            return;
        }
        getMvpPresenter().getMusterInfo(mainPage, event.getRoomUid());
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBg(RoomBackground roomBackground) {
        toast(getString(R.string.newcomer_use_success));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBgFail(String error) {
        toast(getString(R.string.newcomer_use_failed));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab so onCreate and onRestoreInstanceState can reopen it.
        outState.putInt(KEY_MAIN_POSITION, currentTabIndex);
    }

    @CoreEvent(coreClientClass = IShareFansCoreClient.class)
    public void onShareFamilyJoin(long fansUid, long familyInviteId) {
        // Only runs while the login user is cached. Example: invite id 42 gives the family guest
        // page url followed by ?familyInviteId=42, opened with the fan's uid and 1.
        if (CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null) {
            String url = ApiUrls.getFamilyGuestPageUrl() + "?familyInviteId=" + familyInviteId;
            CommonWebViewActivity.startWithUid(this, url, fansUid, 1);
        }
    }

    @CoreEvent(coreClientClass = IShareFansCoreClient.class)
    public void onShareFansJoin(long fansUid) {
        // Opens a room using the fan's uid as the room uid.
        AVRoomActivity.start(this, fansUid);
    }

    /**
     * Drags the float with the finger and treats a press shorter than 150 ms as a tap that opens
     * the current room. Returning true consumes every event, so the float gets no other click
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 3种状态 down move up
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        Log.d(TAG, "onTouch: x= " + x + "y=" + y);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        v.getLayoutParams();
                // Grab point relative to the current margins, used by the following move events.
                touchOffsetX = x - layoutParams.leftMargin;
                touchOffsetY = y - layoutParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams)
                        v.getLayoutParams();
                int right = newLayoutParams.width;
                // The side margin follows the finger and is clamped to between 10 and screenWidth
                // minus width minus 10. The top margin is the finger's offset, capped at the spot
                // just above the tab bar and never below 100. Example: a 150 px float on a 1080 px
                // screen has its margin capped at 920.
                int leftTopLimit = x - touchOffsetX;
                int rightTopLimit = screenHeight - newLayoutParams.height - tabLayoutHeight;
                if (leftTopLimit > screenWidth - right - 10) {
                    leftTopLimit = screenWidth - right - 10;
                }
                if (rightTopLimit > y - touchOffsetY) {
                    rightTopLimit = y - touchOffsetY;
                }
                if (rightTopLimit < 100) {
                    rightTopLimit = 100;
                }
                if (leftTopLimit < 10) {
                    leftTopLimit = 10;
                }
                if (ConfigUtil.localeHelper.isRtl()) {
                    newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    newLayoutParams.setMarginEnd(leftTopLimit);
                } else {
                    newLayoutParams.setMarginStart(leftTopLimit);
                }
                newLayoutParams.topMargin = rightTopLimit;
                v.setLayoutParams(newLayoutParams);
                break;

            case MotionEvent.ACTION_UP:
                // Only the time between down and up is checked, not the distance moved.
                if (System.currentTimeMillis() - touchDownTime < 150) {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo != null) {
                        AVRoomActivity.start(this, roomInfo.getUid());
                    }
                }
                break;
        }
        rootLayout.invalidate();
        return true;
    }

    @CoreEvent(coreClientClass = VersionsCoreClient.class)
    public void onVersionUpdataDialog(CheckUpdataBean bean) {
        // Ignores a null result, an empty update version and status 1. Status 3 always shows the
        // dialog; any other status shows it only when at least 24 hours have passed since the last
        // dismissal. Example: status 2 dismissed 10 hours ago shows no dialog.
        if (bean == null) {
            return;
        }

        if (TextUtils.isEmpty(bean.getUpdateVersion())) {
            return;
        }

        // status 1 不更新；status 3 强制更新
        if (bean.getStatus() != 1) {
            forceUpdate = bean.getStatus() == 3;
            // A stored time of 0 means it has never been dismissed, so the 24-hour check passes.
            long updateDay = (long) SharedPreferencesUtils.get(this, "updataDialogDissTime", 0L);
            //24小时
            boolean canShow = (System.currentTimeMillis() - updateDay >= 24 * 60 * 60 * 1000)
                    || forceUpdate;
            if (canShow) {
                versionUpdateDialog = new VersionUpdateDialog(this, bean,
                        new VersionUpdateDialog.VersionUpdateListener() {
                            @Override
                            public void back() {
                                // When forced, back and cancel finish this screen; otherwise they
                                // store the dismissal time. In both cases they make the newcomer
                                // reward request that onLogin held back.
                                if (forceUpdate) {
                                    MainActivity.this.finish();
                                } else {
                                    SharedPreferencesUtils.put(MainActivity.this, "updataDialogDissTime",
                                            System.currentTimeMillis());
                                }
                                requestNewcomerReward();
                            }

                            @Override
                            public void cancel() {
                                if (forceUpdate) {
                                    MainActivity.this.finish();
                                } else {
                                    SharedPreferencesUtils.put(MainActivity.this, "updataDialogDissTime",
                                            System.currentTimeMillis());
                                }
                                requestNewcomerReward();
                            }

                            @Override
                            public void update() {
                                // Type 0 opens the download url in a viewer, with a fixed fallback
                                // address when the url is empty. Type 1 tries the Play store app,
                                // then the store's web page, and shows a toast if neither can be
                                // handled. The screen finishes after any update choice.
                                final int type = bean.getType();
                                if (type == 0) {
                                    String downloadUrl = bean.getDownloadUrl();
                                    if (TextUtils.isEmpty(downloadUrl)) {
                                        downloadUrl = "https://www.baidu.com/";
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(downloadUrl));
                                    startActivity(intent);
                                } else if (type == 1) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                        intent.setPackage("com.android.vending");
                                        // resolveActivity checks that something can handle the
                                        // intent before startActivity is called.
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(intent);
                                        } else {
                                            intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                            if (intent.resolveActivity(getPackageManager()) != null) {
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(MainActivity.this, "You don't have an app market installed, not even a browser!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (ActivityNotFoundException anfe) {
                                        LogUtils.debug(TAG, "GoogleMarket Intent not found");
                                    }
                                }
                                MainActivity.this.finish();
                            }
                        });
                // The dialog is shown only when it is not already showing.
                if (!versionUpdateDialog.isShowing()) versionUpdateDialog.show();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void publishSuccess() {
        // Clears the stored publish_dynamic value, posts Op.PublishSuccess(true) to subscribers
        // and shows a toast.
        SharedPreferencesUtils.put(this, "publish_dynamic", "");
        EventBus.getDefault().post(new Op.PublishSuccess(true));
        toastRes(R.string.publish_sucess);
    }

    @Override
    public void publishFail(String errorMessage) {
        // Subscribers get Op.PublishSuccess(false) and the server's error message is shown.
        EventBus.getDefault().post(new Op.PublishSuccess(false));
        ToastUtils.showText(errorMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.DynamicNotice event) {
        // Stores the notice and passes it to the dynamic fragment if that tab has been opened. It
        // then fills the float by type: 1 shows up to three avatars from noticeMsg1 with the renew
        // text. Types 2 and 3 hide the avatars and content and show a text, where 3 includes
        // noticeMsg3. Type -1 leaves the float unchanged.
        keepAliveVO = event.getData();

        if (dynamicFragment != null) {
            dynamicFragment.onKeepAlive(event.getData());
        }

        if (event.getData().getNoticeType() != -1) {
            switch (event.getData().getNoticeType()) {
                case 1:
                    dynamicFloatBinding.contentLayout.setVisibility(View.VISIBLE);
                    dynamicFloatBinding.infoLayout.setVisibility(View.VISIBLE);
                    if (event.getData().getNoticeMsg1().size() > 0) {

                        // Each threshold resets all three visibilities, so the last one that
                        // matches decides. Example: two entries show the first two avatars, and
                        // three entries show all three.
                        if (event.getData().getNoticeMsg1().size() >= 1) {
                            dynamicFloatBinding.firstAvatar.setVisibility(View.VISIBLE);
                            dynamicFloatBinding.secondAvatar.setVisibility(View.GONE);
                            dynamicFloatBinding.thirdAvatar.setVisibility(View.GONE);
                            ImageLoadUtils.loadAvatarWithSuffix(this, event.getData().getNoticeMsg1().get(0), dynamicFloatBinding.firstAvatar, AppConfig.thumbSuffix48);
                        }

                        if (event.getData().getNoticeMsg1().size() >= 2) {
                            dynamicFloatBinding.firstAvatar.setVisibility(View.VISIBLE);
                            dynamicFloatBinding.secondAvatar.setVisibility(View.VISIBLE);
                            dynamicFloatBinding.thirdAvatar.setVisibility(View.GONE);
                            ImageLoadUtils.loadAvatarWithSuffix(this, event.getData().getNoticeMsg1().get(1), dynamicFloatBinding.secondAvatar, AppConfig.thumbSuffix48);
                        }

                        if (event.getData().getNoticeMsg1().size() >= 3) {
                            dynamicFloatBinding.firstAvatar.setVisibility(View.VISIBLE);
                            dynamicFloatBinding.secondAvatar.setVisibility(View.VISIBLE);
                            dynamicFloatBinding.thirdAvatar.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadAvatarWithSuffix(this, event.getData().getNoticeMsg1().get(2), dynamicFloatBinding.thirdAvatar, AppConfig.thumbSuffix48);
                        }

                        dynamicFloatBinding.nameText.setText(getString(R.string.renew_dynamic));
                    }
                    break;
                case 2:
                    dynamicFloatBinding.firstAvatar.setVisibility(View.INVISIBLE);
                    dynamicFloatBinding.secondAvatar.setVisibility(View.GONE);
                    dynamicFloatBinding.thirdAvatar.setVisibility(View.GONE);
                    dynamicFloatBinding.contentLayout.setVisibility(View.GONE);
                    dynamicFloatBinding.infoLayout.setVisibility(View.VISIBLE);
                    dynamicFloatBinding.nameText.setText(getString(R.string.new_topic_top));
                    break;
                case 3: {
                    dynamicFloatBinding.firstAvatar.setVisibility(View.INVISIBLE);
                    dynamicFloatBinding.secondAvatar.setVisibility(View.GONE);
                    dynamicFloatBinding.thirdAvatar.setVisibility(View.GONE);
                    dynamicFloatBinding.contentLayout.setVisibility(View.GONE);
                    dynamicFloatBinding.infoLayout.setVisibility(View.VISIBLE);
                    dynamicFloatBinding.nameText.setText(getString(R.string.have_more_msg, event.getData().getNoticeMsg3()));
                    break;
                }
            }

        }

    }

    private void initHook() {
    }

}
