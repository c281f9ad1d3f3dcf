package com.pelridor.erban.homeparty;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.BitmapScrollPicker;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.RoomGameAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.adapter.ActivityBannerAdapter;
import com.pelridor.erban.avroom.adapter.PkPagerAdapter;
import com.pelridor.erban.avroom.widget.FullBannerView;
import com.pelridor.erban.avroom.widget.RoomBoxView;
import com.pelridor.erban.avroom.widget.RoomRedPackageView;
import com.pelridor.erban.avroom.widget.RoomTitleView;
import com.pelridor.erban.avroom.widget.RoomPkDialog;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.chatroom.SoftKeyboardWatcher;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.databinding.UserCardBinding;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.ListDataDialog;
import com.pelridor.erban.ui.widget.LotteryEggDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKDrawDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.PKWinDialog;
import com.pelridor.erban.ui.widget.RoomBossNoticeDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomGameDialog;
import com.pelridor.erban.ui.widget.RoomPrivateMsgDialog;
import com.pelridor.erban.ui.widget.RoomTopicDIalog;
import com.pelridor.erban.ui.widget.RoomVoteDialog;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableCreateDialog;
import com.pelridor.erban.ui.widget.TurntableIUserOutDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumCreateDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumResultDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.ui.widget.svga.SvgaFaceDialog;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.GiftContinuityInfo;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements
        View.OnClickListener,
        GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView,
        MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick,
        BroadcastDialog.BroadcastListener, View.OnTouchListener,
        SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener,
        PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener,
        TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private static class CosineInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float x) {
            return (float) (Math.cos((x + 1) * Math.PI) / 2.0) + 0.5f;
        }
    }

    public interface CarEffectListener {
        void onRoomNotice(String id, String url);

        void onGiftBroadcast(String userNick, String targetUserNick, String giftName, int goldPrice,
                             int giftNum, boolean isAllMicSend, String imgUrl);

        void onGiftCarFill(String id, int type, List<GiftCarFillParam> list, String userNick);
    }

    private static final CosineInterpolator interpolator = new CosineInterpolator();
    private TextView countdownText;
    private View qaGameSecondLayout;
    private TextView gameEndText;
    PKMoraDialog pkMoraDialog;
    private View qaGameThirdLayout;
    private ChatRoomMessage chatRoomMessage;
    private View cpGiftView;
    private ChatRoomMessage lastChatRoomMessage;
    private TextView familyNameView;
    private RoomTopicDIalog topicDialog;
    private TextView qaAnsNickText;
    private List<MicMemberInfo> micMemberList;
    private TextView qaDesText;
    private MicMemberInfo selectedMicMember;
    private TextView seat2ScoreText;
    private PKDetailDialog pkDetailDialog;
    private TextView seat2NickText;
    private RoomVoteDialog voteDialog;
    private TextView firstLikeText;
    private RoomPkDialog pkDialog;
    private TextView firstNickText;
    private PkDetails pkDetails;
    private TextView seat3ScoreText;
    private PKWinDialog pkWinDialog;
    private TextView countdownView;
    private PKDrawDialog pkDrawDialog;
    private TextView qaScoreText;
    private TextView pkTimeText;
    private TextView qaGameNumText;
    private TextView pkResultText;
    private TextView qaActionText;
    private TextView likeText;
    private CompletedView progressView;
    private TextView luckyText;
    private TextView pkNameText;
    private QaGameInfo qaGameInfo;
    private Button bottomButton;
    private TextView pkScoreText;
    private BitmapScrollPicker scrollPicker;
    private ViewFlipper announcementFlipper;
    private ImageView pkLeftImage;
    private View hintLayout;
    private ImageView pkRightImage;
    private CountDownTimer countDownTimer;
    private boolean eggShown;
    private RoomExitDialog roomExitDialog;
    private RecyclerView onlineMemberList;
    private GiftContinuityInfo giftContinuityInfo;
    private ViewGroup contentContainer;
    private HomeOnlineMemberAdapter onlineMemberAdapter;
    private RoomTitleView roomTitleView;
    private ActivityBannerAdapter bannerAdapter;
    private RoomRedPackageView redPackageView;
    private ActivityBannerAdapter bottomBannerAdapter;
    private TurntableCreateDialog turntableCreateDialog;
    private RoomRedPackageView secondRedPackageView;
    private PkPagerAdapter bannerAdapter2;
    private TurntableInfoDialog turntableInfoDialog;
    private long lastFlowTime;
    private SVGAImageView svgaImageView;
    private TurntableDetails turntableDetails;
    private RoomGameAdapter gameAdapter;
    private SeekBar luckEggBar;
    private WarDrumCreateDialog warDrumCreateDialog;
    private long lastGameClickTime;
    private View emptyView;
    private WarDrumInfoDialog warDrumInfoDialog;
    private View emptyView2;
    private WarDrumRunInfoDialog warDrumRunInfoDialog;
    private UserCardBinding binding;
    private RelativeLayout comeMsgLayout;
    private WarDrumDetails warDrumDetails;
    private RoomBoxView boxView;
    private TurntableIUserOutDialog turntableOutDialog;
    SendMoraDialog sendMoraDialog;
    private TurntableIUserWinDialog turntableWinDialog;
    private RoomBossNoticeDialog bossNoticeDialog;
    private int screenWidth;
    private RoomWebViewDialog webViewDialog;
    TranslateAnimation slideInAnimation;
    private int screenHeight;
    private ImageView animationView;
    TranslateAnimation slideOutAnimation;
    private int roomMarginBottom;
    private ImageView giftImageView;
    RotateAnimation rotateAnimation;
    private long lastClickTime;
    private ImageView imageView3;
    RotateAnimation bottleRotateAnimation;
    private long roomUid;
    private int luckyProgress;
    private ImageView bannerFlipper;
    private CountDownTimer gameCountDownTimer;
    private long roomId;
    private int bottomMargin;
    private ImageView imageView4;
    private CountDownTimer friendCountDownTimer;
    private String roomName;
    private int currentRotationDegree;
    private ImageView imageView5;
    private String likeUserName;
    private ListDataDialog listDataDialog;
    private RoomPrivateMsgDialog privateMsgDialog;
    private RVBindingAdapter<KeepAliveVO.MsgList> msgAdapter;
    private String action;
    private double rocketWater;
    private WarDrumResultDialog warDrumResultDialog;
    private double totalWealth;
    private View qaEmptyView;
    private View qaStartLayout;
    private UserInfo currentUser;
    private View qaGameFirstLayout;
    private CarEffectListener carListener;
    private MusicPlayerView musicPlayerView;
    private View cpGiftTipView;
    private View pkResultView;
    private RoomPkData pkData;
    private int pageIndex;
    private View gameListLayout;
    VoteBean voteBean;
    private RoomActivityBinding binding2;
    private View qaResultLayout;
    private CustomAttachment customAttachment;
    private View emptyView3;
    private TextView comeText;
    private FullBannerView bannerView;
    private View gameTipView;
    private TextView hiddenText;
    private LotteryEggDialog lotteryEggDialog;
    private View gameEntryView;
    private List<String> chatMessages = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private List<ActionDialogInfo> actionDialogList = new ArrayList<>();
    private List<ActionDialogInfo> actionDialogs = new ArrayList<>();
    private boolean comeMsgPending = true;
    private long lastShowTime = 0L;
    private long lastSendTime = 0L;
    private int selectedIndex = -1;
    private boolean isDragging = false;
    private int selectedIndex2 = -1;
    private float luckyProgressF = 0.0F;
    private boolean gameStarted = false;
    private int activityCount = 0;
    private Map<String, Bitmap> avatarBitmapCache = new HashMap<>();
    private String currentRoomTitle = "";
    private Handler mainHandler = new Handler();
    private List<UserInfo> onlineUsers = new ArrayList<>();
    private int currentMicIndex = 0;
    int bottomMarginPx = 0;
    private List<KeepAliveVO.MsgList> msgList = new ArrayList<>();

    // Counts selectedIndex down by one per tick and shows it as a time until it reaches zero
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        countdownText.setText(TimeUtil.secToTime(selectedIndex));
                        if (selectedIndex > 0) {
                            Message message = countdownHandler.obtainMessage(1);
                            countdownHandler.sendMessageDelayed(message, 1100);
                        } else {
                            selectedIndex = -1;
                            onEggClick();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private boolean isNetEaseMsg = false;

    RoomVoteDialog.VoteListener voteListener = new RoomVoteDialog.VoteListener() {
        @Override
        public void close() {
            closeVoteDialog();
        }

        @Override
        public void endVote() {
            getDialogManager().showConfirmDialog(getString(R.string.end_vote),
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    new CommonDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            getMvpPresenter().setNotifyMsgOver();
                            getMvpPresenter().endRoomVote();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        @Override
        public void small() {

        }
    };

    private SoftKeyboardWatcher.KeyboardListener fullScreenListener = new SoftKeyboardWatcher.KeyboardListener() {
        @Override
        public void onKeyboardHidden(int height) {
            binding2.inputLayout.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardShown(int height) {

        }
    };

    private boolean isActiveRef = true;
    private SvgaFaceDialog svgaFaceDialog = null;
    private MoreDialog moreDialog = null;
    private RoomGameDialog gameDialog = null;
    private GiftDialog giftDialog = null;
    private ShareDialog shareDialog = null;
    private BroadcastDialog broadcastDialog = null;
    private boolean isAddComeMsg = true;
    private boolean isFirstEnter = true;
    private boolean isFirstLoad = true;

    private void leaveCalculate() {
        getDialogManager().showProgressDialog(context, "");
        getMvpPresenter().clearCalculate();
    }

    private void refreshBanner() {
        bannerAdapter2.setPkDetails(pkDetails);
        binding2.bannerPager.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        binding2.bannerPager.refresh();
        binding2.bannerPager.setAutoScroll(2000);
        updateCarouselVisibility();
    }

    private void showPkDetail() {
        getMvpPresenter().getRoomPkDetail();
        if (pkDetailDialog == null) {
            pkDetailDialog = new PKDetailDialog(context);
            pkDetailDialog.setPkListener(this);
            pkDetailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }

        if (!pkDetailDialog.isShowing()) {
            pkDetailDialog.show();
        }
        pkDetailDialog.setData(pkDetails);
    }

    private boolean onTouchInput(View v, MotionEvent event) {
        binding2.inputEdit.clearFocus();
        binding2.inputLayout.setVisibility(View.GONE);
        hideSoftInput();

        return false;
    }

    private void showQaGameResult(RoomQaGameResultAttachment attachment) {
        if (qaGameInfo != null) {
            qaGameInfo.setRun(false);
        }
        qaGameFirstLayout.setVisibility(View.GONE);
        qaActionText.setVisibility(View.INVISIBLE);
        gameTipView.setVisibility(View.VISIBLE);
        gameEntryView.setVisibility(View.GONE);

        if (attachment.getResult().size() > 0) {
            gameEntryView.setVisibility(View.VISIBLE);
            Map resultMap = (Map) attachment.getResult().get(0);
            ImageLoadUtils.loadImageFit(getContext(), (String) resultMap.get("avatar"), bannerFlipper);
            firstLikeText.setText((String) resultMap.get("score"));
            firstNickText.setText((String) resultMap.get("nick"));
        }

        qaGameSecondLayout.setVisibility(View.GONE);
        if (attachment.getResult().size() > 1) {
            qaGameSecondLayout.setVisibility(View.VISIBLE);
            Map resultMap = (Map) attachment.getResult().get(1);
            ImageLoadUtils.loadImageFit(getContext(), (String) resultMap.get("avatar"), imageView3);
            seat2ScoreText.setText((String) resultMap.get("score"));
            seat2NickText.setText((String) resultMap.get("nick"));
        }

        qaGameThirdLayout.setVisibility(View.GONE);
        if (attachment.getResult().size() > 2) {
            qaGameThirdLayout.setVisibility(View.VISIBLE);
            Map resultMap = (Map) attachment.getResult().get(2);
            ImageLoadUtils.loadImageFit(getContext(), (String) resultMap.get("avatar"), imageView4);
            seat3ScoreText.setText((String) resultMap.get("score"));
            countdownView.setText((String) resultMap.get("nick"));
        }

        gameTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshQaGameView();
            }
        }, 5000);

    }

    private void refreshRoomPk() {
        if (pkData != null) {
            bannerAdapter2.setRoomPkData(pkData);
        }
        binding2.bannerPager.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        binding2.bannerPager.refresh();
        binding2.bannerPager.setAutoScroll(2000);

        updateCarouselVisibility();
    }

    private void onChatClick(UserInfo userInfo, View v) {
        if (userInfo.isFriends()) {
            new NimUserInfoCache();
            NimUserInfo nimUserInfo = NimUserInfoCache.getInstance().getUserInfo(String.valueOf(userInfo.getUid()));
            if (nimUserInfo != null) {
                NimUIKit.startP2PSession(context, String.valueOf(userInfo.getUid()));
            } else {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(userInfo.getUid() + "", new RequestCallback<NimUserInfo>() {
                    @Override
                    public void onSuccess(NimUserInfo param) {
                        NimUIKit.startP2PSession(context, String.valueOf(userInfo.getUid()));
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
            }


        } else {
            CoreManager.getCore(IPraiseCore.class).praise(userInfo.getUid());
            userInfo.setFriends(true);
            binding.nameView.setDrawableStart(R.drawable.ic_chat);
            binding.nameView.setBackgroundResource(R.drawable.shape_00bc96_13);
            binding.nameView.setText(context.getString(R.string.chat));
        }

        if (friendCountDownTimer != null) {
            friendCountDownTimer.cancel();
            friendCountDownTimer = null;
        }

        binding2.seatBinding.getRoot().setVisibility(View.GONE);
        if (onlineUsers.size() > 0) {
            showUserCard(onlineUsers.get(0));
            onlineUsers.remove(0);
        }
    }

    private void refreshQaGame() {
        bannerAdapter2.addTypeThreePage();
        binding2.bannerPager.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        binding2.bannerPager.refresh();
        binding2.bannerPager.setAutoScroll(2000);

        updateCarouselVisibility();
    }

    private void onUserInfoClick(UserInfo userInfo, View v) {
        NewUserInfoActivity.Companion.start(context, userInfo.getUid());

        if (friendCountDownTimer != null) {
            friendCountDownTimer.cancel();
            friendCountDownTimer = null;
        }

        binding2.seatBinding.getRoot().setVisibility(View.GONE);
        if (onlineUsers.size() > 0) {
            showUserCard(onlineUsers.get(0));
            onlineUsers.remove(0);
        }
    }

    private void refreshVote() {
        if (voteBean != null) {
            bannerAdapter2.setVoteData((VoteData) voteBean.getList().get(0));
        }
        binding2.bannerPager.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1 ? true : false);
        binding2.bannerPager.refresh();
        binding2.bannerPager.setAutoScroll(2000);

        updateCarouselVisibility();
    }

    private void showVoteDialog() {
        getMvpPresenter().getRoomVote();

        if (voteDialog == null) {
            voteDialog = new RoomVoteDialog(context);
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

        if (voteBean != null) {
            voteDialog.setData(voteBean);
        }
    }

    private void joinVipGuest() {
        IMNetEaseManager.get().joinVipGuestByService(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() + "", roomUid + "", true, new DataCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember chatRoomMember) {

            }

            @Override
            public void onFail(int code, String error) {
                if (10062 == code) {
                    getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip),
                            true, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    MyWalletNewActivity.launch(context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
    }

    private void refreshLottery() {
        bannerAdapter2.addTypeTwoPage();
        binding2.bannerPager.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        binding2.bannerPager.refresh();
        binding2.bannerPager.setAutoScroll(2000);

        updateCarouselVisibility();
    }

    private void loadMicAvatars() {
        removeStaleAvatars();

        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            final RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            if (info.mChatRoomMember != null && !avatarBitmapCache.containsKey(info.mChatRoomMember.getAccount())) {
                GlideApp.with(context.getApplicationContext())
                        .asBitmap()
                        .load(info.mChatRoomMember.getAvatar())
                        .transform(new CircleCrop())
                        .disallowHardwareConfig()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (info.mChatRoomMember != null) {
                                    avatarBitmapCache.put(info.mChatRoomMember.getAccount(), resource);
                                }
                            }
                        });
            }
        }

    }

    private void showRoomTopic() {
        SoftKeyboardWatcher.watch(getActivity(), fullScreenListener);
    }
}
