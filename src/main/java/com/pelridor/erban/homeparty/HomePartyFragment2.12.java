package com.pelridor.erban.homeparty;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.forward.androids.views.BitmapScrollPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.tmall.ultraviewpager.UltraViewPager;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.ActivityBannerAdapter;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.adapter.PkPagerAdapter;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomPkDialog;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomBossNoticeDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomGameDialog;
import com.pelridor.erban.ui.widget.RoomVoteDialog;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableCreateDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.FullBannerBean;
import com.pelridor.xchat_core.im.custom.bean.BrightGiftWindowAttachment;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherBO;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.im.custom.bean.RoomAllRoomGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomBossChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCalculateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomFansAddAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomFullScreenAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameBottleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameMicBgChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorEndAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorHisAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomLiveAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomLuckBoxAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMemberMarkUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMicHatAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMicMuteAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMicSkinUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomModeUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMusterAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomOnlineMemberAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkScoreAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkStartAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameUpAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRankAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageBannerAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageEffectAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTagUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTurntableAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWarDrumAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.IBgClient;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.RoomBossInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import io.reactivex.functions.Consumer;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import org.greenrobot.eventbus.EventBus;

/**
 * Fragment for the party room. It builds the mic, banner and PK views and applies chat room events
 * to shared room state in AvRoomDataManager and to the UI.
 */
@BindPresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements
        View.OnClickListener,
        GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick,
        IHomePartyView,
        MicroViewAdapter.OnMicroItemClickListener,
        RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener,
        MoreDialog.OnMoreDialogItemClick,
        BroadcastDialog.BroadcastListener,
        View.OnTouchListener,
        SendMoraDialog.MoraListener,
        BaseQuickAdapter.OnItemChildClickListener,
        PKMoraDialog.MoraJoinListener,
        PKDetailDialog.PKListener,
        HomeOnlineMemberAdapter.OnlineMemberListener,
        TurntableInfoDialog.TurntableInfoListener,
        TurntableIUserWinDialog.TurntableIUserWinListener,
        WarDrumInfoDialog.WarDrumInfoListener,
        WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {
    /**
     * A single interpolator instance is shared by all instances of this fragment.
     */
    private static final ItemInterpolator interpolator = new ItemInterpolator();
    private TextView countdownText;
    private TextView familyNameView;
    private View emptyView;
    private TextView hiddenText;
    private RoomVoteDialog voteDialog;
    private RoomPkDialog pkDialog;
    private TextView gameEndText;
    private CompletedView progressView;
    private QaGameInfo qaGameInfo;
    private Button actionButton;
    private BitmapScrollPicker scrollPicker;
    private ImageView followIcon;
    private ActivityBannerAdapter bannerAdapter;
    private ActivityBannerAdapter bottomBannerAdapter;
    private TurntableCreateDialog turntableCreateDialog;
    private PkPagerAdapter bannerAdapter2;
    private TurntableDetails turntableDetails;
    private WarDrumDetails warDrumDetails;
    private RoomBossNoticeDialog bossNoticeDialog;
    private RoomWebViewDialog webViewDialog;
    private ImageView imageView;
    private ImageView qaAvatarView;
    private long roomUid;
    private ImageView bannerFlipper;
    private String roomName;
    private String likeUserName;
    private double rocketWater;
    private View micLayout;
    private View emptyView2;
    private View gamePanelView;
    private View cpGiftTipView;
    private RoomPkData pkData;
    private int currentMicIndex;
    private View qaStartLayout;
    /**
     * voteBean is assigned by event 85 and updated in place by event 87.
     */
    VoteBean voteBean;
    private RoomActivityBinding binding2;
    private View qaEmptyView;
    private CustomAttachment customAttachment;
    private TextView notifyView;
    private TextView wealthText;

    /**
     * chatMessages is cleared on events 20 and 25.
     */
    private List<String> chatMessages = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private List<ActionDialogInfo> actionDialogList = new ArrayList<>();
    private List<ActionDialogInfo> actionDialogs = new ArrayList<>();
    private boolean autoScrollEnabled = true;
    /**
     * -1 marks no value. It holds the egg time from event 26 and is reset by event 27.
     */
    private int selectedIndex = -1;
    private boolean eggShown = false;
    /**
     * -1 marks no value. It holds the egg level from event 26 and is written as the blast grade
     * string on reset.
     */
    private int selectedIndex2 = -1;
    private List<UserInfo> onlineUsers = new ArrayList<>();
    /**
     * Event 78 compares the incoming count with this value to decide whether to play the entrance
     * animation.
     */
    private int activityCount = 0;
    private RoomGameDialog gameDialog = null;

    /**
     * Order matters here. The config and minimized flag come first, then the message subscription,
     * then views and listeners. After that the chat room event subscription is set up, followed by
     * room info and the delayed first-entry tasks.
     */
    @Override
    public void initRoomView() {
        // The config value 1 enables autoScrollEnabled and any other value disables it.
        int num = CoreManager.getCore(VersionsCore.class).getConfigData().getInt("micInListOption");

        if (num == 1) {
            autoScrollEnabled = true;
        } else {
            autoScrollEnabled = false;
        }

        // The minimized flag is cleared before room messages are subscribed and views are built.
        AvRoomDataManager.get().setMinimize(false);
        subscribeRoomMessages();
        // roomUid holds the current account's uid.
        roomUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        updateView();
        refreshRoomTagAndTitle();
        updateMicButton();
        // The adapter can be null. The click listener is attached only when one is present.
        MicroViewAdapter adapter = binding2.microView.getAdapter();
        if (adapter != null) {
            adapter.setOnMicroItemClickListener(this);
        }
        // MicroView gets listeners only for supported room types. Every refreshMics call below is
        // guarded by the same check.
        if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
            binding2.microView.setOnMicroItemClickListener(this);
        }
        // Two adapters drive two pagers. bannerAdapter shows actionDialogList and
        // bottomBannerAdapter shows actionDialogs. Each click handler indexes the same list its
        // adapter displays.
        bannerAdapter = new ActivityBannerAdapter();
        bottomBannerAdapter = new ActivityBannerAdapter();
        binding2.secondBannerPager.setAdapter(bottomBannerAdapter);
        binding2.secondBannerPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bottomBannerAdapter.setOnItemClickListener(new ActivityBannerAdapter.OnActivityClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = new HashMap<>();
                map.put("position", "第 " + position + " 个");
                AnalyticsUtils.logEventWithParams(mContext,"room_activity_click",map);
                // The position must index actionDialogs, the list passed to setItems below.
                ActionDialogInfo actionDialogInfo = actionDialogs.get(position);
                if (actionDialogInfo.isAllScreen()) {
                    CommonWebViewActivity.start(getContext(), actionDialogInfo.getSkipUrl());
                } else {
                    // URLs containing "translationBg" open with a height argument of 4 regardless
                    // of getHigh().
                    webViewDialog = new RoomWebViewDialog(((Activity) getContext()), actionDialogInfo.getSkipUrl(),actionDialogInfo.getSkipUrl().contains("translationBg") ? 4 : actionDialogInfo.getHigh());
                    webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The reference is dropped on dismiss, so a closed dialog is not held
                            // here.
                            webViewDialog = null;
                        }
                    });
                    webViewDialog.show();
                }
            }
        });
        bottomBannerAdapter.setItems(actionDialogs);
        // Looping is enabled only with more than one item. The size is read once here, so items
        // added later do not switch it on.
        binding2.secondBannerPager.setInfiniteLoop(actionDialogs.size() > 1);
        binding2.secondBannerPager.f();
        // The pager auto-scrolls every 2000 ms.
        binding2.secondBannerPager.setAutoScroll(2000);
        binding2.bannerPager.setAdapter(bannerAdapter);
        binding2.bannerPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bannerAdapter.setOnItemClickListener(new ActivityBannerAdapter.OnActivityClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = new HashMap<>();
                map.put("position", "第 " + position + " 个");
                AnalyticsUtils.logEventWithParams(mContext,"room_activity_click",map);
                // The position must index actionDialogList, the list passed to setItems below.
                ActionDialogInfo actionDialogInfo = actionDialogList.get(position);
                if (actionDialogInfo.isAllScreen()) {
                    CommonWebViewActivity.start(getContext(), actionDialogInfo.getSkipUrl());
                } else {
                    webViewDialog = new RoomWebViewDialog(((Activity) getContext()), actionDialogInfo.getSkipUrl(),actionDialogInfo.getSkipUrl().contains("translationBg") ? 4 : actionDialogInfo.getHigh());
                    webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            webViewDialog = null;
                        }
                    });
                    webViewDialog.show();
                }
            }
        });
        bannerAdapter.setItems(actionDialogList);
        binding2.bannerPager.setInfiniteLoop(actionDialogList.size() > 1);
        binding2.bannerPager.f();
        binding2.bannerPager.setAutoScroll(2000);
        // bannerAdapter2 drives bannerFlipper, and its page clicks are sent by type code below.
        bannerAdapter2 = new PkPagerAdapter();
        binding2.bannerFlipper.setAdapter(bannerAdapter2);
        binding2.bannerFlipper.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bannerAdapter2.setPageListener(new PkPagerAdapter.OnPageItemClickListener() {
            @Override
            public void onPageItemClick(int type, int position) {
                // Page types are 1 for PK, 2 for war drum, 3 for turntable, 4 for vote and 5 for
                // the PK dialog built from pkData.
                if (type == 1) {//PK
                    showPkDetail();
                } else if (type == 2) {//war drum
                    // The detail dialog opens with the war drum details held at the moment of the
                    // click.
                    getMvpPresenter().getWardrumInfo();
                    warDrumDetail(warDrumDetails);
                } else if (type == 3) {//turntable
                    // Without turntable details, the click takes the same path as the More menu
                    // turntable item.
                    if (turntableDetails == null) {
                        onMoreItemTurntableClick();
                    } else {
                        getMvpPresenter().getTurntableInfo();
                        turntableDetail(turntableDetails);
                    }
                } else if (type == 4) {//vote
                    showVoteDialog();
                } else if (type == 5) {
                    requestPkDialogData(pkData.getType());
                    pkDialog = new RoomPkDialog(mContext);
                    pkDialog.applyPkState(pkData.getType());
                    // The same 300 ms deferred show is used here. The field is read at run time,
                    // not captured.
                    binding2.bannerFlipper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkDialog.show();
                        }
                    }, 300);
                }
            }
        });

        // INVISIBLE keeps the banners' layout space. layout11 is made visible only when banners
        // are not hidden.
        if (AppConfig.shouldHideBanners()) {
            binding2.bannerPager.setVisibility(View.INVISIBLE);
            binding2.bannerFlipper.setVisibility(View.INVISIBLE);
            binding2.layout11.setVisibility(View.INVISIBLE);
        } else {
            binding2.layout11.setVisibility(View.VISIBLE);
        }

        // Chat room events are dispatched by their numeric event code
        IMNetEaseManager.get().subscribeChatRoomEventObservable(new Consumer<RoomEvent>() {
            @Override
            public void accept(final RoomEvent roomEvent) throws Exception {
                if (roomEvent == null) {
                    return;
                }
                try {
                    switch (roomEvent.getEvent()) {
                        // Codes 1 and 10 share the same refresh sequence, but only code 1 also
                        // redraws MicroView.
                        case 1:
                            updateView();
                            refreshRoomTagAndTitle();
                            clearTurntableState();
                            onMicInListChange();
                            if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
                                getMvpPresenter().getRoomMicCharm(Integer.MIN_VALUE);
                            }
                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                binding2.microView.refreshMics();
                            }
                            break;
                        case 2: {
                            ChatRoomKickOutEvent reason = roomEvent.getReason();
                            if (reason != null) {
                                ChatRoomKickOutEvent.ChatRoomKickOutReason reason1 = reason.getReason();
                                // Views are released only for the CHAT_ROOM_INVALID kick reason.
                                // Any other reason falls through to the Q&A avatar reload alone.
                                if (reason1 == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                    releaseViews();
                                }
                            }
                            if (qaGameInfo != null) {
                                loadMicAvatars();
                            }
                        }
                        break;
                        case 4:
                            ToastUtils.showText(mContext.getResources().getString(R.string.kick_mic));
                            // The event position is passed on plus one, so mic position 0 reaches
                            // onMicStateChanged as 1. Cases 4 and 6 pass true and cases 5 and 9
                            // pass false with the same offset.
                            onMicStateChanged(true, roomEvent.getMicPosition() + 1);
                            if (qaGameInfo != null) {
                                loadMicAvatars();
                                // When the user removed from the mic leaves and the current
                                // account is the Q&A question holder, the presenter is asked to
                                // move to the next question.
                                if (qaGameInfo.getQaUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                                    getMvpPresenter().nextQa();
                                }
                            }
                            break;
                        case 5:
                            embraceOnMic(roomEvent.getMicPosition());
                            onMicStateChanged(false, roomEvent.getMicPosition() + 1);
                            if (qaGameInfo != null) {
                                loadMicAvatars();
                            }
                            break;
                        case 6:
                            onMicChanged(roomEvent.getMicPosition());
                            onMicStateChanged(true, roomEvent.getMicPosition() + 1);
                            if (qaGameInfo != null) {
                                loadMicAvatars();
                            }
                            break;
                        case 7:
                            onMicPositionLeft(roomEvent.getMicPosition(), roomEvent.getPosState());
                            if (qaGameInfo != null) {
                                loadMicAvatars();
                            }
                            break;
                        case 8:
                            // The account must be numeric. Long.parseLong throws on anything else
                            // and the event is only logged.
                            removeRoomManager(Long.parseLong(roomEvent.getAccount()));
                            break;
                        case 9:
                            onMicUserLeft(roomEvent.getMicPosition());
                            onMicStateChanged(false, roomEvent.getMicPosition() + 1);
                            // Leaving the mic also refreshes the CP mic state for that account and
                            // mic type.
                            refreshCpMicUp(roomEvent.getAccount(), roomEvent.getUpMicType());
                            if (qaGameInfo != null) {
                                loadMicAvatars();
                            }
                            break;
                        case 10:
                            updateView();
                            refreshRoomTagAndTitle();
                            clearTurntableState();
                            onMicInListChange();
                            if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
                                getMvpPresenter().getRoomMicCharm(Integer.MIN_VALUE);
                            }
                            break;
                        case 11:
                        case 12:
                            updateView();
                            break;
                        // Case 20 clears chatMessages even when messageView is null. Case 25
                        // clears it only together with a non-null messageView.
                        case 20:
                            if (binding2.messageView != null) {
                                binding2.messageView.clearMessages();
                            }
                            chatMessages.clear();
                            break;
                        case 22:
                        case 23:
                            updateView();
                            break;
                        case 24:
                            // Code 24 turns the room screen on. Code 25 clears the messages and
                            // turns it off.
                            setRoomScreen(true);
                            break;
                        case 25:
                            if (binding2.messageView != null) {
                                binding2.messageView.clearMessages();
                                chatMessages.clear();
                            }
                            setRoomScreen(false);
                            break;
                        case 26: {
                            // The lucky animation plays only when the event account equals the
                            // current room's uid. The banner below is posted for any room. If the
                            // egg view is showing, onEggClick runs before the new level and time
                            // are stored.
                            if (String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()).equals(roomEvent.getAccount())) {
                                if (eggShown) {
                                    onEggClick();
                                }
                                // selectedIndex2 takes the egg level and selectedIndex takes the
                                // egg time. Case 27 resets both to -1.
                                selectedIndex2 = roomEvent.getEgg_level();
                                selectedIndex = roomEvent.getEggTime();
                                playLuckyAnimation(roomEvent.getEgg_level(), roomEvent.getTriggerAvatar(), true);
                            }
                            FullBannerBean eggBanner = new FullBannerBean();
                            // The event account is parsed as the banner's room uid.
                            eggBanner.setRoomUid(Long.parseLong(roomEvent.getAccount()));
                            eggBanner.setName(roomEvent.getEggTitle());
                            eggBanner.setHeaderUrl(roomEvent.getEggUrl());
                            updateBanner(eggBanner);
                        }
                        break;
                        case 27:
                            // Case 27 resets the rocket state. Water becomes 0, rocket grade 1,
                            // rocket time -1 and blast grade -1. The grades are written as
                            // strings, so the service info receives "-1" and "1".
                            rocketWater = 0;
                            currentMicIndex = 1;
                            selectedIndex = -1;
                            selectedIndex2 = -1;
                            AvRoomDataManager.get().mServiceRoominfo.setBlastGrade("" + selectedIndex2);
                            AvRoomDataManager.get().mServiceRoominfo.setRocketGrade("" + currentMicIndex);
                            AvRoomDataManager.get().mServiceRoominfo.setRocketTime(selectedIndex);
                            AvRoomDataManager.get().mServiceRoominfo.setRocketWater((long) rocketWater);
                            refreshEggView();
                            break;
                        case 28:
                        case 29:
                            updateBanner(roomEvent.getFullBannerBean());
                            break;
                        case 30:
                            if (roomEvent.getChatRoomMessage() != null) {
                                // Each code casts the message attachment to the type it expects.
                                // If the attachment has another type, the ClassCastException ends
                                // up in the catch below and that event has no effect.
                                RoomPkStartAttachment startAttachment = (RoomPkStartAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                handlePkStart(startAttachment);
                            }
                            break;
                        case 31:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomPkFullAttachment fullAttachment = (RoomPkFullAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                handlePkFull(fullAttachment);
                            }
                            break;
                        case 32:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomPkScoreAttachment fullAttachment = (RoomPkScoreAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                updatePkScore(fullAttachment);
                            }
                            break;
                        case 33:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomPkResultAttachment resultAttachment = (RoomPkResultAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                showPkResult(resultAttachment);
                            }
                            break;
                        case 34:
                            if (roomEvent.getFullBannerBean() != null) {
                                FullBannerBean fullBannerBean = roomEvent.getFullBannerBean();
                                updateBanner(fullBannerBean);
                            }
                            break;
                        case 36:
                            getMvpPresenter().chatRoomReConnect(roomEvent.roomQueueInfo);
                            updateView();

                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                binding2.microView.refreshMics();
                            }
                            break;
                        case 37:
                            if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                                toast(R.string.crowded_down);
                            }
                            onMicStateChanged(true, Integer.MIN_VALUE);
                            break;
                        case 41:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomOnlineMemberAttachment onlineMemberAttachment = (RoomOnlineMemberAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                RoomOnlineMember onlineMember = onlineMemberAttachment.getOnlineMember();
                                AvRoomDataManager.get().addCacheOnlineMember(onlineMember);
                                // The iterator's remove() drops every existing entry with this
                                // uid. Removing directly from the list while iterating would throw
                                // ConcurrentModificationException. The fresh entry is then added
                                // once, so after this step the list holds exactly one entry for
                                // the uid.
                                for (ListIterator<RoomOnlineMember> it = AvRoomDataManager.get().getRoomOnlineMembers().listIterator(); it.hasNext(); ) {
                                    RoomOnlineMember temp = it.next();
                                    if (temp.getUid() == onlineMember.getUid()) {
                                        it.remove();
                                    }
                                }
                                AvRoomDataManager.get().getRoomOnlineMembers().add(onlineMember);
                                // The list is ordered by RoomOnlineMember's own Comparable. The
                                // member just added therefore lands in sorted position, not at the
                                // end.
                                Collections.sort(AvRoomDataManager.get().getRoomOnlineMembers());
                                getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
                            }
                            break;
                        case 42:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomTurntableAttachment turntableAttachment = (RoomTurntableAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                handleTurntableMessage(turntableAttachment);
                            }
                            break;
                        case 43:
                            if (roomEvent.getFullBannerBean() != null) {
                                updateBanner(roomEvent.getFullBannerBean());
                            }
                            break;
                        case 44:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomTagUpdateAttachment tagUpdateAttachment = (RoomTagUpdateAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                // Tag, mic charm, pattern, member title and mic skin updates are
                                // written to both mServiceRoominfo and mCurrentRoomInfo. Updating
                                // only one would leave the two copies disagreeing.
                                AvRoomDataManager.get().mServiceRoominfo.tagId = tagUpdateAttachment.getTagId();
                                AvRoomDataManager.get().mCurrentRoomInfo.tagId = tagUpdateAttachment.getTagId();
                            }
                            break;
                        case 45:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomQaGameAttachment qaGameAttachment = (RoomQaGameAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                // The Q&A game info is mirrored into AvRoomDataManager. Case 46
                                // clears both copies and case 49 sets both again.
                                qaGameInfo = qaGameAttachment.getQaGameInfo();
                                AvRoomDataManager.get().qaGameInfo = qaGameInfo;
                                loadMicAvatars();
                                refreshQaGameView();
                            }
                            break;
                        case 46:
                            if (roomEvent.getChatRoomMessage() != null) {
                                qaGameInfo = null;
                                AvRoomDataManager.get().qaGameInfo = qaGameInfo;
                                refreshQaGameView();
                            }
                            break;
                        case 47:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomQaGameUpAttachment qaGameUpAttachment = (RoomQaGameUpAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                if (qaGameInfo != null) {
                                    // The up count is applied only while a game is held. The view
                                    // is refreshed either way.
                                    qaGameInfo.setUpNum(qaGameUpAttachment.getUpNum());
                                }
                                refreshQaGameView();
                            }
                            break;
                        case 48:
                            loadMicAvatars();
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomQaGameResultAttachment resultAttachment = (RoomQaGameResultAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                gameEndText.setVisibility(View.VISIBLE);
                                AnimatorSet animatorSet = new AnimatorSet();
                                // The pivot is placed at the centre so the scale grows outward
                                // from the middle. It uses integer division, so a width of 301
                                // gives a pivot of 150.
                                gameEndText.setPivotX(gameEndText.getWidth() / 2);
                                gameEndText.setPivotY(gameEndText.getHeight() / 2);
                                gamePanelView.setVisibility(View.GONE);
                                // Both axes scale from 0 to 1 over 1000 ms, so the text grows from
                                // nothing to full size. The result is shown only from
                                // onAnimationEnd. Android also calls onAnimationEnd after a
                                // cancel, so a cancelled animation still shows the result.
                                animatorSet.playTogether(
                                        ObjectAnimator.ofFloat(gameEndText, "scaleX", 0.f, 1.0f).setDuration(1000),
                                        ObjectAnimator.ofFloat(gameEndText, "scaleY", 0.f, 1.0f).setDuration(1000)
                                );
                                animatorSet.start();
                                // The listener is attached after start(). It still gets
                                // onAnimationEnd because the animation runs for 1000 ms, and the
                                // start callback it would miss is empty.
                                animatorSet.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        showQaGameResult(resultAttachment);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }
                            break;
                        case 49:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomQaGameAttachment qaGameAttachment = (RoomQaGameAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                qaGameInfo = qaGameAttachment.getQaGameInfo();
                                AvRoomDataManager.get().qaGameInfo = qaGameInfo;
                                // Case 49 hides the mic layout, empty views, avatar and progress,
                                // and shows the game panel and picker before the avatars are
                                // loaded and laid out.
                                emptyView.setVisibility(View.GONE);
                                hiddenText.setVisibility(View.GONE);
                                micLayout.setVisibility(View.GONE);
                                emptyView2.setVisibility(View.GONE);
                                qaAvatarView.setVisibility(View.INVISIBLE);
                                progressView.setVisibility(View.INVISIBLE);
                                qaEmptyView.setVisibility(View.GONE);
                                cpGiftTipView.setVisibility(View.GONE);
                                gamePanelView.setVisibility(View.VISIBLE);
                                scrollPicker.setVisibility(View.VISIBLE);
                                loadMicAvatars();
                                layoutMicAvatars();
                            }
                            break;
                        case 51:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomCalculateAttachment calculateAttachment = (RoomCalculateAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                // Attachment type 1 turns mic charm on and any other value turns
                                // it off. Charm values are fetched only when the flag ends up on.
                                AvRoomDataManager.get().mServiceRoominfo.setRoomMicCharm(calculateAttachment.getType() == 1);
                                AvRoomDataManager.get().mCurrentRoomInfo.setRoomMicCharm(calculateAttachment.getType() == 1 ? true : false);
                                if (AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
                                    getMvpPresenter().getRoomMicCharm(Integer.MIN_VALUE);
                                }
                                if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                    binding2.microView.refreshMics();
                                }
                                initRoomPattern();
                            }
                            break;
                        case 52:
                            // Case 52 empties the cached charm values before the pattern and mics
                            // are redrawn, so stale numbers are not displayed.
                            AvRoomDataManager.get().roomMicCharm.clear();
                            initRoomPattern();
                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                binding2.microView.refreshMics();
                            }
                            break;
                        case 53:
                            if (roomEvent.getChatRoomMessage() != null) {
                                // roomType is taken from the new pattern id before the mic view is
                                // reset. Every later isSupportedRoomType check and the background
                                // update depend on the value set here. The selected uid list is
                                // cleared because it belonged to the previous pattern.
                                RoomModeUpdateAttachment updateAttachment = (RoomModeUpdateAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().mServiceRoominfo.setRoomPatternId(updateAttachment.getRoomPatternId());
                                AvRoomDataManager.get().mServiceRoominfo.setParentPatternId(updateAttachment.getParentPatternId());
                                AvRoomDataManager.get().mCurrentRoomInfo.setParentPatternId(updateAttachment.getParentPatternId());
                                AvRoomDataManager.get().mCurrentRoomInfo.setRoomPatternId(updateAttachment.getRoomPatternId());
                                CoreManager.notifyClients(IBgClient.class, "bgGameModify");
                                AvRoomDataManager.get().selectedUidList.clear();
                                AvRoomDataManager.get().roomType = AvRoomDataManager.get().mServiceRoominfo.getRoomPatternId();
                                binding2.microView.reset();
                                updateRoomTypeBackground();
                                initRoomPattern();
                            }
                            break;
                        case 54:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomMicHatAttachment roomMicAttachment = (RoomMicHatAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                // Hats are updated only when the mic queue map exists. The uid is
                                // passed as a string account.
                                if (AvRoomDataManager.get().mMicQueueMemberMap != null) {
                                    AvRoomDataManager.get().updateUserHatByAccount("" + roomMicAttachment.getUid(), roomMicAttachment.getHatUrl());
                                    refreshMicAdapter();
                                }
                            }
                            break;
                        case 56:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomMemberMarkUpdateAttachment updateAttachment = (RoomMemberMarkUpdateAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().mServiceRoominfo.setRoomMemberTitle(updateAttachment.getRoomMemberTitle());
                                AvRoomDataManager.get().mCurrentRoomInfo.setRoomMemberTitle(updateAttachment.getRoomMemberTitle());
                            }
                            break;
                        case 57:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomWarDrumAttachment warDrumAttachment = (RoomWarDrumAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                handleWarDrumAttachment(warDrumAttachment);
                            }
                            break;
                        case 58:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomLuckBoxAttachment luckBoxAttachment = (RoomLuckBoxAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            }
                            break;
                        case 59:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomFullScreenAttachment fullScreenAttachment = (RoomFullScreenAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().addRoomFullScreenInfo(fullScreenAttachment);
                                dealRoomFullScreenMsg();
                            }
                            break;
                        case 60:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomBossChangeAttachment changeAttachment = (RoomBossChangeAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                RoomBossInfo roomBossInfo = new RoomBossInfo();
                                // When boss info already exists, the same object is updated. Its
                                // fields other than uid, avatar and nick are kept. The notice
                                // dialog is opened in mode 1.
                                if (AvRoomDataManager.get().getBossInfo() != null) {
                                    roomBossInfo = AvRoomDataManager.get().getBossInfo();
                                }
                                roomBossInfo.setRoomBossUid(changeAttachment.getUid());
                                roomBossInfo.setRoomBossAva(changeAttachment.getAvatar());
                                roomBossInfo.setNick(changeAttachment.getBossNick());
                                AvRoomDataManager.get().mServiceRoominfo.setBossUid(changeAttachment.getUid());
                                AvRoomDataManager.get().setBossInfo(roomBossInfo);
                                updateBossView();
                                if (bossNoticeDialog != null) {
                                    bossNoticeDialog = null;
                                }
                                bossNoticeDialog = new RoomBossNoticeDialog(((Activity) getContext()));
                                bossNoticeDialog.setData(1, roomBossInfo);
                                bossNoticeDialog.show();
                                refreshMicAdapter();
                                if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                    binding2.microView.refreshMics();
                                }
                            }
                            break;
                        case 61:
                            if (roomEvent.getChatRoomMessage() != null) {
                                AvRoomDataManager.get().setBossInfo(null);
                                updateBossView();
                            }
                            break;
                        case 63:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomRedPackageAttachment redPackageAttachment = (RoomRedPackageAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                // The payload is parsed twice. fastjson turns the data string into
                                // a map, then Gson parses the "redPacketList" entry from its
                                // toString() form. If the key is missing, get() returns null and
                                // the exception is caught and logged below.
                                Map maps = JSON.parseObject(redPackageAttachment.getData().toString(), new
                                        TypeReference<Map<String, Object>>() {
                                        });
                                Gson gson = new Gson();
                                List<RedPacketParam> paramList = gson.fromJson(maps.get("redPacketList").toString(), new TypeToken<List<RedPacketParam>>() {
                                }.getType());
                                showRedPackets(paramList);
                            }
                            break;
                        case 64: {
                            RoomRedPackageBannerAttachment redPackageBannerAttachment = (RoomRedPackageBannerAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            FullBannerBean fullBannerBean1 = new FullBannerBean();
                            // Attachment type 1 becomes banner type 7 and every other type becomes
                            // banner type 8.
                            if (redPackageBannerAttachment.getType() == 1) {
                                fullBannerBean1.setType(7);
                            } else {
                                fullBannerBean1.setType(8);
                            }
                            fullBannerBean1.setRoomUid(redPackageBannerAttachment.getRoomUid());
                            fullBannerBean1.setName(redPackageBannerAttachment.getNick());
                            updateBanner(fullBannerBean1);
                        }
                        break;
                        case 65: {
                            RoomRedPackageEffectAttachment packageEffectAttachment = (RoomRedPackageEffectAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            EventBus.getDefault().post(new Op.RoomSvgaEvent(packageEffectAttachment.getSvg(), false));
                        }
                        break;
                        case 66: {
                            RoomAllRoomGiftAttachment allRoomGiftAttachment = (RoomAllRoomGiftAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            EventBus.getDefault().post(new Op.RoomSvgaEvent(allRoomGiftAttachment.getVggUrl(), false));
                        }
                        break;
                        case 67: {
                            BrightGiftWindowAttachment giftWindowAttachment = (BrightGiftWindowAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            showLightGiftLevelUp(giftWindowAttachment);
                        }
                        break;
                        case 68: {
                            RoomMusterAttachment roomMusterAttachment = (RoomMusterAttachment) roomEvent.getChatRoomMessage().getAttachment();

                            CallTogetherBO callTogetherBO = new CallTogetherBO();
                            callTogetherBO.setRun(roomMusterAttachment.isRun());
                            callTogetherBO.setNum(roomMusterAttachment.getNum());
                            callTogetherBO.setRunScreen(roomMusterAttachment.isRunScreen());
                            // The global muster state is stored before the UI is updated from the
                            // same values.
                            AvRoomDataManager.get().callTogetherBO = callTogetherBO;
                            updateCallTogether(roomMusterAttachment.isRun(), roomMusterAttachment.getNum());
                        }
                        break;
                        case 69:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomMicSkinUpdateAttachment updateAttachment = (RoomMicSkinUpdateAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().mServiceRoominfo.setMicSkinId(updateAttachment.getRoomMicSkinId());
                                AvRoomDataManager.get().mCurrentRoomInfo.setMicSkinId(updateAttachment.getRoomMicSkinId());
                                initRoomPattern();
                                binding2.bottomView.refreshMicSkin();
                            }
                            break;
                        case 70:
                            refreshRoomGame();
                            break;
                        case 71:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomGameChangeAttachment updateAttachment = (RoomGameChangeAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().mServiceRoominfo.setRoomGameId(updateAttachment.getRoomGameId());
                                AvRoomDataManager.get().selectedUidList.clear();
                                CoreManager.notifyClients(IBgClient.class, "bgGameModify");
                                binding2.microView.getAdapter().notifyDataSetChanged();
                                initRoomPattern();
                            }
                            break;
                        case 72:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomGameBottleAttachment bottleAttachment = (RoomGameBottleAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                startBottleCountdown(bottleAttachment);
                            }
                            break;
                        case 73:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomGameMicBgChangeAttachment bgChangeAttachment = (RoomGameMicBgChangeAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().romeGameBackId = bgChangeAttachment.getBackgroundId();
                                updateGameList();
                            }
                            break;
                        case 74:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomGameSurvivorAttachment survivorAttachment = (RoomGameSurvivorAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                // gameNeedNext is raised only when the selected uid count equals
                                // the number of users on mic. Case 75 clears it together with the
                                // selection.
                                if (AvRoomDataManager.get().getMicInCount() == AvRoomDataManager.get().selectedUidList.size()) {
                                    AvRoomDataManager.get().gameNeedNext = true;
                                }
                                startSurvivorCountdown(survivorAttachment);
                            }
                            break;
                        case 75: {
                            RoomGameSurvivorEndAttachment survivorEndAttachment = (RoomGameSurvivorEndAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            AvRoomDataManager.get().selectedUidList.clear();
                            refreshMicAdapter();
                            AvRoomDataManager.get().gameNeedNext = false;
                        }
                        break;
                        case 76:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomGameSurvivorHisAttachment hisAttachment = (RoomGameSurvivorHisAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().selectedUidList.clear();
                                // The selection is replaced by the history list. A null list
                                // leaves it empty.
                                if (hisAttachment.getSelectedUidList() != null) {
                                    AvRoomDataManager.get().selectedUidList.addAll(hisAttachment.getSelectedUidList());
                                }
                                refreshMicAdapter();
                            }
                            break;
                        case 77: {
                            RoomFansAddAttachment fansAttachment = (RoomFansAddAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            showUserCard(fansAttachment.getUserInfo());
                        }
                        break;
                        case 78: {
                            RoomLiveAttachment liveAttachment = (RoomLiveAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            if (liveAttachment.getNum() > 0) {
                                binding2.textView21.setVisibility(View.VISIBLE);
                                // Counts above 99 are capped in the badge, so 150 shows "99+" and
                                // 42 shows "42". A count of zero or less hides the badge and
                                // restores the static icon.
                                binding2.textView21.setText(liveAttachment.getNum() > 99 ? "99+" : liveAttachment.getNum() + "");
                            } else {
                                binding2.textView21.setVisibility(View.GONE);
                                binding2.svgaView6.setImageResource(R.drawable.ic_room_act);
                            }
                            // The entrance animation plays only when the incoming count is greater
                            // than activityCount.
                            if (activityCount < liveAttachment.getNum()) {
                                SVGUtil.playLocalSvg("room/activity_rukou.svga", mContext, binding2.svgaView6);
                            }
                        }
                        break;
                        case 79: {
                            RoomLiveAttachment liveAttachment = (RoomLiveAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            binding2.messageView.addRoomActMessage(liveAttachment);
                        }
                        break;
                        case 80: {
                            RoomLiveAttachment redPackageAttachment = (RoomLiveAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            binding2.messageView.setRoomLive(redPackageAttachment);
                        }
                        break;
                        case 82: {
                            RoomMicMuteAttachment micMuteAttachment = (RoomMicMuteAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // Type 1 locks the mic and any other type unlocks it. A lock adds the
                            // uid only when it is not already listed, so the list holds at most
                            // one entry per uid. An unlock removes the first match.
                            if (micMuteAttachment.getType() == 1) {//lock
                                if (!AvRoomDataManager.get().isMicMute(micMuteAttachment.getLockUid())) {
                                    AvRoomDataManager.get().micLockUidList.add(micMuteAttachment.getLockUid());
                                }
                            } else {//unlock
                                if (AvRoomDataManager.get().isMicMute(micMuteAttachment.getLockUid())) {
                                    for (int i = 0; i < AvRoomDataManager.get().micLockUidList.size(); i++) {
                                        if (AvRoomDataManager.get().micLockUidList.get(i) == micMuteAttachment.getLockUid()) {
                                            AvRoomDataManager.get().micLockUidList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Only when isOwner reports the locked uid does the local engine
                            // follow the lock. Locking mutes the engine and shows the mic button
                            // closed, and unlocking reverses both.
                            if (AvRoomDataManager.get().isOwner(micMuteAttachment.getLockUid())) {
                                if (micMuteAttachment.getType() == 1) {//锁麦自动禁麦克风
                                    RtcEngineManager.get().setMute(true);
                                    binding2.bottomView.setMicBtnOpen(false);
                                } else {
                                    RtcEngineManager.get().setMute(false);
                                    binding2.bottomView.setMicBtnOpen(true);
                                }
                            }
                            refreshMicAdapter();
                            // Only the mic slot holding the locked uid is redrawn in MicroView. No
                            // slot is redrawn when the uid is not queued.
                            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(micMuteAttachment.getLockUid()));
                            if (roomQueueInfo != null) {
                                if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                    binding2.microView.refreshMic(roomQueueInfo.mRoomMicInfo.getPosition());
                                }
                            }
                        }
                        break;
                        case 83:
                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                binding2.microView.refreshMics();
                            }
                            refreshMicAdapter();
                            getMvpPresenter().getPkInformation();
                            break;
                        case 84:
                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                // Every queued mic whose member account equals the event account
                                // gets the PK join mark at that mic's own position. Entries
                                // without a member are skipped.
                                for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                                    if (AvRoomDataManager.get().mMicQueueMemberMap.get(i) != null &&
                                            AvRoomDataManager.get().mMicQueueMemberMap.get(i).mChatRoomMember != null &&
                                            Objects.equals(AvRoomDataManager.get().mMicQueueMemberMap.get(i).mChatRoomMember.getAccount(), roomEvent.getAccount())) {
                                        binding2.microView.showPkJoin(AvRoomDataManager.get().mMicQueueMemberMap.get(i).mRoomMicInfo.getPosition());
                                    }
                                }
                            }
                            break;
                        case 85: {
                            refreshCarouselLast();
                            RoomVoteAttachment voteAttachment = (RoomVoteAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // The vote dialog is created once and reused for later votes. It is
                            // shown only if it is not already showing. The end time is set to -1
                            // on every update from this event.
                            if (voteDialog == null) {
                                voteDialog = new RoomVoteDialog(mContext);
                                voteDialog.setVoteListener(voteListener);
                                voteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });
                            }
                            if (!voteDialog.isShowing()) {
                                voteDialog.show();
                            }
                            voteBean = new VoteBean();
                            voteBean.setList(voteAttachment.getVoteData());
                            voteBean.setGiftUrl(voteAttachment.getGiftUrl());
                            voteBean.setEndTime(-1);
                            if (voteBean != null) {
                                voteDialog.setData(voteBean);
                            }
                        }
                        break;
                        case 86: {
                            RoomVoteAttachment voteAttachment2 = (RoomVoteAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // Only params with type 1 open the vote dialog. Every other type is
                            // ignored here.
                            if (JsonWrapper.toJSONObject(voteAttachment2.getParams()).optInt("type") == 1) {
                                showVoteDialog();
                            }
                        }
                        break;
                        case 87: {
                            RoomVoteAttachment voteAttachment = (RoomVoteAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            if (voteAttachment.getVoteData().size() > 0) {

                                // An empty vote list is ignored. Otherwise voteBean's list is
                                // replaced and only the first entry is posted to EventBus.
                                voteBean.setList(voteAttachment.getVoteData());
                                refreshVote();
                                EventBus.getDefault().post(voteAttachment.getVoteData().get(0));
                            }
                        }
                        break;

                        case 88: {
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomBossChangeAttachment changeAttachment = (RoomBossChangeAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                RoomBossInfo roomBossInfo = new RoomBossInfo();
                                // Case 88 builds a fresh RoomBossInfo holding only the s-boss
                                // fields and sets the service bossUid to 0. Any earlier boss info
                                // is replaced, not merged. The dialog mode is 2 during boss time
                                // and 0 otherwise.
                                roomBossInfo.setsBossUid(changeAttachment.getUid());
                                roomBossInfo.setsBossAva(changeAttachment.getAvatar());
                                roomBossInfo.setsBoosNick(changeAttachment.getsBossNick());
                                AvRoomDataManager.get().mServiceRoominfo.setsBossUid(changeAttachment.getUid());
                                AvRoomDataManager.get().mServiceRoominfo.setBossUid(0);
                                AvRoomDataManager.get().setBossInfo(roomBossInfo);
                                updateBossView();
                                refreshMicAdapter();
                                if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                    binding2.microView.refreshMics();
                                }
                                // A notice dialog that is still open is dismissed before the new
                                // one replaces the reference.
                                if (bossNoticeDialog != null) {
                                    bossNoticeDialog.dismiss();
                                    bossNoticeDialog = null;
                                }
                                bossNoticeDialog = new RoomBossNoticeDialog(((Activity) getContext()));
                                bossNoticeDialog.setData(changeAttachment.isBossTime() ? 2 : 0, roomBossInfo);
                                bossNoticeDialog.show();
                            }
                        }
                        break;
                        case 89: {
                            RoomPkAttachment voteAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            if (pkDialog != null) {
                                pkDialog.updateMicUsers(voteAttachment.getRedList(), voteAttachment.getBlueList());
                            }
                        }
                        break;
                        case 90: {
                            RoomPkAttachment voteAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // Scores are written into the shared pkData object, and that same
                            // object is posted to EventBus.
                            pkData.setBlueScore(voteAttachment.getBlueScore());
                            pkData.setRedScore(voteAttachment.getRedScore());
                            EventBus.getDefault().post(pkData);
                            if (pkDialog != null) {
                                pkDialog.fetchPkData(2);
                            }
                        }
                        break;
                        case 91: {
                            // pkData type 0 marks no running PK. Cases 91 and 93 and the default
                            // branch of 94 all reset it and clear the red and blue lists.
                            pkData.setType(0);
                            AvRoomDataManager.get().redPKList.clear();
                            AvRoomDataManager.get().bluePkList.clear();
                            refreshMicAdapter();
                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                binding2.microView.refreshMics();
                            }
                            refreshCarouselPrev();
                            RoomPkAttachment voteAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            RoomPkDialogData data = new RoomPkDialogData();
                            data.setRedList(voteAttachment.getRedList());
                            data.setRedContributionList(voteAttachment.getRedContributionList());
                            data.setRedScore(voteAttachment.getRedScore());
                            data.setBlueList(voteAttachment.getBlueList());
                            data.setBlueContributionList(voteAttachment.getBlueContributionList());
                            data.setBlueScore(voteAttachment.getBlueScore());
                            if (pkDialog == null) {
                                pkDialog = new RoomPkDialog(mContext);
                            }
                            // The settlement always uses state 3, and the existing dialog is
                            // reused when there is one.
                            pkDialog.applyPkState(3);
                            pkDialog.bindPkData(data, 3);
                            if (!pkDialog.isShowing()) {
                                pkDialog.show();
                            }

                        }
                        break;
                        case 92: {
                            showToast(mContext.getString(R.string.kick_you_pk));
                            if (pkDialog != null) {
                                pkDialog.setJoinState(false);
                            }
                        }
                        break;
                        case 93: {
                            refreshCarouselPrev();
                            pkData.setType(0);
                            AvRoomDataManager.get().redPKList.clear();
                            AvRoomDataManager.get().bluePkList.clear();
                            refreshMicAdapter();
                            if (pkDialog != null) {
                                if (pkDialog.isShowing()) {
                                    pkDialog.dismiss();
                                }
                            }
                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                binding2.microView.refreshMics();
                            }
                        }
                        break;
                        case 94: {
                            RoomPkAttachment voteAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // The attachment type is mapped onto pkData's type. Attachment type 3
                            // gives pkData type 1, attachment type 1 gives pkData type 2, and any
                            // other value ends the PK by setting it to 0. In the first two
                            // branches pkDialog is dismissed but keeps its reference, so the same
                            // dialog object is given the new state and shown again.
                            switch (voteAttachment.getType()) {
                                case 3:
                                    pkData.setType(1);
                                    if (pkDialog != null) {
                                        pkDialog.dismiss();
                                    }
                                    requestPkDialogData(pkData.getType());
                                    if (pkDialog == null) {
                                        pkDialog = new RoomPkDialog(mContext);
                                    }
                                    pkDialog.applyPkState(pkData.getType());
                                    // The dialog is shown 300 ms later. The Runnable reads the
                                    // pkDialog field only when it runs, so a dialog assigned to
                                    // the field in between is the one that gets shown.
                                    binding2.microView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pkDialog.show();
                                        }
                                    }, 300);
                                    getMvpPresenter().getPkInformation();
                                    break;
                                case 1:
                                    pkData.setType(2);
                                    getMvpPresenter().getPkInformation();
                                    if (pkDialog != null) {
                                        pkDialog.dismiss();
                                    }
                                    requestPkDialogData(pkData.getType());
                                    if (pkDialog == null) {
                                        pkDialog = new RoomPkDialog(mContext);
                                    }
                                    pkDialog.applyPkState(pkData.getType());
                                    binding2.microView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pkDialog.show();
                                        }
                                    }, 300);
                                    // Mic views are refreshed 1000 ms after the state change,
                                    // which is later than the 300 ms dialog show posted just
                                    // above.
                                    binding2.microView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshMicAdapter();
                                            if (MicroView.isSupportedRoomType(AvRoomDataManager.get().roomType)) {
                                                binding2.microView.refreshMics();
                                            }
                                        }
                                    }, 1000);
                                    break;
                                default:
                                    refreshCarouselPrev();
                                    pkData.setType(0);
                                    if (pkDialog != null) {
                                        if (pkDialog.isShowing()) {
                                            pkDialog.dismiss();
                                        }
                                    }
                                    break;
                            }
                        }
                        break;
                        case 95: {
                            RoomRankAttachment rankAttachment = (RoomRankAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // The weekly ranking is replaced only when the new list is non-empty,
                            // so an empty update keeps the old ranking. Room info is refreshed
                            // either way.
                            if (rankAttachment.getWeekSupportTop().size() > 0) {
                                AvRoomDataManager.get().mServiceRoominfo.getWeekSupportTop().clear();
                                AvRoomDataManager.get().mServiceRoominfo.setWeekSupportTop(rankAttachment.getWeekSupportTop());
                            }
                            refreshRoomInfo();
                        }
                        break;

                        case 96:
                            if (roomEvent.getChatRoomMessage() != null) {
                                dealRoomFullScreenMsg2();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // The log text starts with "roomEvent" on its own line, followed by the full
                    // stack trace.
                    StringWriter stringWriter = new StringWriter();
                    stringWriter.write("roomEvent");
                    stringWriter.write("\n");
                    e.printStackTrace(new PrintWriter(stringWriter));
                    APPLog.e(TAG, stringWriter.toString());
                }
            }
        }, this);
        // The follow icon is hidden for the room owner and shown only when isFollow is 0. It is
        // left untouched when service room info is absent.
        refreshRoomInfo();
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            if (AvRoomDataManager.get().isRoomOwner()) {
                followIcon.setVisibility(View.GONE);
            } else {
                if (AvRoomDataManager.get().mServiceRoominfo.getIsFollow() == 0) {
                    followIcon.setVisibility(View.VISIBLE);
                } else {
                    followIcon.setVisibility(View.GONE);
                }
            }
        }
        // Three first-entry tasks are posted with the same 3000 ms delay. Because they are posted
        // one after another, they run in that order: tip, seat notice, then activity.
        if (AvRoomDataManager.get().isFirstEnterRoom()) {
            BottomViewListener.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFirstEnterTip();
                }
            }, 3000);
        }
        // This task is posted after the tip, so with the same delay it runs after it.
        if (AvRoomDataManager.get().isFirstEnterRoom()) {
            BottomViewListener.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSeatNotice();
                }
            }, 3000);
        }
        // This task is posted last of the three, so it runs after the tip and the seat notice.
        if (AvRoomDataManager.get().isFirstEnterRoom()) {
            BottomViewListener.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initActivity();
                }
            }, 3000);
        }
    }
}
