package com.pelridor.erban.homeparty;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.BitmapScrollPicker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.adapter.ActivityBannerAdapter;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.adapter.RedPackageAdapter;
import com.pelridor.erban.avroom.widget.FullBannerView;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomBoxView;
import com.pelridor.erban.avroom.widget.RoomRedPackageView;
import com.pelridor.erban.avroom.widget.RoomTitleView;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.databinding.UserCardBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomVoteDialog;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumResultDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.gift.GiftContinuityInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.IBgClient;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener, ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener, SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private RoomActivityBinding binding2;

    private RoomTitleView roomTitleView;
    private TextView wealthText;
    private TextView notifyView;
    private ViewFlipper announcementFlipper;
    SendMoraDialog sendMoraDialog;
    VoteBean voteBean;
    private UserCardBinding binding;
    private View avatarView;
    private TextView onlineCountText;
    private RecyclerView onlineMemberList;
    private HomeOnlineMemberAdapter onlineMemberAdapter;
    private CustomAttachment customAttachment;
    private View gamePanelView;
    private FullBannerView bannerView;
    private RoomRedPackageView redPackageView;
    private RoomRedPackageView redPackageViewRight;
    private List<ActionDialogInfo> actionDialogList = new ArrayList<>();
    private RoomBoxView boxView;
    private List<ActionDialogInfo> actionDialogs = new ArrayList<>();
    private ActivityBannerAdapter bannerAdapter;
    private View gameTipView;
    private View cpGiftTipView;
    private ImageView qaAvatarView;
    private Button micListCountButton;
    private RoomVoteDialog voteDialog;
    private View micLayout;
    private View floatingView;
    private int bottomMargin;
    private int screenWidth;
    private int screenHeight;
    private int comeMsgTag;
    private int downX;
    private int downY;
    private int selectedMicPosition = -1;

    private String likeUserName;

    private MusicPlayerView musicPlayerView;

    private TextView countdownText;
    private TextView familyNameView;
    private ChatRoomMessage chatRoomMessage;
    private TextView pkScoreText;
    private TextView pkNameText;
    private TextView pkTimeText;
    private TextView continuityCountView;
    private TextView pkResultText;
    private BitmapScrollPicker scrollPicker;
    private ImageView followIcon;
    private ImageView giftImageView;
    private GiftContinuityInfo giftContinuityInfo;
    private ViewGroup contentContainer;
    private TurntableInfoDialog turntableInfoDialog;
    private SVGAImageView animationView;
    private TurntableDetails turntableDetails;
    private SeekBar luckEggBar;
    private View bannerContainer;
    private WarDrumInfoDialog warDrumInfoDialog;
    private View contentView;
    private WarDrumRunInfoDialog warDrumRunInfoDialog;
    private RelativeLayout comeMsgLayout;
    private WarDrumDetails warDrumDetails;
    private RoomWebViewDialog roomWebViewDialog;
    private ImageView imageView;
    private WarDrumResultDialog warDrumResultDialog;
    private List<UserInfo> userInfoList = new ArrayList<>();
    private boolean isActive = true;

    @Override
    public void findViews() {
        binding2 = androidx.databinding.DataBindingUtil.bind(rootView);
        musicPlayerView = rootView.findViewById(R.id.music_player_view);
        //贡献榜
        wealthText = rootView.findViewById(R.id.contribute_list);
        roomTitleView = rootView.findViewById(R.id.room_title_view);
        announcementFlipper = rootView.findViewById(R.id.viewFlipper);
        avatarView = rootView.findViewById(R.id.ll_contribute_list);
        binding2.setClickListener(this);
        notifyView = rootView.findViewById(R.id.tv_notify);
        animationView = rootView.findViewById(R.id.animation_view);
        luckEggBar = rootView.findViewById(R.id.luck_egg_bar);
        familyNameView = rootView.findViewById(R.id.tv_family_name);
        countdownText = rootView.findViewById(R.id.tv_egg_time);
        bannerContainer = rootView.findViewById(R.id.ll_egg);
        boxView = rootView.findViewById(R.id.room_box_view);
        qaAvatarView = rootView.findViewById(R.id.iv_qa_avater);
        contentContainer = rootView.findViewById(R.id.av_room_root);
        micListCountButton = rootView.findViewById(R.id.bu_mic_in_list_count);
        //banner广告位
        bannerView = rootView.findViewById(R.id.full_banner);
        pkScoreText = rootView.findViewById(R.id.room_title);
        imageView = rootView.findViewById(R.id.room_icon);
        comeMsgLayout = rootView.findViewById(R.id.ll_red_package);
        followIcon = rootView.findViewById(R.id.tv_room_follow);
        scrollPicker = rootView.findViewById(R.id.picker);
        giftImageView = rootView.findViewById(R.id.iv_room_level);
        pkResultText = rootView.findViewById(R.id.iv_room_id);
        pkNameText = rootView.findViewById(R.id.iv_room_type);
        pkTimeText = rootView.findViewById(R.id.tv_room_lock);

        //在线房间人数列表
        onlineMemberList = rootView.findViewById(R.id.rv_room_onlinenum_list);
        //图标红包
        redPackageView = rootView.findViewById(R.id.rv_room_red_package);
        redPackageViewRight = rootView.findViewById(R.id.room_red_package_view);
        //在线人数
        onlineCountText = rootView.findViewById(R.id.tv_room_online_num);
        continuityCountView = rootView.findViewById(R.id.tv_continuity_count);
        contentView = rootView.findViewById(R.id.rl_continuity);
        pkScoreText.setOnClickListener(this);
        contentView.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        giftImageView.setOnClickListener(this);
        pkNameText.setOnClickListener(this);
        imageView.setOnClickListener(this);
        binding2.layout10.setOnClickListener(this);
        binding2.linearLayout15.setOnClickListener(this);

        // The seat card binding is taken from the root of the included seat layout, not from the
        // fragment root.
        binding = (UserCardBinding) androidx.databinding.DataBindingUtil.bind(binding2.seatBinding.getRoot());
        pkScoreText.setSelected(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineMemberList.setLayoutManager(linearLayoutManager);
        // Online members are listed horizontally. Tapping a row goes to onOnlineMemberClick, and
        // the adapter also calls back through the online-member listener.
        onlineMemberAdapter = new HomeOnlineMemberAdapter(R.layout.list_item_online);
        onlineMemberList.setAdapter(onlineMemberAdapter);
        screenHeight = ScreenUtil.getScreenHeight(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        bottomMargin = com.scwang.smartrefresh.layout.g.b_2.b(54);
        onlineMemberAdapter.setOnlineMemberListener(this);
        onlineMemberAdapter.setOnItemClickListener((adapter, view, position) -> onOnlineMemberClick(adapter, view, position));
        //luckegg  touch事件处理
        luckEggBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //红包
        redPackageView.setOnRoomRedPackageListener(new RedPackageAdapter.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClick(RedPacketParam item) {
                openRedPacket(item);
            }
        });

        redPackageViewRight.setOnRoomRedPackageListener(new RedPackageAdapter.OnRedPacketClickListener() {

            @Override
            public void onRedPacketClick(RedPacketParam item) {
                openRedPacket(item);
            }
        });

        LinearLayoutManager microHorizontalManager = new LinearLayoutManager(context);
        microHorizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        micListCountButton.setOnClickListener(view -> onMicListClick(view));

        // 状态栏高度，取不到时按 20dp 计
        comeMsgTag = 0;
        // Looks up the platform "status_bar_height" dimen by name; getIdentifier returns 0 when no
        // such resource exists, and that case takes the fallback. comeMsgTag holds that height in
        // pixels here.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            comeMsgTag = getResources().getDimensionPixelSize(resourceId);
        } else {
            comeMsgTag = com.scwang.smartrefresh.layout.g.b_2.b(20);
        }
        // A dimen that resolves to 0 pixels gets the same fallback, so the added offset is never
        // zero.
        if (comeMsgTag == 0) {
            comeMsgTag = com.scwang.smartrefresh.layout.g.b_2.b(20);
        }
        // bottomMargin ends as the 54-based value plus the status-bar height, e.g. 162 + 72 = 234
        // when they come out as 162 and 72.
        bottomMargin += comeMsgTag;

        // Every change to the contribution text, including ones made from code, triggers
        // refreshEggView.
        wealthText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshEggView();
            }
        });
        bannerContainer.setOnClickListener(this);
        familyNameView.setOnClickListener(this);
        familyNameView.setSelected(true);
        getPresenter().getBroadcasePayMoney();
        getPresenter().getRoomMember();
        getPresenter().getFaceMove();
        bindViews();
        // Requests that depend on the room run only when mServiceRoominfo is set. The finger-guess
        // list is keyed by that room's uid.
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            getPresenter().getRoomLuckBox();
            getPresenter().getFingerGuessList(AvRoomDataManager.get().mServiceRoominfo.getUid());
            getPresenter().getRoomPkDetail();
            getPresenter().getRoomVote();
            getPresenter().getTurntableInfo();
            getPresenter().getWardrumInfo();
            getPresenter().getQaGameInfo();
            getPresenter().getTogetherDetail();
            getPresenter().getPkInformation();
            CoreManager.getCore(IGiftCore.class).requestGiftInfos();
        }
        // Requested whether or not room info is present, like the three calls before bindViews.
        requestOnlineList();

        //添加点击监听
        binding2.messageView.setOnItemChildClickListener(this);
        binding2.messageView.setUserInfoDialogBtnClickListener(this);
        // Both preference flags default to true, so when nothing has been stored yet, both tips
        // show.
        boolean hadCommitAgreeMenu = (boolean) SharedPreferencesUtils.get(context, "room_cp_gift_tips", true);
        boolean hadNewVote = (boolean) SharedPreferencesUtils.get(context, "room_new_vote", true);
        if (hadCommitAgreeMenu) {
            binding2.layout10.setVisibility(View.VISIBLE);
        } else {
            binding2.layout10.setVisibility(View.GONE);
        }
        // Posted so it runs after the game layout has been laid out; read any earlier,
        // getLocationOnScreen would report 0 and the tip would be placed wrongly.
        binding2.bottomView.findViewById(R.id.room_game_layout).post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                binding2.bottomView.findViewById(R.id.room_game_layout).getLocationOnScreen(location);
                int x = location[0];
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding2.linearLayout14.getLayoutParams();
                // In right-to-left layouts the end edge is on the left, so the margin is the
                // anchor's x minus 14, and the arrow image moves to the start side.
                if (ConfigUtil.LocaleHelper.isRtl()){
                    params.setMarginEnd(x - ScreenUtil.dip2px(14));
                    ((LinearLayout.LayoutParams)binding2.imageView6.getLayoutParams()).gravity = Gravity.START;
                    ((LinearLayout.LayoutParams)binding2.imageView6.getLayoutParams()).setMarginStart(ScreenUtil.dip2px(8));
                }else {
                    // Left-to-right: the end margin is the distance from the anchor to the right
                    // screen edge plus 14. With width 1080, x = 900 and dip2px(14) = 42 this gives
                    // 1080 - 900 + 42 = 222.
                    params.setMarginEnd(ScreenUtil.getScreenWidth(context) - x + ScreenUtil.dip2px(14));
                }
                binding2.linearLayout14.setLayoutParams(params);
            }
        });

        if (hadNewVote) {
            // Same placement as the tip above, but this tip is shown only after its margin is set,
            // so it never appears at its default spot first.
            binding2.bottomView.findViewById(R.id.room_game_layout).post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    binding2.bottomView.findViewById(R.id.room_game_layout).getLocationOnScreen(location);
                    int x = location[0];
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding2.linearLayout15.getLayoutParams();
                    if (ConfigUtil.LocaleHelper.isRtl()){
                        params.setMarginEnd(x - ScreenUtil.dip2px(14));
                        ((LinearLayout.LayoutParams)binding2.imageView5.getLayoutParams()).gravity = Gravity.START;
                        ((LinearLayout.LayoutParams)binding2.imageView5.getLayoutParams()).setMarginStart(ScreenUtil.dip2px(8));
                    }else {
                        params.setMarginEnd(ScreenUtil.getScreenWidth(context) - x + ScreenUtil.dip2px(14));
                    }
                    binding2.linearLayout15.setLayoutParams(params);
                    binding2.linearLayout15.setVisibility(View.VISIBLE);
                }
            });
        } else {
            binding2.linearLayout15.setVisibility(View.GONE);
        }
        showMoreDialog();
        initGameView();

        binding2.svgaView6.setOnClickListener(v -> onLiveClick(v));
        binding2.svgaView5.setOnClickListener(v -> onMusicClick(v));
        if (null != musicPlayerView){
            musicPlayerView.setListener(new MusicPlayerView.PlayerListener() {
                @Override
                public void onReplay() {
                    // Replay hides the music button and clears isShowMusic, keeping the shared
                    // flag in step with the view.
                    binding2.svgaView5.setVisibility(View.GONE);
                    AvRoomDataManager.get().isShowMusic = false;
                }

                @Override
                public void onPlaying() {
                    // Plays the local playing animation on the music button; onStop only stops it
                    // and leaves the button visible.
                    SVGUtil.playLocalSvg("room/bofang.svga", context, binding2.svgaView5);

                }

                @Override
                public void onStop() {
                    binding2.svgaView5.stopAnimation();
                }
            });
        }

        // Both flags are reset every time the views are found, so a recreated view starts with no
        // top gift sent and the music button state cleared.
        AvRoomDataManager.get().isSendTopGift = false;
        AvRoomDataManager.get().isShowMusic = false;
        updateRoomTypeBackground();
    }


    public void updateActionDialogs(List<ActionDialogInfo> actionDialogs) {
        // Both lists are cleared before refilling, so repeated calls replace the earlier items
        // instead of adding to them.
        actionDialogList.clear();
        this.actionDialogs.clear();
        for (ActionDialogInfo actionDialog : actionDialogs) {
            // 位置为 0 的放进轮播图，其余另存
            if (actionDialog.getPosition() == 0) {
                actionDialogList.add(actionDialog);
            } else {
                this.actionDialogs.add(actionDialog);
            }
        }
        bannerAdapter.setItems(actionDialogList);
        // With zero or one item the pager neither loops nor auto-scrolls. From two items on it
        // loops and auto-scrolls with 2000 passed as the interval.
        binding2.bannerPager.setInfiniteLoop(actionDialogList.size() > 1);//两张以上才能滚动
        binding2.bannerPager.refresh();
        if (actionDialogList.size() > 1) {
            binding2.bannerPager.setAutoScroll(2000);
        } else {
            binding2.bannerPager.stopAutoScroll();
        }
        adminInitSuccess();
        refreshBanner2();
        // Scrolls to the bottom after a 50 delay, letting the new banner content lay out first.
        binding2.scrollView1.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding2.scrollView1.fullScroll(View.FOCUS_DOWN);
            }
        }, 50);
    }

    @Override
    public void turntableDetail(TurntableDetails turntableDetail) {
        // The waiting dialog is dismissed before the early return, so it is cleared even for users
        // who return early.
        getDialogManager().dismissWaitingDialog();
        // When isAllowedUser() is true the details are dropped: nothing is stored, no dialog
        // opens, and the carousel is not touched.
        if (AppConfig.isAllowedUser()) return;
        turntableDetails = turntableDetail;
        // Created on first use and then reused. show() is skipped while the dialog is already
        // visible, and setData always runs so an open dialog gets the new details.
        if (turntableInfoDialog == null) {
            turntableInfoDialog = new TurntableInfoDialog(context);
            turntableInfoDialog.setListener(this);
        }
        if (!turntableInfoDialog.isShowing())
            turntableInfoDialog.show();
        turntableInfoDialog.setData(turntableDetail);
        refreshCarouselNext();

        postTurntableDetails();
    }

    @Override
    public void updateMicCharm(int mcikIndex) {
        refreshMicAdapter();
        // Per-seat redraw happens only for the special room types; the adapter refresh above runs
        // for every room type.
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            // Integer.MIN_VALUE means "refresh every seat". Any other value is a 1-based seat
            // index, so index 3 updates item 2.
            if (Integer.MIN_VALUE == mcikIndex) {
                binding2.microView.refreshAllMicItems();
            } else {
                binding2.microView.updateMicItem(mcikIndex - 1);
            }
        }
    }

    @Override
    public void updateRoomModel() {
        // Order matters here: the dialog is closed, the room pattern is rebuilt, and only then are
        // background clients told the game mode changed.
        hideDialog();
        initRoomPattern();
        CoreManager.notifyClients(IBgClient.class, "bgGameModify");
    }

    @Override
    public void voteData(VoteBean voteBean) {
        if (voteBean != null) {
            this.voteBean = voteBean;
            refreshVote();
            // Posts the first vote entry. The list must have at least one entry, because get(0) on
            // an empty list throws.
            EventBus.getDefault().post(voteBean.getList().get(0));
            if (voteDialog != null) {
                voteDialog.setData(voteBean);
            } else {
                // Auto-opens the vote dialog only on first room entry and at most once per
                // fragment instance; isActive is never set back to true.
                if (AvRoomDataManager.get().isFirstEnterRoom() && isActive) {
                    showVoteDialog();
                    isActive = false;
                }
            }
        } else {
            refreshCarouselLast();
            if (voteDialog != null) {
                voteDialog.dismiss();
            }
        }
    }


    @Override
    public void warDrumDetail(WarDrumDetails warDrumDetails) {
        getDialogManager().dismissWaitingDialog();
        // Null details only clear the waiting dialog; the stored details and any open dialogs stay
        // as they are.
        if (warDrumDetails == null) {
            return;
        }

        // Any result dialog still showing is closed and dropped before new details are handled,
        // even if the check below then returns early.
        if (warDrumResultDialog != null && warDrumResultDialog.isShowing()) {
            warDrumResultDialog.dismiss();
            warDrumResultDialog = null;
        }

        if (AppConfig.isAllowedUser()) return;
        this.warDrumDetails = warDrumDetails;
        // Not running: show the info dialog. Running: close the info dialog and show the run
        // dialog instead. Both are created once and reused.
        if (!warDrumDetails.isRun()) {
            if (warDrumInfoDialog == null) {
                warDrumInfoDialog = new WarDrumInfoDialog(context);
                warDrumInfoDialog.setListener(this);
            }
            if (!warDrumInfoDialog.isShowing())
                warDrumInfoDialog.show();
            warDrumInfoDialog.setInitData(warDrumDetails);
        } else {
            if (warDrumInfoDialog != null) {
                warDrumInfoDialog.dismiss();
            }
            if (warDrumRunInfoDialog == null) {
                warDrumRunInfoDialog = new WarDrumRunInfoDialog(context);
                warDrumRunInfoDialog.setListener(this);
            }
            if (!warDrumRunInfoDialog.isShowing()) {
                warDrumRunInfoDialog.show();
            }
            warDrumRunInfoDialog.setInitData(warDrumDetails);
        }
        // Reached only after the details have been stored and a dialog shown.
        refreshCarouselFirst();
        clearGameState();
    }

    /**
     * 调起输入键盘
     */
    public void showInputMethod() {

        // Delayed by 80 so the input field can become ready before the keyboard is requested. Does
        // nothing if the fragment has no activity by then or the service is unavailable.
        binding2.inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = null;
                if (getActivity() != null) {
                    imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                }

                if (imm == null) {
                    return;
                }
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
                imm.showSoftInput(binding2.inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 80);
    }

    /**
     * Delivered on the main thread, so the title views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomOwnerInfo ownerInfo) {
        refreshRoomTagAndTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.GiftSendSuccess sendSuccess) {
        // Does nothing when no continuity info exists yet.
        if (null != giftContinuityInfo) {
            giftContinuityInfo.sendFail(sendSuccess.getGiftNum());
        }
    }
}
