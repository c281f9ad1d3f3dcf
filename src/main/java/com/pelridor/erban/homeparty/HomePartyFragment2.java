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
import com.pelridor.erban.ui.widget.RainView;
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
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.utils.StatisticsUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.bean.RoomGameConfVO;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.FullBannerBean;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameBottleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkScoreAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkStartAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTurntableAttachment;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_framework.data.WarLevels;
import android.graphics.Paint;
import android.view.animation.Animation;
import androidx.core.content.ContextCompat;
import com.pelridor.erban.ui.widget.MusterUserListDialog;
import com.pelridor.erban.ui.widget.StartMusterDialog;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.room.face.IFaceCoreClient;
import com.pelridor.xchat_core.user.VersionsCore;
import java.util.Iterator;
import java.util.Objects;
import org.json.JSONObject;
import android.app.Activity;
import android.view.animation.AnimationUtils;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.xchat_core.bean.RoomMicCharm;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.room.IBgClient;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import io.reactivex.functions.BiConsumer;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.pelridor.erban.audio.activity.AddMusicListActivity;
import com.pelridor.erban.avroom.activity.RoomLiveActivity;
import com.pelridor.erban.ui.widget.LightGiftLevelUpDialog;
import com.pelridor.erban.ui.widget.MicInListDialog;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.BrightGiftWindowAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWarDrumAttachment;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import java.util.ListIterator;
import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.InputMethodManager;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.xchat_core.im.custom.bean.RoomSvipOnlineAttachment;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_framework.http.request.RequestParams;
import java.util.Date;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.RoomFullScreenAttachment;
import com.pelridor.xchat_framework.util.util.UrlUtil;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.chatroom.RoomMenuActions;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.result.FingerGuess;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.pelridor.xchat_core.bean.BoxInfo;
import com.pelridor.xchat_core.bean.RoomConfig;
import com.pelridor.xchat_core.result.TurntableCreateInfo;
import com.pelridor.xchat_core.result.WarDrumCreateInfo;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.tmall.ultraviewpager.UltraViewPager;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherBO;
import com.pelridor.xchat_core.im.custom.bean.RoomAllRoomGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomBossChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCalculateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomFansAddAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameChangeAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameMicBgChangeAttachment;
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
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomQaGameUpAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRankAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageBannerAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomRedPackageEffectAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTagUpdateAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.user.bean.RoomBossInfo;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import android.os.Bundle;
import com.pelridor.erban.avroom.activity.RoomModelActivity;
import com.pelridor.erban.libcommon.util.SensitiveWordUtil;
import com.pelridor.erban.ui.widget.LuckyEggDialog;
import com.pelridor.erban.ui.widget.NewRoomInfoDialog;
import com.pelridor.erban.ui.widget.RoomBossDialog;
import com.pelridor.erban.ui.widget.RoomContributionDialog;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.huantansheng.easyphotos.callback.CameraCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.utils.PhotoPicker;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelridor.erban.avroom.activity.PkActivity;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.im.custom.bean.RoomActAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTopicAttachment;
import android.util.Log;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.avroom.activity.RoomBackgroundActivity;
import com.pelridor.erban.avroom.activity.RoomMemberMarkActivity;
import com.pelridor.erban.avroom.activity.RoomTopicActivity;
import com.pelridor.erban.avroom.activity.ShareFansActivity;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.im.room.IIMRoomCoreClient;
import com.pelridor.xchat_core.room.face.SvgaFaceInfo;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.erban.avroom.activity.RoomCreateVoteActivity;
import com.pelridor.erban.avroom.activity.RoomInviteActivity;
import com.pelridor.erban.ui.widget.RoomRedPackageOpenDialog;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.im.custom.bean.RedPackageOpenBean;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.util.util.LevelIconUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import com.pelridor.erban.avroom.adapter.RedPackageAdapter;
import com.pelridor.erban.chatroom.BaseBottomListener;
import com.pelridor.erban.ui.widget.PoundEggDialog;
import java.io.File;

/**
 * Room screen fragment. The annotation supplies its HomePartyPresenter, and the many listener
 * interfaces let the dialogs and adapters call back directly into it.
 */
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

    /**
     * Stateless, so one static instance is shared by all fragment instances.
     */
    private static class CosineInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Eases from 0 to 1 along half a cosine wave, slow at both ends and fastest in the
            // middle: input 0 gives cos(π)/2 + 0.5 = 0, input 0.5 gives cos(1.5π)/2 + 0.5 = 0.5,
            // and input 1 gives cos(2π)/2 + 0.5 = 1.
            return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
        }

        private CosineInterpolator() {
        }
    }

    public interface CarEffectListener {
        void onRoomNotice(String carImgUrl, String roomNotice);

        void onGiftBroadcast(String carImgUrl, String avatar, String nickName, int svgaWide, int svgaHigh, boolean svgaCircular, String roomNotice);

        void onGiftCarFill(String url, int type, List<GiftCarFillParam> vapCarList, String soundResources);
    }

    /**
     * Shared by all instances. It holds no state.
     */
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
    /**
     * Created on first use and then reused. Every show is preceded by applyPkState with the
     * current PK type.
     */
    private RoomPkDialog pkDialog;
    private TextView firstNickText;
    private PkDetails pkDetails;
    private TextView seat3ScoreText;
    private PKWinDialog pkWinDialog;
    private TextView countdownView;
    private PKDrawDialog pkDrawDialog;
    private TextView qaScoreText;
    private TextView roomLockText;
    private TextView qaGameNumText;
    private TextView roomIdText;
    private TextView qaCloseText;
    private TextView likeText;
    private CompletedView progressView;
    private TextView luckyText;
    private TextView roomTagText;
    private QaGameInfo qaGameInfo;
    private Button bottomButton;
    private TextView roomTitleText;
    private BitmapScrollPicker scrollPicker;
    private ViewFlipper contributeFlipper;
    private ImageView pkLeftImage;
    private View qaGameLayout;
    private ImageView pkRightImage;
    private CountDownTimer countDownTimer;
    private boolean eggShown;
    private RoomExitDialog roomExitDialog;
    private RecyclerView onlineMemberList;
    /**
     * 礼物连击信息
     */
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
    /**
     * Start time in ms of the last SVIP banner. It is used with svipShowing to space banners at
     * least 5000 ms apart.
     */
    private long lastFlowTime = 0;
    private SVGAImageView svgaImageView;
    private TurntableDetails turntableDetails;
    private RoomGameAdapter gameAdapter;
    private SeekBar luckEggBar;
    private WarDrumCreateDialog warDrumCreateDialog;
    private long lastGameClickTime;
    private View qaLikeLayout;
    private WarDrumInfoDialog warDrumInfoDialog;
    private View qaNextView;
    private WarDrumRunInfoDialog warDrumRunInfoDialog;
    private UserCardBinding binding;
    private RelativeLayout redPackageEntryLayout;
    private WarDrumDetails warDrumDetails;
    private RoomBoxView boxView;
    private TurntableIUserOutDialog turntableOutDialog;
    SendMoraDialog sendMoraDialog;
    private TurntableIUserWinDialog turntableWinDialog;
    private RoomBossNoticeDialog bossNoticeDialog;
    /**
     * Used as bounds when clamping a dragged view, together with bottomMargin.
     */
    private int screenWidth;
    /**
     * Set only while a web dialog is showing.
     */
    private RoomWebViewDialog webViewDialog = null;
    TranslateAnimation slideInAnimation;
    private int screenHeight;
    private SVGAImageView animationView;
    TranslateAnimation slideOutAnimation;
    /**
     * Holds the vertical offset of the finger from the view's top margin, stored on ACTION_DOWN.
     */
    private int roomMarginBottom;
    private ImageView roomLevelImage;
    RotateAnimation rotateAnimation;
    private long lastClickTime;
    private ImageView imageView3;
    RotateAnimation bottleRotateAnimation;
    private long roomUid;
    private float luckyProgress = 0.0f;
    private ImageView qaFirstAvatarImage;
    private CountDownTimer gameCountDownTimer;
    private long roomId;
    private int bottomMargin;
    private ImageView qaThirdAvatarImage;
    private CountDownTimer friendCountDownTimer;
    private String roomName;
    /**
     * Last target angle of the game pointer, in degrees. Both spin animations set it and read it.
     * An out-of-range seat position leaves it unchanged, so the pointer lands on the previous
     * target again.
     */
    int currentRotationDegree = 0;
    private ImageView imageView5;
    private String likeUserName;
    private ListDataDialog listDataDialog;
    private RoomPrivateMsgDialog privateMsgDialog;
    private RVBindingAdapter<KeepAliveVO.MsgList> msgAdapter;
    private String action;
    private double rocketWater;
    private WarDrumResultDialog warDrumResultDialog;
    private double totalWealth;
    private View qaStartInfoLayout;
    private View qaStartLayout;
    /**
     * 用户信息相关
     */
    private UserInfo currentUser;
    private View qaGameFirstLayout;
    private CarEffectListener carListener;
    private MusicPlayerView musicPlayerView;
    private View qaStartButtonLayout;
    private View pkResultView;
    private RoomPkData pkData;
    private int pageIndex;
    private View gameListLayout;
    /**
     * voteBean is assigned by event 85 and updated in place by event 87.
     */
    VoteBean voteBean;
    private RoomActivityBinding roomBinding;
    private View qaResultLayout;
    private CustomAttachment customAttachment;
    private View emptyView3;
    private TextView comeText;
    private FullBannerView bannerView;
    private View qaGameResultLayout;
    private TextView qaQuestionText;
    private LotteryEggDialog lotteryEggDialog;
    private View qaGameFirstColumn;
    /**
     * chatMessages is cleared on events 20 and 25.
     */
    private List<String> chatMessages = new ArrayList<>();
    // uuids of seat messages that have already been acted on
    private List<String> stringList = new ArrayList<>();
    private List<ActionDialogInfo> actionDialogList = new ArrayList<>();
    private List<ActionDialogInfo> actionDialogs = new ArrayList<>();
    private boolean comeMsgPending = true;
    private long lastShowTime = 0L;
    private long lastSendTime = 0L;
    /**
     * -1 means nothing is selected. playLuckyAnimation needs a value above 0.
     */
    private int selectedIndex = -1;
    private boolean isDragging = false;
    /**
     * -1 marks no value. It holds the egg level from event 26 and is written as the blast grade
     * string on reset.
     */
    private int selectedIndex2 = -1;
    private float luckyProgressF = 0.0F;
    private boolean gameStarted = false;
    /**
     * Event 78 compares the incoming count with this value to decide whether to play the entrance
     * animation.
     */
    private int activityCount = 0;
    /**
     * Avatar bitmaps keyed by uid string.
     */
    private Map<String, Bitmap> avatarBitmapCache = new HashMap<>();
    /**
     * URL of the avatar last loaded. It starts empty so the first non-empty avatar always loads.
     */
    private String currentRoomTitle = "";
    private static final String TAG = "HomePartyFragment2";
    private Handler mainHandler = new Handler();
    /**
     * Users waiting for the arrival card, shown in order.
     */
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
                        if (AvRoomDataManager.get().mServiceRoominfo != null) {
                            AvRoomDataManager.get().mServiceRoominfo.setRocketTime(selectedIndex);
                        }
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
            roomBinding.inputLayout.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardShown(int height) {

        }
    };

    private boolean isActiveRef = true;
    private SvgaFaceDialog svgaFaceDialog = null;
    // 更多
    private MoreDialog moreDialog = null;
    // 房间小游戏弹窗
    private RoomGameDialog gameDialog = null;
    private GiftDialog giftDialog = null;
    private ShareDialog shareDialog = null;
    private BroadcastDialog broadcastDialog = null;
    private boolean isAddComeMsg = true;
    private boolean isFirstEnter = true;
    private boolean isFirstLoad = true;
    private TextView subtitleText;
    private ChatRoomMessage pendingMessage;
    private TextView tipText;
    private Button actionButton;
    private View eggLayout;
    private ImageView imageView;
    private ImageView qaAvatarView;
    private View gamePanelView;
    private TextView titleText;

    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs the
     * fragment.
     */
    private Handler uiHandler = new Handler();
    private TextView wealthText;
    private TextView seat3NickText;
    private View qaGameSecondColumn;
    private View voteLayout;
    private TextView qaLikeText;
    private View animLayout;
    private RecyclerView recyclerView;
    private boolean isActive = true;
    private ImageView qaZImageView;
    private long lastClickTime2;
    private TextView onlineCountText;
    private Button button;
    private int currentPosition = -1;
    private View micLayout;

    /**
     * Time the last full-screen message got past the throttle. Starting at 0 means the first call
     * always clears the 5 second window.
     */
    private long lastClickTime3 = 0L;
    private TextView subTitleText;
    private TextView noticeText;
    private RoomRedPackageView redPackageViewRight;
    private View headerView;
    private View continuityLayout;
    private CustomAttachment lastGiftAttachment;
    private boolean isFollowingRoom;//是否关注当前房间
    private ImageView followIcon;

    /**
     * autoScrollEnabled is one of the conditions for showing the queue count button.
     */
    private boolean autoScrollEnabled = true;
    private TextView continuityCountView;
    private TextView bannerTitle;
    private boolean isPending = false;
    private int targetIndex = -1;
    private int clickCount = 0;

    /**
     * True while a banner is being played. It is set back to false on animation end, on an empty
     * queue and on any exception.
     */
    private boolean svipShowing = true;
    private View contributeListView;

    /**
     * Starts true, but with lastClickTime3 at 0 the first message still plays. It is set while a
     * message is shown and cleared on animation end, on an empty queue and on any exception.
     */
    private boolean fullScreenPlaying = true;
    private long comeMsgDelay;
    private int comeMsgTag;
    private ChatRoomMessage message;
    private int index = -1;
    private Button chatBtn;

    private TextView notifyView;
    private int selectedPosition = -1;
    private TextView headerText;
    private ChatRoomMessage lastMessage;
    private Button micCountButton;
    private RoomWebViewDialog roomWebViewDialog;
    private long lastTime;
    private String pendingText;
    private TextView footerText;
    private ImageView iconView;
    private ChatRoomMessage roomMessage;
    private boolean firstTime = true;

    /**
     * Stays true until the first onResume.
     */
    private boolean isPaused = true;

    /**
     * 按下时手指相对控件左上角的偏移
     */
    private int maxCount;
    private long touchStartTime;
    private TextView statusTextView;
    private String currentTag;
    private Button micListCountButton;
    private View floatingView;
    private int downX;
    private int downY;
    private int selectedMicPosition = -1;
    private List<UserInfo> userInfoList = new ArrayList<>();
    private int currentIndex = -1;

    private void leaveCalculate() {
        getDialogManager().showProgressDialog(context, "");
        getMvpPresenter().clearCalculate();
    }

    private void refreshBanner() {
        bannerAdapter2.setPkDetails(pkDetails);
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        roomBinding.bannerPager2.refresh();
        roomBinding.bannerPager2.setAutoScroll(2000);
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
        roomBinding.inputEdit.clearFocus();
        roomBinding.inputLayout.setVisibility(View.GONE);
        hideSoftInput();

        return false;
    }

    private void showQaGameResult(RoomQaGameResultAttachment attachment) {
        if (qaGameInfo != null) {
            qaGameInfo.setRun(false);
        }
        qaGameFirstLayout.setVisibility(View.GONE);
        qaCloseText.setVisibility(View.INVISIBLE);
        qaGameResultLayout.setVisibility(View.VISIBLE);
        qaGameFirstColumn.setVisibility(View.GONE);

        if (attachment.getResult().size() > 0) {
            qaGameFirstColumn.setVisibility(View.VISIBLE);
            Map resultMap = (Map) attachment.getResult().get(0);
            ImageLoadUtils.loadImageFit(getContext(), (String) resultMap.get("avatar"), qaFirstAvatarImage);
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
            ImageLoadUtils.loadImageFit(getContext(), (String) resultMap.get("avatar"), qaThirdAvatarImage);
            seat3ScoreText.setText((String) resultMap.get("score"));
            countdownView.setText((String) resultMap.get("nick"));
        }

        qaGameResultLayout.postDelayed(new Runnable() {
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
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        roomBinding.bannerPager2.refresh();
        roomBinding.bannerPager2.setAutoScroll(2000);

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

        roomBinding.seatBinding.getRoot().setVisibility(View.GONE);
        if (onlineUsers.size() > 0) {
            showUserCard(onlineUsers.get(0));
            onlineUsers.remove(0);
        }
    }

    private void refreshQaGame() {
        bannerAdapter2.addTypeThreePage();
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        roomBinding.bannerPager2.refresh();
        roomBinding.bannerPager2.setAutoScroll(2000);

        updateCarouselVisibility();
    }

    private void onUserInfoClick(UserInfo userInfo, View v) {
        NewUserInfoActivity.Companion.start(context, userInfo.getUid());

        if (friendCountDownTimer != null) {
            friendCountDownTimer.cancel();
            friendCountDownTimer = null;
        }

        roomBinding.seatBinding.getRoot().setVisibility(View.GONE);
        if (onlineUsers.size() > 0) {
            showUserCard(onlineUsers.get(0));
            onlineUsers.remove(0);
        }
    }

    private void refreshVote() {
        if (voteBean != null) {
            bannerAdapter2.setVoteData(voteBean.getList().get(0));
        }
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1 ? true : false);
        roomBinding.bannerPager2.refresh();
        roomBinding.bannerPager2.setAutoScroll(2000);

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
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        roomBinding.bannerPager2.refresh();
        roomBinding.bannerPager2.setAutoScroll(2000);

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

    private void scrollToMicPosition(final int mMicPosition) {
        gamePanelView.setVisibility(View.GONE);
        // With a single user on mic there is nothing to spin through, so the panel is shown at
        // once. The panel is hidden first in both branches.
        if (AvRoomDataManager.get().getMicInCount() == 1) {
            //刷新游戏面板
            showGamePanel();
        } else {
            //滚动到正确的动画
            qaAvatarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 2500 - 500 = 2000 is passed here, 500 less than the 2500 delay before the
                    // game panel is shown below.
                    scrollPicker.autoScrollTo(mMicPosition, 2500 - 500, interpolator, false);
                    scrollPicker.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGamePanel();
                        }
                    }, 2500);
                }
            }, 100);
        }
    }

    /**
     * 刷新房间头像
     */
    private void refreshRoomAvatar(UserInfo userInfo) {
        // A non-empty room avatar takes precedence over the user avatar. The image reloads only
        // when the URL differs from the one last loaded.
        if (!AvRoomDataManager.get().mServiceRoominfo.getAvatar().isEmpty()) {
            if (!currentRoomTitle.equals(AvRoomDataManager.get().mServiceRoominfo.getAvatar())) {
                //刷新数据
                currentRoomTitle = AvRoomDataManager.get().mServiceRoominfo.getAvatar();
                // A gif flag of 1 selects the animated loader.
                if (AvRoomDataManager.get().mServiceRoominfo.getGif() == 1) {
                    ImageLoadUtils.loadGifImage(context, currentRoomTitle, imageView);
                } else {
                    ImageLoadUtils.loadDataWithSuffixDefault(context, currentRoomTitle, imageView, AppConfig.thumbSuffix126);
                }

            }
        } else {
            if (userInfo != null) {
                if (!currentRoomTitle.equals(userInfo.getAvatar())) {
                    //刷新数据
                    currentRoomTitle = userInfo.getAvatar();
                    ImageLoadUtils.loadDataWithSuffixDefault(context, currentRoomTitle, imageView, AppConfig.thumbSuffix126);
                }
            }
        }
    }

    private void playLuckyAnimation(int giftId, String headwearUrl, boolean needBroadcast) {
        // Plays at most once while eggShown stays true, and only when selectedIndex is above 0.
        // The initial -1 blocks it.
        if (!eggShown && selectedIndex > 0) {
            eggShown = true;
            luckEggBar.setVisibility(View.GONE);
            // Reset to 10, the same floor updateLuckyProgress applies.
            luckEggBar.setProgress(10);
            String originalAnimPath;
            String fullAnimPath;
            if (eggLayout.getVisibility() != View.VISIBLE) {
                eggLayout.setVisibility(View.VISIBLE);
            }
            // Gift ids 1 to 5 each have their own small and full animation. Any other id uses
            // luck_egg_01 with the full animation of gift 1.
            if (giftId == 1) {
                originalAnimPath = "luck_01_full_min.svga";
                fullAnimPath = "luck_01_full.svga";
            } else if (giftId == 2) {
                originalAnimPath = "luck_02_full_min.svga";
                fullAnimPath = "luck_02_full.svga";
            } else if (giftId == 3) {
                originalAnimPath = "luck_03_full_min.svga";
                fullAnimPath = "luck_03_full.svga";
            } else if (giftId == 4) {
                originalAnimPath = "luck_04_full_min.svga";
                fullAnimPath = "luck_04_full.svga";
            } else if (giftId == 5) {
                originalAnimPath = "luck_05_full_min.svga";
                fullAnimPath = "luck_05_full.svga";
            } else {
                originalAnimPath = "luck_egg_01.svga";
                fullAnimPath = "luck_01_full.svga";
            }
            animationView.setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg(originalAnimPath, context, animationView);
            countdownText.setVisibility(View.VISIBLE);
            Message message = countdownHandler.obtainMessage(1);
            countdownHandler.sendMessage(message);
            // The full animation is broadcast as a 160x160 avatar event only when carListener is
            // set and the caller asked for it.
            if (carListener != null && needBroadcast) {
                EventBus.getDefault().post(new Op.RoomAvatarSvgaEvent(fullAnimPath, headwearUrl, "Avatar", 160, 160, true));
            }
        }
    }

    private void showGamePanel() {
        qaAvatarView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        scrollPicker.setVisibility(View.GONE);
        refreshQaGameView();
        refreshQaCountdown();
    }

    /**
     * Drops incoming mora messages whose moraId already appears among the stored messages whose
     * first type is 29. Every incoming message must carry a RoomMoraAttachment. An empty input
     * gives an empty list.
     */
    private List<ChatRoomMessage> filterDuplicateMoraMessages(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> filteredMessages = new ArrayList<>();
        if (ListUtil.isEmpty(messages))
            return filteredMessages;
        for (final ChatRoomMessage message : messages) {
            boolean isDuplicate = false;
            for (final NIMMessage existingMessage : IMNetEaseManager.get().messages) {
                if (existingMessage.getAttachment() instanceof CustomAttachment
                        && ((CustomAttachment) existingMessage.getAttachment()).getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_START_MORA) {
                    RoomMoraAttachment newMewsage = (RoomMoraAttachment) message.getAttachment();
                    RoomMoraAttachment existMessage = (RoomMoraAttachment) existingMessage.getAttachment();
                    if (newMewsage.getMoraId().equals(existMessage.getMoraId())) {
                        isDuplicate = true;
                        break;
                    }
                }
            }
            if (!isDuplicate) {
                filteredMessages.add(message);
            }
        }
        return filteredMessages;
    }

    private void updateLuckyProgress() {
        luckEggBar.setVisibility(View.VISIBLE);

        // luckyProgress is a 0..1 fraction turned into percent and floored at 10. For example 0.05
        // gives 10 and 0.37 gives 37.
        int progress = (int) (luckyProgress * 100);
        progress = progress < 10 ? 10 : progress;
        luckEggBar.setProgress(progress);

        animationView.setVisibility(View.VISIBLE);
        animationView.stopAnimation();
        animationView.clearAnimation();

        // Levels 0 and 1 share an icon. Levels outside 0..5 leave the view stopped and cleared
        // with no new image.
        switch (currentMicIndex) {
            case 0:
            case 1:
                animationView.setImageResource(R.drawable.icon_lucky_m_1);
                break;
            case 2:
                animationView.setImageResource(R.drawable.icon_lucky_m_2);
                break;
            case 3:
                animationView.setImageResource(R.drawable.icon_lucky_m_3);
                break;
            case 4:
                animationView.setImageResource(R.drawable.icon_lucky_m_4);
                break;
            case 5:
                animationView.setImageResource(R.drawable.icon_lucky_m_5);
                break;
        }

    }

    private void updateUnreadBadge() {
        int unreadCount = CoreManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        // The badge shows only for a positive unread count.
        if (unreadCount > 0)
            roomBinding.bottomView.setMsgMarkVisible(true);
        else
            roomBinding.bottomView.setMsgMarkVisible(false);
    }

    private void showSenderInfo(boolean isRecoudsNull) {
        StatisticsUtils.onEvent(getContext(), "click_gift");
        String userId = "";
        if (customAttachment instanceof GiftAttachment) {
            GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
            // isRecoudsNull selects the sender uid, otherwise the target uid. Other attachment
            // types leave userId empty and no dialog opens.
            userId = isRecoudsNull ? giftAttachment.getGiftRecieveInfo().getUid() + "" :
                    giftAttachment.getGiftRecieveInfo().getTargetUid() + "";
        } else if (customAttachment instanceof MultiGiftAttachment) {
            MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) customAttachment;
            userId = multiGiftAttachment.getMultiGiftRecieveInfo().getUid() + "";
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserInfoDialog dialog = new UserInfoDialog(context, NumberUtils.parseLong(userId));
        dialog.show();
        dialog.createAllRoomPublicScreenButtonItems(context, userId);
    }

    private void updateBanner(FullBannerBean fullBean) {
        bannerView.setFullBannerBean(fullBean);
    }

    private void refreshQaCountdown() {
        // Without game info the countdown is stopped and nothing else is shown.
        if (qaGameInfo == null) {
            progressView.stop();
            return;
        }
        // A new QA user means the countdown of the previous one is stopped before restarting.
        if (qaGameInfo.getQaUid() != progressView.getUid()) {
            progressView.stop();
        }
        // A QA round lasts 20 seconds. With 15000 ms left, elapsed is 20 - 15 = 5 of 20.
        progressView.updateProgress(20 - (int) (qaGameInfo.getSurplusTime() / 1000), 20);
        progressView.setUid(qaGameInfo.getQaUid());
        progressView.setRun(false);
        progressView.startCount();
    }

    private void subscribeRoomMessages() {
        APPLog.d("requestRoomInfoSuccessView", "222");
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(new Consumer<List<ChatRoomMessage>>() {
            @Override
            public void accept(List<ChatRoomMessage> messages) throws Exception {
                if (messages.size() == 0)
                    return;

                for (int i = 0; i < messages.size(); i++) {
                    ChatRoomMessage message = messages.get(i);
                    // A null entry ends processing of the whole batch, including later messages.
                    if (message == null)
                        return;
                    if (message.getMsgType() == MsgTypeEnum.custom) {
                        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                        // Only custom messages of first type 3 or 12 are handled as gifts here.
                        if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
                            handleGiftMessage(message);
                        }
                    }
                }
            }
        }, this);
    }

    private void startRoomGame() {
        // Only the room owner or an admin may start a game.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            RoomGameConfVO conf = null;
            for (RoomGameConfVO roomGameConfVO : AvRoomDataManager.get().roomGameConfList) {
                if (roomGameConfVO.getId() == AvRoomDataManager.get().mServiceRoominfo.getRoomGameId()) {
                    conf = roomGameConfVO;
                    break;
                }
            }

            // With no config matching the room game id, nothing happens.
            if (conf == null)
                return;
            // Locked games or games costing 0 gold start directly. Otherwise the price is
            // confirmed and the game is bought.
            if (conf.getLock() || conf.getGold() == 0) {
                // Starting needs more than one user on mic, including the caller.
                if (AvRoomDataManager.get().getMicInCount() > 1) {
                    if (AvRoomDataManager.get().isMyOnMic()) {
                        // The in-game flag is set before the presenter starts the game. A game id
                        // of 0 means bottle, anything else survivor.
                        AvRoomDataManager.get().isGameIng = true;
                        if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 0) {
                            getPresenter().startBottleGame();
                            roomBinding.imageView9.setImageResource(R.drawable.game_bottle);
                        } else {
                            roomBinding.imageView9.setImageResource(R.drawable.game_survivor);
                            getPresenter().startSurviveGame();
                        }
                    } else
                        ToastUtils.showText(getString(R.string.game_mic_tips));
                } else
                    ToastUtils.showText(getString(R.string.game_mic_count_tips));
            } else {
                getDialogManager().showConfirmDialog(Html.fromHtml(getString(R.string.bug_room_game, conf.getGold() + "")), "", false,
                        new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                getPresenter().buyGame(AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() + "");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        } else {
            ToastUtils.showText(context.getString(R.string.game_start_tips));
        }
    }

    private void showMoreDialog() {
        if (MainActivity.shouldShowEjectGuide(context)) {
            // The flag is cleared before the delayed dialog, so the guide appears only once even
            // if the fragment goes away within the 2 s.
            SharedPreferencesUtils.put(context, "first_ejected", false);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonDialog commonDialog = new CommonDialog(context);
                    commonDialog.showOkCancelDialog(getContext().getString(R.string.tools_effect), getContext().getString(R.string.go_buy_cp_keep), getContext().getString(R.string.cancel), new CommonDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            getDialogManager().dismissDialog();
                            if (moreDialog == null) {
                                moreDialog = new MoreDialog(getContext(), roomUid);
                                moreDialog.setonMoreDialogItemClick(HomePartyFragment2.this);
                                // Clearing the field on dismiss makes the next confirm build a
                                // fresh dialog.
                                moreDialog.setOnDismissListener(di -> moreDialog = null);
                            }
                            if (!moreDialog.isShowing()) {
                                moreDialog.show();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }, 2000);

        }
    }

    private void startBottleCountdown(RoomGameBottleAttachment attachment) {
        AvRoomDataManager.get().isGameIng = true;
        // Any running countdown is cancelled so two timers never write to textView12 at the same
        // time.
        if (gameCountDownTimer != null) {
            gameCountDownTimer.cancel();
        }
        AvRoomDataManager.get().getMicPosition(attachment.getTriggerUid());
        roomBinding.textView12.setVisibility(View.VISIBLE);
        roomBinding.imageView23.setVisibility(View.GONE);
        // 3100 ms with 1000 ms ticks gives readings of about 3100, 2100 and 1100. Integer division
        // shows these as 3, 2, 1, and the extra 100 ms keeps tick jitter from showing 2 first.
        gameCountDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                roomBinding.textView12.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                roomBinding.textView12.setVisibility(View.GONE);
                // The bottle animation runs only when the parent pattern id is 1. Otherwise the
                // countdown just hides.
                if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                    playBottleRotateAnim(attachment);
                }

            }
        }.start();

    }

    /**
     * Returns true when the room owner is unknown. Otherwise it looks for an on-mic member whose
     * account equals the owner uid as text.
     */
    private boolean isOwnerOnMicOrUnknown(SparseArray<RoomQueueInfo> mMicQueueMemberMap) {
        UserInfo userInfo = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
        if (userInfo != null) {
            for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
                RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                    String uid = roomQueueInfo.mChatRoomMember.getAccount();
                    if ((userInfo.getUid() + "").equals(uid)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }

    }

    private void startSurvivorCountdown(RoomGameSurvivorAttachment attachment) {
        AvRoomDataManager.get().isGameIng = true;
        if (gameCountDownTimer != null) {
            gameCountDownTimer.cancel();
        }
        roomBinding.textView12.setVisibility(View.VISIBLE);
        roomBinding.imageView23.setVisibility(View.GONE);
        roomBinding.textView12.setVisibility(View.VISIBLE);
        // Same 3, 2, 1 countdown as the bottle game.
        gameCountDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                roomBinding.textView12.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                roomBinding.textView12.setVisibility(View.GONE);
                // The survivor animation runs only when the parent pattern id is 1.
                if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                    playSurvivorRotateAnim(attachment);
                }
            }
        }.start();

    }

    private void layoutMicAvatars() {
        List<Bitmap> avatarList = new ArrayList<>();
        Bitmap qaAvatar = null;
        for (String key : avatarBitmapCache.keySet()) {
            // Cache keys are uid strings, so the QA uid is turned into a string to match.
            // qaGameInfo must not be null here.
            if (!key.equals(qaGameInfo.getQaUid() + "")) {
                avatarList.add(avatarBitmapCache.get(key));
            } else {
                qaAvatar = avatarBitmapCache.get(key);
            }
        }
        avatarList.addAll(avatarBitmapCache.values());
        // Mic seats without a cached avatar get placeholders alternating male, female, male; a
        // zero or negative count adds none.
        int spaceCount = AvRoomDataManager.get().getMicInCount() - avatarBitmapCache.size();
        if (spaceCount > 0) {
            for (int i = 0; i < spaceCount; i++) {
                if (i % 2 == 0) {
                    avatarList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_register_male));
                } else {
                    avatarList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_register_female));
                }
            }
        }
        // The avatar of the current QA user is placed last in the list.
        if (qaAvatar != null) {
            avatarList.add(qaAvatar);
        }
        // Repeat count: fewer than 3 avatars gives 3, 3 to 5 give 2, 6 or more give 1.
        int loop = avatarList.size() >= 3 ? avatarList.size() < 6 ? 2 : 1 : 3;
        // Scroll offset is the row pitch (bottomMarginPx plus 2dp) times the row count minus one,
        // negated. With 4 avatars, loop 2 and a 6px pitch it is -(6 * (4*2 - 1)) = -42.
        int position = -((bottomMarginPx + UIUtil.dip2px(context, 2.0)) * (avatarList.size() * loop - 1));
        scrollPicker.setData(avatarList);
        scrollPicker.setOnSelectedListener(new cn.forward.androids.views.ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(cn.forward.androids.views.ScrollPickerView picker, int position) {

            }
        });
        //开始滚动
        scrollPicker.setSelectedPosition(0);
        if (ConfigUtil.LocaleHelper.isRtl()) {
            // In right-to-left layouts the scroll direction is mirrored by flipping the sign.
            position = -position;
        }

        scrollToMicPosition(position);
    }

    private void dismissTurntableInfo() {
        // Only acts on a dialog that exists and is showing.
        if (turntableInfoDialog != null && turntableInfoDialog.isShowing()) {
            turntableInfoDialog.startOutUser();
        }
    }

    private void requestPkData(){


        Map<String, String> params = RequestParams.newParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        params.put("type", "2");

        RxNetClient.getInstance().post(ApiUrls.getPkEjectListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomPkDialogData>>() {
            @Override
            public void onResponse(ServiceResult<RoomPkDialogData> serviceResult) {
                // On failure, or when onError fires, both PK lists keep their previous contents
                // and nothing is refreshed.
                if (serviceResult.isSuccess()) {
                    // Both lists are emptied before refilling, so a uid dropped from the response
                    // does not stay on its old team. Uids are stored as strings, so lookups must
                    // compare strings.
                    AvRoomDataManager.get().redPKList.clear();
                    AvRoomDataManager.get().bluePkList.clear();
                    for (int i = 0; i < serviceResult.getData().getRedList().size(); i++) {
                        AvRoomDataManager.get().redPKList.add("" + serviceResult.getData().getRedList().get(i).getUid());
                    }
                    for (int i = 0; i < serviceResult.getData().getBlueList().size(); i++) {
                        AvRoomDataManager.get().bluePkList.add("" + serviceResult.getData().getBlueList().get(i).getUid());
                    }
                    // This runs only after both teams are rebuilt, so the mic adapter never sees a
                    // half-filled pair of lists.
                    refreshMicAdapter();
                    // Special room types draw seats through microView, which needs its own full
                    // refresh besides the adapter.
                    if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                        roomBinding.microView.refreshAllMicItems();
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    private void openRedPacket(RedPacketParam param) {
        long now = System.currentTimeMillis();
        // ignore repeated taps within one second
        if (param != null && now - lastClickTime > 1000) {
            lastClickTime = now;
            getDialogManager().showProgressDialog(context, "");
            getPresenter().openRedPackage(param);
        }
    }

    private void onEggClick() {

        eggShown =false;
        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
        if (AvRoomDataManager.get().mServiceRoominfo != null) {

            rocketWater = rocketWater + 1;
            currentMicIndex++;
            // Each click raises currentMicIndex by one, and the egg is switched off once it passes
            // 5. From 5, one click gives 6 and hides it. refreshEggView runs after the flag is
            // set, so it sees the new state.
            if (currentMicIndex > 5) {

                AvRoomDataManager.get().mServiceRoominfo.setShowEgg(false);
            }
            refreshEggView();
        } else {
            if (eggLayout != null) {
                eggLayout.setVisibility(View.GONE);
            }
        }
    }

    private void handleTurntableMessage(RoomTurntableAttachment attachment) {
        TurntableDetails turntableBean = attachment.getTurntableDetails();
        try {
            // Codes not listed here are ignored. Any exception thrown while handling is caught and
            // dropped, leaving the dialogs as they were.
            switch (attachment.getFirst()) {
                case CustomAttachment.CUSTOM_MSG_HEADER_CREATE_TUANTABLE:
                    turntableDetail(turntableBean);
                    break;
                // With the info dialog open it is updated in place. Otherwise the details are kept
                // in turntableDetails and posted.
                case CustomAttachment.CUSTOM_MSG_HEADER_JOIN_TUANTABLE:
                    if (turntableInfoDialog != null && turntableInfoDialog.isShowing()) {
                        turntableDetail(turntableBean);
                    } else {
                        turntableDetails = turntableBean;
                        postTurntableDetails();
                    }
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_START_TUANTABLE:
                    dismissTurntableInfo();


                    //隐藏转盘中图标

                    EventBus.getDefault().post(new Op.HideTurntableState(""));


                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_CLOSE_TUANTABLE:
                    closeTurntableSuccess();
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_OUT_TUANTABLE:
                    if (turntableInfoDialog != null && turntableInfoDialog.isShowing()) {
                        turntableInfoDialog.outUser(turntableBean.getNick(), turntableBean.getAvatar(), turntableBean.getUid());
                    }
                    break;
                // The win dialog appears only if the info dialog is open, but
                // closeTurntableSuccess runs either way.
                case CustomAttachment.CUSTOM_MSG_HEADER_WIN_TUANTABLE:
                    if (turntableInfoDialog != null && turntableInfoDialog.isShowing()) {
                        showTurntableWin(turntableBean.getAvatar(), turntableBean.getNick(), turntableBean.getPond(), turntableBean.getInitiatorUid());
                    }
                    closeTurntableSuccess();
                    break;
            }
        } catch (Exception e) {
        }

    }

    private void refreshCarousel() {
        bannerAdapter2.removePkPage();
        // Looping is enabled only with at least two items. It is re-checked after every refresh
        // because the item count may change.
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        roomBinding.bannerPager2.notifyDataChanged();
        updateCarouselVisibility();
    }

    //刷新CP显示
    private void refreshCpMicUp(String captain2Account, int type) {
        String currentUid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());

        // This acts only when the current user is captain2Account and type is 0. Both are compared
        // as strings.
        if (captain2Account.equals(currentUid) && type == 0) {

            UserInfo captain = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (ListUtil.isEmpty(captain.getCpList())) {

                return;
            }

            for (String account : captain.getCpList()) {
                // The user's own uid may appear in the CP list and is skipped.
                if (account.equals(captain.getUid() + "")) {
                    continue;
                }
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(account);

                // Only partners who currently hold a queue entry with a member get a banner and a
                // cpUpMic call, one per matching partner.
                if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                    FullBannerBean msg = new FullBannerBean();
                    msg.setType(4);
                    msg.setMyAvatar(captain.getAvatar());
                    msg.setTaAvatar(roomQueueInfo.mChatRoomMember.getAvatar());
                    List<RelationshipUserCurrent> data = captain.getCpData();
                    // Level and keepsake come from the matching CP entry, and the last match wins.
                    // With no match they keep the bean's defaults.
                    for (RelationshipUserCurrent bean : data) {
                        if (account.equals("" + bean.getCpUserData().getUid())) {
                            msg.setLevel(bean.getGrade());
                            msg.setKeepsakeShow(bean.getUseKeepsakeShow());
                        }
                    }
                    msg.setName(captain.getNick());
                    msg.setTaName(roomQueueInfo.mChatRoomMember.getNick());
                    updateBanner(msg);

                    // The call reuses the level and keepsake set on msg, so the server notice
                    // matches the local banner.
                    CoreManager.getCore(IRoomCore.class).cpUpMic(String.valueOf(AvRoomDataManager.get().mServiceRoominfo.getRoomId()),
                            currentUid, account, captain.getNick(), roomQueueInfo.mChatRoomMember.getNick(),
                            captain.getAvatar(), roomQueueInfo.mChatRoomMember.getAvatar(), msg.getKeepsakeShow(),
                            msg.getLevel());

                }
            }
        }
    }

    private void refreshCarouselPrev() {
        bannerAdapter2.removeRoomPkPage();
        // Same sequence as refreshCarousel, after stepping back.
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        roomBinding.bannerPager2.notifyDataChanged();
        updateCarouselVisibility();
    }

    private void setRoomActNum(int actNum) {
        this.activityCount = actNum;
        // The count shows exactly only in the range 1 to 99, so 42 shows "42" and 150 shows "99+".
        String actNumStr = "99+";
        // Owners and admins always get the animated entry, even at zero. Other users get it only
        // when the count is positive, and the static icon otherwise.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {

            SVGUtil.playLocalSvg("room/activity_rukou.svga", context, roomBinding.svgaView6);
            if (actNum > 0) {
                roomBinding.textView21.setVisibility(View.VISIBLE);
                if (actNum <= 99) {
                    actNumStr = actNum + "";
                }
                roomBinding.textView21.setText(actNumStr);
            } else {
                roomBinding.textView21.setVisibility(View.GONE);
            }
        } else {

            if (actNum > 0) {

                roomBinding.textView21.setVisibility(View.VISIBLE);
                if (actNum <= 99) {
                    actNumStr = actNum + "";
                }
                roomBinding.textView21.setText(actNumStr);
                SVGUtil.playLocalSvg("room/activity_rukou.svga", context, roomBinding.svgaView6);
            } else {

                roomBinding.textView21.setVisibility(View.GONE);
                roomBinding.svgaView6.setImageResource(R.drawable.ic_room_act);
            }
        }
    }

    private void refreshCarouselNext() {
        bannerAdapter2.removeTypeThreePage();
        // Same sequence as refreshCarousel, after stepping forward.
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        roomBinding.bannerPager2.notifyDataChanged();
        updateCarouselVisibility();
    }

    /**
     * pk结果
     */
    private void showPkResult(RoomPkResultAttachment data) {
        refreshCarousel();
        pkDetails = null;
        if (pkDetailDialog != null) {
            pkDetailDialog.dismiss();
        }
        // Types 1 and 2 show the win dialog and 0 shows the draw dialog. Any other type still
        // clears pkDetails and closes the detail dialog, but shows nothing.
        if (1 == data.getType() || 2 == data.getType()) {
            // Result dialogs are built on first use and reused. show is skipped when already
            // visible, and the data is set on every call.
            if (pkWinDialog == null) {
                pkWinDialog = new PKWinDialog(context);
            }
            if (!pkWinDialog.isShowing()) {
                pkWinDialog.show();
            }
            pkWinDialog.setData(data);
        } else if (data.getType() == 0) {//平局
            if (pkDrawDialog == null) {
                pkDrawDialog = new PKDrawDialog(context);
            }
            if (!pkDrawDialog.isShowing()) {
                pkDrawDialog.show();
            }
            pkDrawDialog.setData(data);
        }
    }

    private void updateBossView() {

        // With no boss at all, the animation is stopped only if visible and the slot narrows to
        // 29dp. The Glide load is cleared before the default image so a pending avatar load cannot
        // replace it.
        if (AvRoomDataManager.get().getBossInfo() == null || !AvRoomDataManager.get().getBossInfo().isHaveBossOrSBoss()) {
            if (roomBinding.svgaView7.getVisibility() == View.VISIBLE) {
                roomBinding.svgaView7.stopAnimation(true);
            }
            roomBinding.layout21.getLayoutParams().width = ScreenUtil.dip2px(29);
            roomBinding.svgaView7.setVisibility(View.GONE);
            roomBinding.imageView3.setVisibility(View.VISIBLE);
            GlideApp.with(context).clear(roomBinding.avatarImage6);
            roomBinding.avatarImage6.setImageResource(R.drawable.boss_def);
            return;
        }



        // A super boss (uid above 0) takes priority and widens the slot to 44dp with an animation.
        // Otherwise the room boss avatar uses the 29dp layout.
        if (AvRoomDataManager.get().getBossInfo().getsBossUid() > 0) {

            roomBinding.layout21.getLayoutParams().width = ScreenUtil.dip2px(44);
            roomBinding.imageView3.setVisibility(View.GONE);
            roomBinding.svgaView7.setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg("room/sboss_bg_small.svga", context, roomBinding.svgaView7);
            ImageLoadUtils.loadAvatarWithSuffix(context, AvRoomDataManager.get().getBossInfo().getsBossAva(), roomBinding.avatarImage6, AppConfig.thumbSuffix48);
        } else {

            roomBinding.layout21.getLayoutParams().width = ScreenUtil.dip2px(29);
            roomBinding.imageView3.setVisibility(View.VISIBLE);
            roomBinding.svgaView7.setVisibility(View.GONE);
            ImageLoadUtils.loadAvatarWithSuffix(context, AvRoomDataManager.get().getBossInfo().getRoomBossAva(), roomBinding.avatarImage6, AppConfig.thumbSuffix48);
        }
    }

    private void refreshCarouselLast() {
        bannerAdapter2.removeVotePage();
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        // Same sequence as refreshCarousel, after moving to the last item.
        roomBinding.bannerPager2.notifyDataChanged();
        updateCarouselVisibility();
    }

    /**
     * 更新Pk分数
     */
    private void updatePkScore(RoomPkScoreAttachment data) {
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            // The score event is posted before the dialog check, so subscribers receive it even
            // when the detail dialog is closed.
            EventBus.getDefault().post(data);
            long myUid = AvRoomDataManager.get().mServiceRoominfo.getUid();
            if (pkDetailDialog != null && pkDetailDialog.isShowing()) {
                // The first argument is true when the score's uid equals this room's uid.
                pkDetailDialog.updateScore(myUid == data.getUid(), data.getLeftScore(), data.getRightScore(), data.getLeftRank(), data.getRightRank());
            }
        }
    }

    private void refreshCarouselFirst() {
        bannerAdapter2.removeTypeTwoPage();
        roomBinding.bannerPager2.setInfiniteLoop(bannerAdapter2.getPageTypes().size() > 1);
        // Same sequence as refreshCarousel, after moving to the first item.
        roomBinding.bannerPager2.notifyDataChanged();
        updateCarouselVisibility();
    }

    private void handlePkFull(RoomPkFullAttachment data) {
        // The banner is refreshed before subscribers get the full event, and the detail request
        // follows.
        refreshBanner();
        EventBus.getDefault().post(data);
        getPresenter().getRoomPkDetail();
    }

    private void refreshRoomInfo(){

        RoomInfo mRoomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (mRoomInfo != null) {
            totalWealth=mRoomInfo.getTotalWealth();

            rocketWater=mRoomInfo.getRocketWater();

            selectedIndex=mRoomInfo.getRocketTime();
            // Rocket grade is parsed only when non-empty. Blast grade is parsed without that
            // check.
            if (!TextUtils.isEmpty(mRoomInfo.getRocketGrade()))currentMicIndex=Integer.parseInt(mRoomInfo.getRocketGrade());
            int rocketGrade = Integer.parseInt(mRoomInfo.getBlastGrade());
            selectedIndex2=rocketGrade;
            // A positive blast grade overrides the rocket grade in currentMicIndex and starts the
            // lucky animation.
            if(rocketGrade>0){
                currentMicIndex=rocketGrade;
                playLuckyAnimation(rocketGrade, "", false);
            }
            wealthText.setText(StringUtils2.formatCount(mRoomInfo.getTotalWealth()));

            if (mRoomInfo.getWeekSupportTop() != null && mRoomInfo.getWeekSupportTop().size() > 0) {
                ImageLoadUtils.loadAvatarWithSuffix(context, mRoomInfo.getWeekSupportTop().get(0), roomBinding.avatarImage7, AppConfig.thumbSuffix48);
                roomBinding.imageView13.setVisibility(View.VISIBLE);
                // Up to three top supporters are filled. Slots beyond the list size are not hidden
                // here.
                if (mRoomInfo.getWeekSupportTop().size() > 1) {
                    roomBinding.imageView14.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(context, mRoomInfo.getWeekSupportTop().get(1), roomBinding.avatarImage8, AppConfig.thumbSuffix48);
                }
                if (mRoomInfo.getWeekSupportTop().size() > 2) {
                    roomBinding.imageView15.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(context, mRoomInfo.getWeekSupportTop().get(2), roomBinding.avatarImage9, AppConfig.thumbSuffix48);
                }
            }
            // Stopping first restarts the flipper even if it was already running.
            contributeFlipper.stopFlipping();
            contributeFlipper.startFlipping();

            refreshEggView();
        }

    }

    private void handlePkStart(RoomPkStartAttachment data) {
        // The detail request is issued before the event is posted and the detail view opened.
        getPresenter().getRoomPkDetail();
        EventBus.getDefault().post(data);
        showPkDetail();
        refreshBanner();
    }

    private void updateCarouselVisibility() {
        // The pager is hidden whenever the adapter is empty.
        if (bannerAdapter2.getPageTypes().size() > 0) {
            roomBinding.bannerPager2.setVisibility(View.VISIBLE);
        } else {
            roomBinding.bannerPager2.setVisibility(View.GONE);
        }
    }

    /**
     * When the bottom layout opens and the user is not on mic, the music view is hidden, the
     * player is reset and isShowMusic is cleared.
     */
    private void onMicStateChanged(boolean bottomLayoutOpen, int currentMicPosition) {
        // The mic charm ranking is requested for every mic change, but only when the room has that
        // feature.
        if (AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
            // 房间麦上人有魅力值排行榜
            getMvpPresenter().getRoomMicCharm(currentMicPosition);
        }

        if (bottomLayoutOpen) {
            if (!AvRoomDataManager.get().isMyOnMic()) {
                roomBinding.svgaView5.setVisibility(View.GONE);
                if (musicPlayerView != null) {
                    musicPlayerView.resetPlayer();
                }
                AvRoomDataManager.get().isShowMusic = false;
            }
        } else {
            // The stored "room_music_open" preference can only switch isShowMusic on here, never
            // off.
            boolean isShowMusic = (Boolean) SharedPreferencesUtils.get(mContext, "room_music_open", Boolean.FALSE);
            if (isShowMusic) {
                AvRoomDataManager.get().isShowMusic = true;
            }
            // The music view is shown only to a user who is on mic with music enabled.
            if (AvRoomDataManager.get().isMyOnMic() && AvRoomDataManager.get().isShowMusic) {
                roomBinding.svgaView5.setVisibility(View.VISIBLE);
            }
        }
        if (!AvRoomDataManager.get().isRoomOwner()) {
            if (bottomLayoutOpen) {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    // 房主上麦
                }
            } else {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    // 房主在麦
                } else {
                    // 房主下麦
                }
            }
        }
    }

    /**
     * Room types 10 to 13 each get their own background image. Any other type hides the view, and
     * resource 0 clears the image so the previous background does not stay.
     */
    private void updateRoomTypeBackground() {
        if (AvRoomDataManager.get().roomType == 12) {
            roomBinding.svgaView4.setImageResource(R.drawable.ic_room_sing_bg);
            roomBinding.svgaView4.setVisibility(View.VISIBLE);
        } else if (AvRoomDataManager.get().roomType == 13) {
            roomBinding.svgaView4.setImageResource(R.drawable.ic_room_football_bg);
            roomBinding.svgaView4.setVisibility(View.VISIBLE);
        } else if (AvRoomDataManager.get().roomType == 11) {
            roomBinding.svgaView4.setImageResource(R.drawable.ic_room_birthday_bg);
            roomBinding.svgaView4.setVisibility(View.VISIBLE);
        } else if (AvRoomDataManager.get().roomType == 10) {
            roomBinding.svgaView4.setImageResource(R.drawable.ic_room_cp_bg);
            roomBinding.svgaView4.setVisibility(View.VISIBLE);
        } else {
            roomBinding.svgaView4.setVisibility(View.GONE);
            roomBinding.svgaView4.setImageResource(0);
        }
    }

    /**
     * Releases the message and mic views and detaches the music player's listeners. The bottom
     * view listener is set to null so the bottom view no longer calls back into this fragment.
     */
    private void releaseViews() {
        roomBinding.messageView.release();
        roomBinding.microView.releaseViews();
        if (musicPlayerView != null) {
            musicPlayerView.detachListeners();
        }
        if (roomBinding.bottomView != null) {
            roomBinding.bottomView.setBottomViewListener(null);
        }
    }

    /**
     * The mic button has three states. Without a current room, or while in the audience role, it
     * is disabled and shown closed. Otherwise it is enabled and shown open unless muted.
     */
    /** The mic button shows the user's mic state again (the room's online count changed). */
    public void resetMicState() {
        updateMicButton();
    }

    private void updateMicButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            roomBinding.bottomView.setMicBtnEnable(false);
            roomBinding.bottomView.setMicBtnOpen(false);
        } else {
            if (RtcEngineManager.get().isAudienceRole) {

                APPLog.d("mic_btn", "RtcEngineManager.get().isAudienceRole = " + RtcEngineManager.get().isAudienceRole);

                roomBinding.bottomView.setMicBtnEnable(false);
                roomBinding.bottomView.setMicBtnOpen(false);
            } else {

                APPLog.d("mic_btn", "RtcEngineManager.get().isMute = " + RtcEngineManager.get().isMute);

                if (RtcEngineManager.get().isMute) {
                    roomBinding.bottomView.setMicBtnEnable(true);
                    roomBinding.bottomView.setMicBtnOpen(false);
                } else {
                    roomBinding.bottomView.setMicBtnEnable(true);
                    roomBinding.bottomView.setMicBtnOpen(true);
                }
            }
        }
    }

    private void initGameView() {
        // 游戏控制
        roomBinding.recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
        gameAdapter = new RoomGameAdapter(R.layout.layout_room_game_item_view);
        roomBinding.recyclerView1.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The game list closes on every item tap, even when the item turns out to be null.
                roomBinding.linearLayout10.setVisibility(View.GONE);
                RoomGameConfVO roomGameConfVO = gameAdapter.getItem(position);
                if (roomGameConfVO != null) {
                    // Items that are locked or cost nothing switch the game right away. Any other
                    // item first asks for confirmation of its gold price and then buys it.
                    if (roomGameConfVO.getLock() || roomGameConfVO.getGold() <= 0) {
                        getMvpPresenter().changeGame(roomGameConfVO.getId() + "");
                    } else {
                        getDialogManager().showTitledOkCancelDialog(Html.fromHtml(getString(R.string.bug_room_game, roomGameConfVO.getGold() + "")), "", false, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                getMvpPresenter().buyGame(roomGameConfVO.getId() + "");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }
                }
            }
        });

        roomBinding.linearLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a game is running, the game list cannot be opened or closed.
                if(AvRoomDataManager.get().isGameIng){
                    ToastUtils.showText(mContext.getString(R.string.wait_game_result));
                }else {
                    if (roomBinding.linearLayout10.getVisibility() != View.VISIBLE) {
                        roomBinding.linearLayout10.setVisibility(View.VISIBLE);
                    } else {
                        roomBinding.linearLayout10.setVisibility(View.GONE);
                    }
                    // The adapter is refreshed on every toggle, so the items redraw each time the
                    // list is shown.
                    gameAdapter.notifyDataSetChanged();
                }
            }
        });
        roomBinding.giftAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "room_game_tips" flag is cleared on every tap, even while a game is running.
                // The animation is stopped and the game started only when no game is in progress.
                SharedPreferencesUtils.put(mContext, "room_game_tips", Boolean.FALSE);
                if (!AvRoomDataManager.get().isGameIng) {
                    roomBinding.giftAnimationView.stopAnimation(true);
                    roomBinding.giftAnimationView.setVisibility(View.GONE);
                    startRoomGame();
                }
            }
        });

        roomBinding.dividerView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-second debounce. The timestamp is updated before the game-running and
                // permission checks, so a rejected tap also starts a new window.
                if (System.currentTimeMillis() - lastClickTime2 < 2000) {
                    return;
                }
                lastClickTime2 = System.currentTimeMillis();
                if (AvRoomDataManager.get().isGameIng) {
                    return;
                }
                if (!AvRoomDataManager.get().isRoomAdmin() && !AvRoomDataManager.get().isRoomOwner()) {
                    ToastUtils.showAppResource(R.string.game_start_tips);
                    return;
                }else {
                    // When gameNeedNext is set and the room game id is 1, a confirmation dialog
                    // leads to surviveNext instead of starting a new game.
                    if (AvRoomDataManager.get().gameNeedNext && (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 1)) {
                        getDialogManager().showOkCancelDialog(getString(R.string.clear_data_tips), false, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                getMvpPresenter().surviveNext();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        startRoomGame();
                    }
                }
            }
        });
        roomBinding.textView18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    // The next round needs more than one member on mic, and the caller must be one
                    // of them. Non-admins who are not the owner get no feedback.
                    if (AvRoomDataManager.get().getMicInCount() > 1) {
                        if (AvRoomDataManager.get().isMyOnMic()) {
                            getDialogManager().showOkCancelDialog(getString(R.string.clear_data_tips), false, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    getMvpPresenter().surviveNext();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            ToastUtils.showText(getString(R.string.game_mic_tips));
                        }
                    } else {
                        ToastUtils.showText(getString(R.string.game_mic_count_tips));
                    }
                }
            }
        });

        // Runs after all listeners are attached, so the first layout refresh already has a working
        // game list and buttons.
        refreshGameLayout();
    }

    /**
     * Caches the question-game views and registers this fragment as the click listener for five of
     * them. It needs mView and roomBinding to be set first.
     */
    private void bindRoomViews() {
        // 70dp is converted to pixels once, when the views are bound, rather than on every use.
        bottomMarginPx = UIUtil.dip2px(mContext, 70.0);
        voteLayout = mView.findViewById(R.id.rl_vote);
        qaNextView = mView.findViewById(R.id.tv_qa_next);
        gamePanelView = mView.findViewById(R.id.rl_qa_game_in);
        animLayout = mView.findViewById(R.id.ll_anim);
        qaStartLayout = mView.findViewById(R.id.tv_qa_start);
        qaStartButtonLayout = mView.findViewById(R.id.ll_qa_s);
        qaStartInfoLayout = mView.findViewById(R.id.rl_qa_start_info);
        //游戏布局
        qaGameSecondLayout = mView.findViewById(R.id.rl_qa_game);
        qaGameLayout = mView.findViewById(R.id.rl_qa_game);
        qaGameResultLayout = mView.findViewById(R.id.rl_qa_game_result);
        qaQuestionText = (TextView) mView.findViewById(R.id.tv_qa_c);
        qaLikeLayout = mView.findViewById(R.id.ll_like);
        qaGameNumText = (TextView) mView.findViewById(R.id.tv_qa_game_num);
        qaCloseText = (TextView) mView.findViewById(R.id.tv_qa_close);
        progressView = (CompletedView) mView.findViewById(R.id.cv_p);
        // 问答游戏第二列
        qaGameSecondColumn = mView.findViewById(R.id.rl_qa_game_second);
        // 问答游戏第一列
        qaGameFirstColumn = mView.findViewById(R.id.rl_qa_game_first);
        // 问答游戏第三列
        qaGameThirdLayout = mView.findViewById(R.id.rl_qa_game_third);
        imageView = (ImageView) mView.findViewById(R.id.qa_game_second);
        qaFirstAvatarImage = (ImageView) mView.findViewById(R.id.qa_game_first);
        qaThirdAvatarImage = (ImageView) mView.findViewById(R.id.qa_game_third);
        seat2ScoreText = (TextView) mView.findViewById(R.id.tv_game_like_second);
        seat2NickText = (TextView) mView.findViewById(R.id.tv_qa_game_nick_second);
        firstLikeText = (TextView) mView.findViewById(R.id.tv_game_like_first);
        firstNickText = (TextView) mView.findViewById(R.id.tv_qa_game_nick_first);
        seat3ScoreText = (TextView) mView.findViewById(R.id.tv_game_like_third);
        seat3NickText = (TextView) mView.findViewById(R.id.tv_qa_game_nick_third);
        likeText = (TextView) mView.findViewById(R.id.tv_game_like);
        qaLikeText = (TextView) mView.findViewById(R.id.tv_qa_vote);
        gameEndText = (TextView) mView.findViewById(R.id.tv_game_end);
        qaZImageView = (ImageView) mView.findViewById(R.id.iv_room_qa_z);
        qaCloseText.setOnClickListener(this);
        qaStartLayout.setOnClickListener(this);
        qaNextView.setOnClickListener(this);
        voteLayout.setOnClickListener(this);
        roomBinding.layout21.setOnClickListener(this);
    }

    /**
     * Turns rocketWater into the fill ratio of the band between two consecutive WarLevels
     * thresholds chosen by currentMicIndex (1 to 5). For example, with band limits 100 and 200 and
     * rocketWater 150, the ratio is 0.5. Any other index leaves the ratio at 0.
     */
    private void updateProgressRatio() {
        luckyProgress = 0.0f;
        float p = 0.0f;
        if (currentMicIndex == 1) {
            p = (float) (rocketWater - WarLevels.WAR_START) / (float) (WarLevels.WAR_2 - WarLevels.WAR_START);
        } else if (currentMicIndex == 2) {
            p = (float) (rocketWater - WarLevels.WAR_2) / (float) (WarLevels.WAR_3 - WarLevels.WAR_2);
        } else if (currentMicIndex == 3) {
            p = (float) (rocketWater - WarLevels.WAR_3) / (float) (WarLevels.WAR_4 - WarLevels.WAR_3);
        } else if (currentMicIndex == 4) {
            p = (float) (rocketWater - WarLevels.WAR_4) / (float) (WarLevels.WAR_5 - WarLevels.WAR_4);
        } else if (currentMicIndex == 5) {
            p = (float) (rocketWater - WarLevels.WAR_5) / (float) (WarLevels.WAR_6 - WarLevels.WAR_5);
        }

        // Ratios of 0.01 or less, including negative ones when rocketWater is below the band
        // start, are stored as 0. There is no upper bound, so a value past the band's end gives
        // more than 1.
        if (p > 0.01) {
            luckyProgress = p;
        } else {
            luckyProgress = 0.0f;
        }
    }

    /**
     * Builds micMemberList in a fixed order. The room owner comes first, but only when not on a
     * mic, and is given mic position -1. Mic seats follow in ascending position order, because
     * SparseArray keeps its keys sorted.
     */
    private void buildMicMemberList(SparseArray<RoomQueueInfo> micMap, ChatRoomMember selectedChatRoomMember) {
        List<MicMemberInfo> micMemberInfos = new ArrayList<>();
        // 先添加房主
        if (!isOwnerOnMicOrUnknown(micMap)) {
            UserInfo userInfoCacheBean = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setRoomOwnner(true);
            micMemberInfo.setNick(userInfoCacheBean.getNick());
            micMemberInfo.setAvatar(userInfoCacheBean.getAvatar());
            micMemberInfo.setMicPosition(-1);
            micMemberInfo.setUid(userInfoCacheBean.getUid());
            micMemberInfos.add(micMemberInfo);
        }

        for (int i = 0; i < micMap.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            // keyAt(i) is the mic position. The value can be looked up by key here because the key
            // comes from the same array.
            RoomQueueInfo roomQueueInfo = micMap.get(micMap.keyAt(i));
            ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
            // A seat is listed only when its member has a non-empty account, nick and avatar.
            // Seats that are empty or only partly filled are skipped silently.
            if (mChatRoomMember != null) {
                String account = mChatRoomMember.getAccount();
                if (!TextUtils.isEmpty(account)) {
                    if (!TextUtils.isEmpty(mChatRoomMember.getNick())) {
                        if (!TextUtils.isEmpty(mChatRoomMember.getAvatar())) {
                            if (!AvRoomDataManager.get().isOwner(account)) {
                                // selectedMicMember is assigned before its fields are filled. It
                                // is the same object that gets added below, so it ends up
                                // complete. When nothing matches, the previous selection is kept.
                                if (selectedChatRoomMember != null && selectedChatRoomMember.getAccount().equals(account)) {
                                    selectedMicMember = micMemberInfo;
                                }
                                if (AvRoomDataManager.get().isRoomOwner(account)) {
                                    micMemberInfo.setRoomOwnner(true);
                                }
                                micMemberInfo.setRoomInvisible(roomQueueInfo.roomInvisible);
                                micMemberInfo.setNick(mChatRoomMember.getNick());
                                micMemberInfo.setAvatar(mChatRoomMember.getAvatar());
                                micMemberInfo.setMicPosition(micMap.keyAt(i));
                                // The uid comes from parsing the account string.
                                micMemberInfo.setUid(NumberUtils.parseLong(account));
                                micMemberInfos.add(micMemberInfo);
                            }
                        }
                    }
                }
            }
        }
        this.micMemberList = micMemberInfos;
    }

    private void refreshGameLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roomBinding.messageView.getLayoutParams();
        //------------------------游戏status
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            // Parent pattern 1 is game mode. Every other pattern, and missing room info, takes the
            // branches that hide all game views.
            if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                layoutParams.topMargin = 0;
                //游戏模式
                roomBinding.imageView8.setVisibility(View.VISIBLE);
                roomBinding.imageView9.setVisibility(View.VISIBLE);
                roomBinding.dividerView2.setVisibility(View.VISIBLE);
                // Only the owner or an admin gets the game controls. Other users only see the
                // board.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    roomBinding.redPackageLayout.setVisibility(View.VISIBLE);
                    roomBinding.imageView23.setVisibility(View.VISIBLE);
                    roomBinding.linearLayout5.setVisibility(View.VISIBLE);
                    // The animated game tip shows until the "room_game_tips" preference is set to
                    // false; it defaults to showing.
                    boolean mGameTips = (boolean) SharedPreferencesUtils.get(context, "room_game_tips", true);
                    if (mGameTips) {
                        roomBinding.giftAnimationView.setVisibility(View.VISIBLE);
                        roomBinding.giftAnimationView.startAnimation();
                    }
                    if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 1) {
                        roomBinding.textView18.setVisibility(View.VISIBLE);
                    } else {
                        roomBinding.textView18.setVisibility(View.GONE);
                    }
                } else {
                    roomBinding.linearLayout10.setVisibility(View.GONE);
                    roomBinding.imageView23.setVisibility(View.GONE);
                    roomBinding.textView18.setVisibility(View.GONE);
                    roomBinding.linearLayout5.setVisibility(View.GONE);
                }
                int width = ScreenUtil.getDisplayWidth();
                ViewGroup.LayoutParams params = roomBinding.imageView8.getLayoutParams();
                // The board height scales with screen width from a 375-wide design at 240 tall.
                // The multiply comes first so integer division keeps precision. Example: width
                // 1080 gives 240 * 1080 / 375 = 691.
                int mHeight = 240 * width / 375;
                params.height = mHeight;
                // Game id 0 is the bottle game and id 1 the survivor game. Any other id keeps
                // whatever images were set before.
                if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 0) {
                    roomBinding.imageView9.setImageResource(R.drawable.game_bottle_fg);
                    roomBinding.imageView10.setImageResource(R.drawable.game_bottle_min);
                    roomBinding.textView18.setVisibility(View.GONE);
                    roomBinding.textView19.setText(getString(R.string.game_bottle));
                    roomBinding.linearLayout5.setBackgroundResource(R.drawable.shape_game_bottle);
                    // The bottle game never waits on a next round, so the flag is reset here.
                    AvRoomDataManager.get().gameNeedNext = false;

                } else if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 1) {
                    roomBinding.linearLayout5.setBackgroundResource(R.drawable.shape_game_survivor);
                    roomBinding.imageView10.setImageResource(R.drawable.game_survivor_min);
                    roomBinding.textView19.setText(getString(R.string.game_survivor));
                    if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                        roomBinding.textView18.setVisibility(View.VISIBLE);
                    } else {
                        roomBinding.textView18.setVisibility(View.GONE);
                    }
                    roomBinding.imageView9.setImageResource(R.drawable.game_survivor_fg);
                }
                updateGameList();
            } else {
                // Outside game mode the message list is pushed down 20 dp. The round timer is
                // cancelled so it cannot fire into hidden views.
                layoutParams.topMargin = UIUtil.dip2px(context, 20.0);
                AvRoomDataManager.get().gameNeedNext = false;
                if (gameCountDownTimer != null) {
                    gameCountDownTimer.cancel();
                }
                roomBinding.textView12.setVisibility(View.GONE);
                roomBinding.imageView8.setVisibility(View.GONE);
                roomBinding.textView18.setVisibility(View.GONE);
                roomBinding.redPackageLayout.setVisibility(View.GONE);
                roomBinding.imageView9.setVisibility(View.GONE);
                roomBinding.dividerView2.setVisibility(View.GONE);
                roomBinding.imageView9.clearAnimation();
                roomBinding.imageView23.setVisibility(View.GONE);

                // Per-seat game state markers belong only to game mode; null entries are skipped.
                if (roomBinding.microView.getUserGameStateViews() != null) {
                    for (int j = 0; j < roomBinding.microView.getUserGameStateViews().size(); j++) {
                        ImageView imageView = roomBinding.microView.getUserGameStateViews().get(j);
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            layoutParams.topMargin = UIUtil.dip2px(context, 20.0);
            AvRoomDataManager.get().gameNeedNext = false;
            if (gameCountDownTimer != null) {
                gameCountDownTimer.cancel();
            }
            roomBinding.textView12.setVisibility(View.GONE);
            roomBinding.imageView8.setVisibility(View.GONE);
            roomBinding.textView18.setVisibility(View.GONE);
            roomBinding.redPackageLayout.setVisibility(View.GONE);
            roomBinding.imageView9.setVisibility(View.GONE);
            roomBinding.dividerView2.setVisibility(View.GONE);
            roomBinding.imageView9.clearAnimation();
            roomBinding.imageView23.setVisibility(View.GONE);

            if (roomBinding.microView.getUserGameStateViews() != null) {
                for (int j = 0; j < roomBinding.microView.getUserGameStateViews().size(); j++) {
                    ImageView imageView = roomBinding.microView.getUserGameStateViews().get(j);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    private void refreshQaGameView() {
        // The action text is hidden on every refresh, whatever branch runs below.
        qaCloseText.setVisibility(View.INVISIBLE);
        // The panel shows only once a Q&A game has been created. Otherwise the hint layout is
        // hidden at the end.
        if (qaGameInfo != null && qaGameInfo.isCrate()) {
            qaGameLayout.setVisibility(View.VISIBLE);
            qaGameResultLayout.setVisibility(View.GONE);
            // A running game without an asker avatar is treated like a game that has not started.
            if (qaGameInfo.isRun() && qaGameInfo.getQaAvatar() != null && !qaGameInfo.getQaAvatar().isEmpty()) {
                qaLikeLayout.setVisibility(View.VISIBLE);
                qaStartInfoLayout.setVisibility(View.GONE);
                qaStartButtonLayout.setVisibility(View.GONE);
                gamePanelView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageFit(context.getApplicationContext(), qaGameInfo.getQaAvatar(), qaAvatarView);
                qaGameNumText.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                // Arabic locales read the separate Arabic question text.
                if (ConfigUtil.LocaleHelper.isArabic()) {
                    qaQuestionText.setText(qaGameInfo.getProblemA());
                } else {
                    qaQuestionText.setText(qaGameInfo.getProblem());
                }
                qaQuestionText.setVisibility(View.VISIBLE);
                likeText.setVisibility(View.VISIBLE);
                likeText.setText("" + qaGameInfo.getUpNum());
                // Speed is zero-based, so speed 0 of 5 questions shows "1/5".
                qaGameNumText.setText((qaGameInfo.getSpeed() + 1) + "/" + qaGameInfo.getTotal());
                // The current asker cannot like their own question, so the like button is hidden
                // for them.
                if (qaGameInfo.getQaUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    micLayout.setVisibility(View.GONE);
                    qaNextView.setVisibility(View.VISIBLE);
                } else {
                    micLayout.setVisibility(View.VISIBLE);
                    // Once liked, the heart icon is hidden and the button is greyed out.
                    if (qaGameInfo.isUp()) {
                        imageView5.setVisibility(View.GONE);
                        qaLikeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_6A7175));
                        micLayout.setBackgroundResource(R.drawable.shape_white_round_66);
                    } else {
                        imageView5.setVisibility(View.VISIBLE);
                        imageView5.setImageResource(R.drawable.ic_qa_game_like);
                        qaLikeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_39464F));
                        micLayout.setBackgroundResource(R.drawable.shape_white_22);
                    }
                    qaNextView.setVisibility(View.GONE);
                }
            } else {
                qaQuestionText.setText("");
                qaLikeLayout.setVisibility(View.GONE);
                qaQuestionText.setVisibility(View.GONE);

                qaStartInfoLayout.setVisibility(View.VISIBLE);
                qaStartButtonLayout.setVisibility(View.VISIBLE);

                qaGameNumText.setVisibility(View.GONE);
                gamePanelView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                micLayout.setVisibility(View.GONE);
                qaNextView.setVisibility(View.GONE);
                // Overrides the visibility set a few lines above: only the owner or an admin sees
                // the gift tip.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    qaStartButtonLayout.setVisibility(View.VISIBLE);
                } else {
                    qaStartButtonLayout.setVisibility(View.GONE);
                }
                progressView.stop();
            }
            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                gameEndText.setVisibility(View.VISIBLE);
            } else {
                gameEndText.setVisibility(View.GONE);
            }
            // Returns early so the hint layout, shown above, is not hidden by the last line.
            return;

        }

        qaGameLayout.setVisibility(View.GONE);
    }

    private void refreshLayout() {
        voteLayout.requestLayout();
    }

    private void onLikeGiftClick(View view) {
        sendLikeGift();
    }

    private void showMusterDialog() {
        // The first tap dismisses the call-together tip for good, so updateCallTogether no longer
        // shows it. The mic guide then shows unless its own preference was cleared.
        if (roomBinding.layout25.getVisibility() == View.VISIBLE) {
            SharedPreferencesUtils.put(context, "zhaoji_tips", false);
            roomBinding.layout25.setVisibility(View.GONE);
            boolean mMaiWeiGuild = (boolean) SharedPreferencesUtils.get(context, "mai_wei_guild", true);
            if (mMaiWeiGuild) {
                roomBinding.layout12.setVisibility(View.VISIBLE);
            } else {
                roomBinding.layout12.setVisibility(View.GONE);
            }

        }
        // While a call-together runs, anyone may open the user list. Starting one needs the role
        // set in callTogetherDetail.
        if (AvRoomDataManager.get().callTogetherBO != null && AvRoomDataManager.get().callTogetherBO.isRun()) {
            MusterUserListDialog musterUserListDialog = new MusterUserListDialog(context);
            musterUserListDialog.show();
        } else {
            if (AvRoomDataManager.get().callTogetherDetail != null) {
                boolean hasPermission = false;
                // Role 1 allows only the owner and role 2 the owner or an admin. Any other role,
                // or missing details, opens nothing.
                switch (AvRoomDataManager.get().callTogetherDetail.getRole()) {
                    case 1: //房主
                        if (AvRoomDataManager.get().isRoomOwner()) {
                            hasPermission = true;
                        }
                        break;
                    case 2: //管理员
                        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                            hasPermission = true;
                        }
                        break;
                }
                if (hasPermission) {
                    StartMusterDialog musterUserListDialog = new StartMusterDialog(context);
                    musterUserListDialog.show();
                }

            }
        }
    }

    /**
     * With show set, time is the remaining count shown next to the icon. Otherwise only users
     * allowed to start a call-together see the idle icon.
     */
    private void updateCallTogether(boolean show, int time) {
        if (show) {
            roomBinding.layout26.setVisibility(View.VISIBLE);
            roomBinding.imageView22.setImageResource(R.drawable.ic_zhaoji_true);
            roomBinding.textView24.setVisibility(View.VISIBLE);
            roomBinding.textView24.setText("" + time);
        } else {
            boolean hasPermission = false;
            if (AvRoomDataManager.get().isRoomOwner()) {
                hasPermission = true;
            }
            // Admins qualify only when the configured role is 2. The owner always qualifies.
            if (AvRoomDataManager.get().callTogetherDetail != null && AvRoomDataManager.get().callTogetherDetail.getRole() == 2) {
                if (AvRoomDataManager.get().isRoomAdmin()) {
                    hasPermission = true;
                }
            }
            if (hasPermission) {
                roomBinding.layout26.setVisibility(View.VISIBLE);
                roomBinding.imageView22.setImageResource(R.drawable.ic_zhaoji_false);
                roomBinding.textView24.setVisibility(View.GONE);
                // The tip keeps showing until showMusterDialog stores "zhaoji_tips" as false.
                boolean mGameTips = (boolean) SharedPreferencesUtils.get(context, "zhaoji_tips", true);
                if (mGameTips) {
                    roomBinding.layout25.setVisibility(View.VISIBLE);
                }
            } else {
                roomBinding.layout26.setVisibility(View.GONE);
            }

        }
    }

    private void playBottleRotateAnim(RoomGameBottleAttachment attachment) {
        View view = roomBinding.imageView9;
        // Uses the server-sent position as is; -1 through 8 each map to a fixed angle.
        int position = attachment.getPosition();
        switch (position) {
            case -1:
                currentRotationDegree = 71;
                break;
            case 0:
                currentRotationDegree = 102;
                break;
            case 1:
                currentRotationDegree = 138;
                break;
            case 2:
                currentRotationDegree = 169;
                break;
            case 3:
                currentRotationDegree = 212;
                break;
            case 4:
                currentRotationDegree = 242;
                break;
            case 5:
                currentRotationDegree = 281;
                break;
            case 6:
                currentRotationDegree = 329;
                break;
            case 7:
                currentRotationDegree = 360;
                break;
            case 8:
                currentRotationDegree = 36;
                break;
        }
        APPLog.i(TAG, "startGameCount serverPosition " + attachment.getPosition() + " local position " + position);
        // The spin is relative to the view's current rotation. Three full turns plus the target,
        // minus where the pointer already sits, always ends on the target angle. Example: sitting
        // at 71, seat 2 (169) gives 1080 + 169 - 71 = 1178 degrees, ending at 1249, which is 169
        // mod 360.
        bottleRotateAnimation = new RotateAnimation(0, (360 * 3 + currentRotationDegree) - view.getRotation(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bottleRotateAnimation.setDuration(2000);
        bottleRotateAnimation.setRepeatCount(0);
        bottleRotateAnimation.setFillAfter(true);
        bottleRotateAnimation.setRepeatMode(Animation.RESTART);
        Paint rotatePaint = new Paint();
        rotatePaint.setAntiAlias(true);
        // A hardware layer with an anti-aliased paint is kept only for the spin and dropped again
        // in onAnimationEnd.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, rotatePaint);
        bottleRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束恢复无硬件加速
                view.setLayerType(View.LAYER_TYPE_NONE, rotatePaint);
                // Moves the final angle into the view's rotation property, then drops the
                // fill-after transform. The next spin's delta is measured from this value, so the
                // pointer does not jump.
                view.setRotation(currentRotationDegree);
                view.clearAnimation();
                if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                    CoreManager.notifyClients(IFaceCoreClient.class, "onMicLocalSvga", "room/game/selected.svga", attachment.getPosition(), -1, -1);
                }
                // The result stays on screen for 2 s before the pointer resets and isGameIng is
                // cleared, which lets a new round start.
                roomBinding.imageView9.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        roomBinding.imageView9.setImageResource(R.drawable.game_bottle_fg);
                        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                            roomBinding.imageView23.setVisibility(View.VISIBLE);
                        }
                        AvRoomDataManager.get().isGameIng = false;
                    }
                }, 2000);
                if (animation != null) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(bottleRotateAnimation);
    }

    private void refreshOnlineCount() {
        // Counts the online member list as held by AvRoomDataManager.
        onlineCountText.setText("" + AvRoomDataManager.get().getRoomOnlineMembers().size());

    }

    private void closeMicroPhone(int index) {
        getPresenter().closeMicroPhone(index);
    }

    private void playSurvivorRotateAnim(RoomGameSurvivorAttachment attachment) {
        View view = roomBinding.imageView9;
        // Unlike the bottle, the survivor target is a uid, mapped here to its mic seat; a uid not
        // on any mic yields whatever getMicPosition returns for it.
        int position = AvRoomDataManager.get().getMicPosition(attachment.getSelectedUidNow());
        switch (position) {
            case -1:
                currentRotationDegree = 71;
                break;
            case 0:
                currentRotationDegree = 102;
                break;
            case 1:
                currentRotationDegree = 138;
                break;
            case 2:
                currentRotationDegree = 169;
                break;
            case 3:
                currentRotationDegree = 210;
                break;
            case 4:
                currentRotationDegree = 242;
                break;
            case 5:
                currentRotationDegree = 281;
                break;
            case 6:
                currentRotationDegree = 329;
                break;
            case 7:
                currentRotationDegree = 360;
                break;
            case 8:
                currentRotationDegree = 36;
                break;
        }
        APPLog.i(TAG, "selectUserSurvivorAnim local position " + position + " view.getRotation() " + view.getRotation() + " nowDegress " + currentRotationDegree);
        rotateAnimation = new RotateAnimation(0, (360 * 3 + currentRotationDegree) - view.getRotation(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        Paint rotatePaint = new Paint();
        rotatePaint.setAntiAlias(true);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, rotatePaint);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束恢复无硬件加速
                view.setLayerType(View.LAYER_TYPE_NONE, rotatePaint);
                view.setRotation(currentRotationDegree);
                view.clearAnimation();
                // The explosion effect and the delayed reset below run only while the room is
                // still in game mode, so isGameIng is cleared only on that path.
                if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                    CoreManager.notifyClients(IFaceCoreClient.class, "onMicLocalSvga", "room/game/baozha.svga", position, -1, -1);
                    roomBinding.imageView9.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the selected list with the one from the message, then
                            // redraws the mic seats so they pick up the new state.
                            AvRoomDataManager.get().selectedUidList.clear();
                            if (attachment.getSelectedUidList() != null) {
                                AvRoomDataManager.get().selectedUidList.addAll(attachment.getSelectedUidList());
                            }
                            roomBinding.imageView9.setImageResource(R.drawable.game_survivor_fg);
                            AvRoomDataManager.get().isGameIng = false;
                            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                                roomBinding.imageView23.setVisibility(View.VISIBLE);
                            }
                            roomBinding.microView.getAdapter().notifyDataSetChanged();
                        }
                    }, 2000);
                }
                if (animation != null) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(rotateAnimation);
    }

    private void removeStaleAvatars() {
        // Drops cached avatars whose account is no longer on any mic. Removal goes through the
        // iterator to avoid ConcurrentModificationException.
        Iterator<String> keys = avatarBitmapCache.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            boolean contains = false;
            // Each key scans every mic entry; seats without a member are skipped.
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                ChatRoomMember roomMember = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i).mChatRoomMember;
                if (roomMember != null && key.equals(roomMember.getAccount())) {
                    contains = true;
                }
            }
            if (!contains) {
                keys.remove();
            }
        }
    }

    private void sendLikeGift() {
        // Sends nothing unless the config carries "likeUserGiftVO". A missing giftId there reads
        // as 0 through optInt.
        if (CoreManager.getCore(VersionsCore.class).getConfigData().optJSONObject("likeUserGiftVO") != null) {
            IGiftCore giftCore = CoreManager.getCore(IGiftCore.class);
            JSONObject likeObj = CoreManager.getCore(VersionsCore.class).getConfigData().optJSONObject("likeUserGiftVO");
            // Sends one like gift from this room to currentUser, so currentUser must be set before
            // this runs.
            giftCore.sendRoomGift(
                    Objects.requireNonNull(likeObj).optInt("giftId"), 0, roomId, currentUser.getUid(), 1, 0, 0L, 0L, 0L, 0);
        }
    }

    private void kickMember(int index, ChatRoomMember roomMember) {
        kickMicroPhone(index, roomMember.getAccount());
    }

    /**
     * 自动发送房间消息
     */
    private void sendRoomWelcomeMessage() {
        AvRoomDataManager.get().msgUuid.add(roomName);
        String payName = "@" + likeUserName + " ";
        // In Chinese the @ goes after the name instead of before it.
        if (ConfigUtil.Companion.isChinese()) {
            payName = " " + likeUserName + "@" + " ";
        }
        AppConfig.mentionedName = likeUserName;
        AppConfig.mentionText = payName;
        // Math.random() is below 1 and the cast truncates, so num is always within 0 to length-1
        // of likeUserMsg. A length of 5 gives 0 to 4. The config must hold a likeUserMsg array, or
        // length() is called on null.
        int num = (int) (Math.random() * CoreManager.getCore(VersionsCore.class).getConfigData().optJSONArray("likeUserMsg").length());
        // The same index is used for likeUserMsgA when the language is Chinese.
        String sendMessage = ConfigUtil.Companion.isChinese() ? payName + CoreManager.getCore(VersionsCore.class).getConfigData().optJSONArray("likeUserMsgA").optString(num)
                : payName + CoreManager.getCore(VersionsCore.class).getConfigData().optJSONArray("likeUserMsg").optString(num);
        // On success the sent message is added to the local list at once. A failure is only logged
        // and nothing is retried.
        IMNetEaseManager.get().sendTextMsg(AvRoomDataManager.get().mServiceRoominfo.getRoomId(), sendMessage)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {

                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            LogUtils.debug("roomdev", "发送房间信息失败:" + throwable.getMessage());
                        } else {
                            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                            LogUtils.debug("roomdev", "发送房间信息成功:" + chatRoomMessage);
                        }
                    }
                });
    }

    private void showRedPackets(List<RedPacketParam> redPackets) {
        APPLog.i(TAG, "updateRedPacakge ");
        List<RedPacketParam> redPacketLeft = new ArrayList<>();
        List<RedPacketParam> redPacketRight = new ArrayList<>();
        if (redPackets != null) {
            APPLog.i(TAG, "updateRedPacakge " + redPackets.size());
            for (int i = 0; i < redPackets.size(); i++) {
                RedPacketParam redPacket = redPackets.get(i);
                if (redPacket.getRedType() == 1) {
                    redPacketRight.add(redPacket);
                } else if (redPacket.getRedType() == 2) {
                    redPacketLeft.add(redPacket);
                }
            }
        }
        if (redPacketLeft.isEmpty() && redPacketRight.isEmpty()) {
            redPackageEntryLayout.setVisibility(View.GONE);
        } else {
            redPackageEntryLayout.setVisibility(View.VISIBLE);
        }
        redPackageView.setPackets(redPacketLeft);
        redPackageViewRight.setPackets(redPacketRight);
    }

    private void initAdapter() {
        msgAdapter = new RVBindingAdapter<KeepAliveVO.MsgList>(mContext, 18) {
            @Override
            public int getLayoutId() {
                return R.layout.item_task_notice;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                if (msgAdapter.getPosition(position).getType() == 2) {
                    holder.itemView.findViewById(R.id.tv_middle_sub).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.tv_middle).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
                    // A new five second timer starts every time a type 2 item is bound. It ticks
                    // once a second with the remaining whole seconds: 4999 ms left shows "4s".
                    new CountDownTimer(5000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            ((TextView) holder.itemView.findViewById(R.id.tv_join)).setText(msgAdapter.getPosition(position).elementBehind + "(" + millisUntilFinished / 1000 + "s)");
                        }

                        // When the countdown ends, the whole notice list is hidden and its backing
                        // list emptied, not just this item.
                        public void onFinish() {
                            roomBinding.swipeRecyclerView.setVisibility(View.GONE);
                            msgList.clear();
                        }
                    }.start();
                    ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(Html.fromHtml(msgAdapter.getPosition(position).getElementMiddle()));
                } else {
                    holder.itemView.findViewById(R.id.tv_middle_sub).setVisibility(View.VISIBLE);
                }
                // The click handler reads the item at click time through the position captured at
                // bind.
                holder.itemView.findViewById(R.id.cl_take_notice).setOnClickListener(view -> {
                    if (msgAdapter.getPosition(position).getType() == 2) {
                        // For type 2 items skipPram must parse as a room id, or Long.parseLong
                        // throws.
                        AVRoomActivity.start(HomePartyFragment2.this.getContext(), Long.parseLong(msgAdapter.getPosition(position).skipPram), 1, false);
                    } else {
                        if (msgAdapter.getPosition(position).skipType == 3) {
                            webViewDialog = new RoomWebViewDialog((Activity) HomePartyFragment2.this.getContext(), msgAdapter.getPosition(position).skipPram, 4);
                            webViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Clearing the field on dismiss keeps webViewDialog non-null
                                    // only while a dialog is showing.
                                    webViewDialog = null;
                                }
                            });
                            webViewDialog.show();
                        } else {
                            AVRoomActivity.start(context, Long.parseLong(msgAdapter.getPosition(position).skipPram), false);
                        }
                    }
                });
            }
        };
        roomBinding.swipeRecyclerView.setAdapter(msgAdapter);
        roomBinding.swipeRecyclerView.setItemViewSwipeEnabled(true);
        OnItemMoveListener mOnItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Returning false refuses every drag, so items can only be swiped away.
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // The size check keeps a swipe after the list was cleared from calling remove on
                // an empty list.
                if (msgList.size() > 0) {
                    msgList.remove(srcHolder.getLayoutPosition());
                    msgAdapter.notifyDataSetChanged();
                }
            }
        };
        roomBinding.swipeRecyclerView.setOnItemMoveListener(mOnItemMoveListener);
        roomBinding.swipeRecyclerView.setVisibility(View.VISIBLE);
        // The notice list is shown for five seconds from setup, then hidden and cleared whatever
        // the user did.
        roomBinding.swipeRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                roomBinding.swipeRecyclerView.setVisibility(View.GONE);
                msgList.clear();
            }
        }, 5000);
    }

    /**
     * Cards are shown one at a time. If a card is already visible the user is queued in
     * onlineUsers, and queued users are shown in arrival order, each for five seconds plus a 500
     * ms exit animation.
     */
    private void showUserCard(UserInfo userInfo) {
        if (roomBinding.seatBinding.getRoot().getVisibility() == View.GONE) {
            roomBinding.seatBinding.getRoot().setVisibility(View.VISIBLE);
            roomBinding.seatBinding.getRoot().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in));
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    binding.setUserInfo(userInfo);
                    if (userInfo.getSvipGrade() > 0) {
                        // The grade is clamped to 6 on the passed object itself, so only svip_mp_1
                        // to svip_mp_6 are ever requested.
                        if (userInfo.getSvipGrade() > 6) {
                            userInfo.setSvipGrade(6);
                        }
                        binding.topSvga.setVisibility(View.VISIBLE);
                        SVGUtil.playLocalSvg("svip/svip_mp_" + userInfo.getSvipGrade() + ".svga", mContext, binding.topSvga);
                    } else {
                        binding.topSvga.setVisibility(View.GONE);
                        binding.topSvga.stopAnimation();
                    }
                    SVGUtil.playVipSvga(userInfo.getVipGrade(), mContext, binding.bottomSvga);
                }
            });
            binding.nameView.setOnClickListener(view -> onChatClick(userInfo, view));
            binding.getRoot().setOnClickListener(view -> {
                onUserInfoClick(userInfo, view);
            });
            // Only one hide timer may run, or an older timer would hide the card early.
            if (friendCountDownTimer != null) {
                friendCountDownTimer.cancel();
                friendCountDownTimer = null;
            }
            friendCountDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    roomBinding.seatBinding.getRoot().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out));
                    roomBinding.seatBinding.getRoot().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            roomBinding.seatBinding.getRoot().setVisibility(View.GONE);
                            // Taking the next user only after the card is GONE makes the recursive
                            // call take the show branch instead of queueing again.
                            if (onlineUsers.size() > 0) {
                                showUserCard(onlineUsers.get(0));
                                onlineUsers.remove(0);
                            }
                        }
                    }, 500);
                    // The timer cancels and drops itself here. This runs 500 ms before the delayed
                    // runnable shows the next queued card, so that call finds no timer to cancel.
                    friendCountDownTimer.cancel();
                    friendCountDownTimer = null;
                }
            }.start();
        } else {
            onlineUsers.add(userInfo);
        }
    }

    // 打开麦序
    private void openMicrophone(int micPosition) {
        getPresenter().openMicroPhone(micPosition);
    }

    private void updateGameList() {
        CoreManager.sendNotify(IBgClient.class, "bgGameModify");
        // The game change notify is sent even when there is no room info. The table and pointer
        // are only updated for parent pattern 1.
        if (AvRoomDataManager.get().mServiceRoominfo != null &&
                AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
            // The game table and its pointer are not in this room layout; they are set only where a layout holds them.
            ImageView gameTable = roomBinding.getRoot().findViewById(R.id.iv_game_table);
            if (gameTable != null) {
                gameTable.setImageResource(R.drawable.game_table_bg);
            }
            // The pointer is only rotated when lastSelectPosition is not -99 and the member on
            // that mic is in selectedUidList.
            if (AvRoomDataManager.get().lastSelectPosition != -99) {
                RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(AvRoomDataManager.get().lastSelectPosition);
                if (info.mChatRoomMember != null) {
                    // Long.parseLong throws NumberFormatException if the member account is not a
                    // plain number.
                    if (AvRoomDataManager.get().selectedUidList.contains(Long.parseLong(info.mChatRoomMember.getAccount()))) {
                        // Each step of lastSelectPosition turns the pointer 36 degrees from a base
                        // offset of 3 steps, so ten steps make a full turn. Position 0 gives 108
                        // degrees and position 2 gives 180.
                        int rotation = (AvRoomDataManager.get().lastSelectPosition + 3) * 36;
                        View gamePointer = roomBinding.getRoot().findViewById(R.id.iv_game_pointer);
                        if (gamePointer != null) {
                            gamePointer.setRotation(rotation);
                        }
                    }
                }
            }
        }
    }

    private void initRoomPattern() {
        // Parent pattern 1 maps to roomType 2 and pattern 2 to roomType 9. Any other pattern
        // leaves roomType unchanged.
        if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
            AvRoomDataManager.get().roomType = 2;
        } else if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 2) {
            AvRoomDataManager.get().roomType = 9;
        }
        // roomType must be set before this and before the isSpecialRoomType check below, since both
        // read it.
        refreshGameLayout();
        AvRoomDataManager.get().roomMicSkin = AvRoomDataManager.get().mServiceRoominfo.getMicSkinId();
        // In item view mode the listener goes on the view itself. Otherwise it goes on the adapter
        // before setupAdapter and refresh.
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            roomBinding.microView.setOnMicroItemClickListener(HomePartyFragment2.this);
        } else {
            roomBinding.microView.getAdapter().setOnMicroItemClickListener(HomePartyFragment2.this);
            roomBinding.microView.initLayoutManager();
            roomBinding.microView.getAdapter().initMicSize();
            roomBinding.microView.getAdapter().notifyDataSetChanged();
        }
        refreshMicAdapter();
        refreshLayout();

    }

    private void handleGiftMessage(ChatRoomMessage chatRoomMessage) {
        CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
        // A first value of 3 is handled as a single gift. Every other value is cast to
        // MultiGiftAttachment, so only gift attachments may be passed in.
        if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
            GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
            lastGiftAttachment = giftAttachment;
            handleSingleGift(giftAttachment);
        } else {
            MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) customAttachment;
            lastGiftAttachment = multiGiftAttachment;
            onMultiGiftReceived(multiGiftAttachment);
        }
    }

    private void setRoomScreen(boolean screen) {
        // Without room info nothing changes. Closing the screen also drops input focus, hides the
        // input bar and hides the keyboard.
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            AvRoomDataManager.get().mServiceRoominfo.setScreen(screen);
            roomBinding.bottomView.setMsgOpen(screen);
            if (!screen) {
                roomBinding.inputEdit.clearFocus();
                roomBinding.inputLayout.setVisibility(View.GONE);
                hideSoftInput();
            }
        }
    }

    private void onGameDialogDismiss(DialogInterface dialogInterface) {
        gameDialog = null;
    }

    private void refreshRoomInfo(RoomInfo data, UserInfo userInfo) {
        // Only data is null-checked. The grade is read from the stored room info, which must be
        // set.
        if (data == null) {
            return;
        }
        if (AvRoomDataManager.get().mServiceRoominfo.getGrade() >= 4) {
            showMicSkin(AvRoomDataManager.get().mServiceRoominfo.getGrade());
        }else {
            roomLevelImage.setVisibility(View.GONE);
        }
        refreshRoomAvatar(userInfo);
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
        if (cacheLoginUserInfo != null) {
            roomIdText.setText(mContext.getApplicationContext().getString(R.string.room_u_id, "" + cacheLoginUserInfo.getErbanNo()));
        }
        refreshOnlineCount();
    }

    private void postTurntableDetails() {
        if (turntableDetails != null) {
            EventBus.getDefault().post(turntableDetails);
        }
    }

    /**
     * 处理单个礼物效果
     */
    private void handleSingleGift(GiftAttachment giftAttachment) {
        GiftReceiveInfo giftRecieveInfo = giftAttachment.getGiftRecieveInfo();
        if (giftRecieveInfo == null) {
            return;
        }
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftRecieveInfo.getGiftId());
        if (giftInfo != null) {
            // The price is the gold price times the count: 10 gold times 3 gives 30. Type 7 gifts
            // are scaled by discountRate, so 30 at 0.5 gives 15.
            double price = giftInfo.getGoldPrice() * giftRecieveInfo.getGiftNum();
            if (giftInfo.getGiftType() == 7) {
                price = price * AppConfig.discountRate;
            }
            totalWealth = AvRoomDataManager.get().mServiceRoominfo.getTotalWealth() + price;
            rocketWater = AvRoomDataManager.get().mServiceRoominfo.getRocketWater() + price;
            // The stored totals are truncated to long, and the next gift adds to that truncated
            // value, so fractions are dropped on every gift. 15.7 is stored as 15.
            AvRoomDataManager.get().mServiceRoominfo.setTotalWealth((long) totalWealth);
            AvRoomDataManager.get().mServiceRoominfo.setRocketWater((long) rocketWater);
            RoomMicCharm roomMicCharm = new RoomMicCharm();
            roomMicCharm.setUid(giftRecieveInfo.getTargetUid());
            // Charm is kept per target uid string and adds up across gifts. The sum is cast to
            // int.
            roomMicCharm.setCharm((int) ((!AvRoomDataManager.get().roomMicCharm.containsKey(giftRecieveInfo.getTargetUid() + "")) ? price :
                    price + AvRoomDataManager.get().roomMicCharm.get(giftRecieveInfo.getTargetUid() + "").getCharm()));
            AvRoomDataManager.get().roomMicCharm.put(giftRecieveInfo.getTargetUid() + "", roomMicCharm);
            updateMicCharm(AvRoomDataManager.get().getMicPosition(giftRecieveInfo.getTargetUid()) + 1);

            wealthText.setText(StringUtils2.formatCount(totalWealth));
        }
    }

    private void onOnlineMemberClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions past the end of the member list are ignored.
        if (!ListUtil.isEmpty(onlineMemberAdapter.getData()) && position < onlineMemberAdapter.getData().size()) {
            RoomOnlineMember roomOnlineMember = onlineMemberAdapter.getData().get(position);
            // Invisible members open no card unless the current uid is in overrideMap.
            if (roomOnlineMember.isRoomInvisible() && !AppConfig.overrideMap.contains("" + CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                ToastUtils.showResource(mContext, R.string.hide_user_tips);
                return;
            }
            UserInfoDialog userInfoDialog = new UserInfoDialog(mContext, roomOnlineMember.getUid());
            userInfoDialog.show();
            userInfoDialog.setUserInfoDialogBtnClickListener(this);
            userInfoDialog.createAllRoomPublicScreenButtonItems(mContext, roomOnlineMember.getUid() + "");
        }
    }

    private void onMultiGiftReceived(MultiGiftAttachment multiGiftAttachment) {
        MultiGiftReceiveInfo multiGiftRecieveInfo = multiGiftAttachment.getMultiGiftRecieveInfo();
        if (multiGiftRecieveInfo == null) {
            return;
        }
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(multiGiftRecieveInfo.getGiftId());
        if (giftInfo != null) {
            // This value is for a single receiver. Only gift type 7 is scaled by
            // AppConfig.discountRate, so price 10 × 3 at rate 0.5 gives 15.
            double money = ((giftInfo.getGoldPrice() * multiGiftRecieveInfo.getGiftNum()));
            if (giftInfo.getGiftType() == 7) {
                money *= AppConfig.discountRate;
            }
            // Both running totals add the gift value once per receiver on top of the stored room
            // value. For example, price 10 × 3 gifts gives 30 per receiver; with 2 receivers, 60
            // is added. Storing the totals back as long drops any fraction that the discount
            // produced.
            totalWealth = multiGiftRecieveInfo.getTargetUids().size() * money + AvRoomDataManager.get().mServiceRoominfo.getTotalWealth();
            rocketWater = multiGiftRecieveInfo.getTargetUids().size() * money + AvRoomDataManager.get().mServiceRoominfo.getRocketWater();
            AvRoomDataManager.get().mServiceRoominfo.setTotalWealth((long) totalWealth);
            AvRoomDataManager.get().mServiceRoominfo.setRocketWater((long) rocketWater);
            wealthText.setText(StringUtils2.formatCount(totalWealth));
            for (int index = 0; index < multiGiftRecieveInfo.getTargetUids().size(); index++) {
                // The target list elements are cast to Long and unboxed here.
                long receiverUid = multiGiftRecieveInfo.getTargetUids().get(index);
                RoomMicCharm roomMicCharm = new RoomMicCharm();
                roomMicCharm.setUid(receiverUid);
                // Each receiver gets the full per-receiver value added to their charm, keyed by
                // the uid as a string. The sum is cast to int, so any fraction is dropped. A uid
                // with no entry yet starts from this gift's value.
                roomMicCharm.setCharm((int) (AvRoomDataManager.get().roomMicCharm.containsKey("" + receiverUid) ?
                        (AvRoomDataManager.get().roomMicCharm.get("" + receiverUid).getCharm() + money) : money));
                AvRoomDataManager.get().roomMicCharm.put(receiverUid + "", roomMicCharm);
            }
            updateMicCharm(Integer.MIN_VALUE);
        }
    }

    private void handleWarDrumAttachment(RoomWarDrumAttachment attachment) {
        WarDrumDetails warDrumDetails = attachment.getWarDrumDetails();
        // Any exception thrown while handling one event is swallowed, so the views keep whatever
        // state they had before.
        try {
            switch (attachment.getFirst()) {
                case CustomAttachment.CUSTOM_MSG_HEADER_CREATE_WARDRUM:
                    warDrumDetail(warDrumDetails);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_JOIN_WARDRUM:
                case CustomAttachment.CUSTOM_MSG_HEADER_CHANGE_WARDRUM:
                    // When the info dialog is open, it is refreshed in place. Otherwise the
                    // details are kept in the field for later and the game state is cleared.
                    if (warDrumInfoDialog != null && warDrumInfoDialog.isShowing()) {
                        warDrumDetail(warDrumDetails);
                    } else {
                        this.warDrumDetails = warDrumDetails;
                        updateCarouselVisibility();
                    }
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_START_WARDRUM:
                    warDrumDetail(warDrumDetails);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_CLOSE_WARDRUM:
                    closeWarDrumSuccess();
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_WIN_WARDRUM:
                    closeWarDrumSuccess();
                    showWarDrumResult(warDrumDetails);
                    break;
                case CustomAttachment.CUSTOM_MSG_HEADER_OPEN_WARDRUM:
                    updateWarDrumDetails(warDrumDetails);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    private void onMicListClick(View v) {
        showMicInList();
    }

    private void showTurntableWin(String name, String avatar, int gainNum, long addGold) {
        // The win dialog is created once and reused, so its listener is set only on creation.
        // setData runs after show, so a dialog that is already open still gets the new values.
        if (turntableWinDialog == null) {
            turntableWinDialog = new TurntableIUserWinDialog(context);
            turntableWinDialog.setListener(this);
        }
        if (!turntableWinDialog.isShowing()) {
            turntableWinDialog.show();
        }
        turntableWinDialog.setData(name, avatar, gainNum, addGold);
    }

    private void onLiveClick(View v) {
        Intent intent = new Intent(context, RoomLiveActivity.class);
        startActivity(intent);
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setOnShareDialogItemClick(this);
        dialog.setOnShareToFriends(this);
        dialog.show();
    }

    private void onMusicClick(View v) {
        List<LocalMusicInfo> localMusicInfos = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
        if (localMusicInfos != null && localMusicInfos.size() > 0) {
            if (musicPlayerView != null) {
                musicPlayerView.showPanel();
            }
        } else {
            AddMusicListActivity.start(getContext(), currentUser.getAvatar());
        }
    }

    private void refreshRoomMicState() {
        // The mic state is read before the room check. When there is no current room, nothing
        // below runs and all views keep their previous state.
        boolean hasMic = AvRoomDataManager.get().isOnMic(roomUid);
        if (AvRoomDataManager.get().mCurrentRoomInfo == null){
            return;
        }
        currentUser = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        if (currentUser != null && hasMic) {
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(currentUser.getAvatar());
        }
        // This visibility call always runs after the block above, so the final visibility depends
        // only on hasMic.
        if (musicPlayerView != null)
            musicPlayerView.setVisibility(hasMic ? View.VISIBLE : View.GONE);

        if (hasMic) {
            roomBinding.bottomView.showMicLayout();
        } else {
            roomBinding.bottomView.hideMicLayout();
        }
        roomBinding.bottomView.setMsgOpen(AvRoomDataManager.get().mServiceRoominfo.isScreen());
        updateMicButton();
    }

    private void updateView() {
        // Posting to microView runs the refresh on the UI thread after the view's pending layout,
        // so the adapter and bound views are in place.
        roomBinding.microView.post(new Runnable() {
            @Override
            public void run() {
                if (roomBinding.microView.getAdapter() != null) {
                    refreshMicAdapter();
                }
                refreshRoomMicState();
                RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
                if (roomInfo != null) {
                    // The wealth total is reset from the server room info here, which replaces any
                    // value added locally from gifts.
                    totalWealth = roomInfo.getTotalWealth();
                    if (!TextUtils.isEmpty(roomInfo.getFamilyName())) {
                        if (familyNameView.getVisibility() == View.GONE) familyNameView.setVisibility(View.VISIBLE);
                        familyNameView.setText(roomInfo.getFamilyName());
                        familyNameView.setSelected(true);
                    } else {
                        if (familyNameView.getVisibility() == View.VISIBLE) familyNameView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //连续赠送
    private void startEggCountdown() {
        // Any earlier countdown is cancelled first, so only one timer runs. Each new gift restarts
        // the full 8 second window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        continuityCountView.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                continuityCountView.setVisibility(View.VISIBLE);
                // Remaining milliseconds are shown as whole seconds rounded down, so 7999 ms shows
                // "7s".
                continuityCountView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                continuityLayout.setVisibility(View.GONE);
                // When the window ends, the batched gift is sent only if more than one was
                // counted. A single gift sends nothing here.
                if (giftContinuityInfo != null && giftContinuityInfo.getFrequencyCount() > 1) {
                    CoreManager.getCore(IGiftCore.class).endRoomGiftCombo(giftContinuityInfo.getGiftId(), (int) giftContinuityInfo.getFrequencyCount());
                }
            }
        }.start();
        continuityLayout.setVisibility(View.VISIBLE);
    }

    private void closeVoteDialog() {
        if (voteDialog != null) {
            voteDialog.dismiss();
        }
    }

    private void onBroadcastDialogDismiss(DialogInterface dialog) {
        broadcastDialog = null;
    }

    /**
     * 幸运蛋
     */
    private void refreshEggView() {
        // Once eggShown is set, this refresh does nothing at all, including the progress update.
        if (!eggShown) {
            updateProgressRatio();
            // The banner shows only when every condition holds: the user check fails, the room
            // allows the egg, rocketWater has reached AppConfig.level0Egg, and currentMicIndex is
            // below 6. Otherwise the banner is hidden.
            if (!AppConfig.isAllowedUser() && AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isShowEgg() &&
                    rocketWater >= AppConfig.level0Egg && currentMicIndex < 6) {
                if (eggLayout != null && eggLayout.getVisibility() == View.GONE) {
                    eggLayout.setVisibility(View.VISIBLE);
                }
                updateLuckyProgress();
            } else {
                if (eggLayout != null && eggLayout.getVisibility() == View.VISIBLE) {
                    eggLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void refreshCharmCalculation(RoomInfo avRoomInfo) {
        getDialogManager().showProgressDialog(context, "");
        // The progress dialog is shown before the request. A room with mic charm on sends 0;
        // otherwise it sends 1.
        getPresenter().calculate(avRoomInfo.isRoomMicCharm() ? 0 : 1);
    }

    private void showLightGiftLevelUp(BrightGiftWindowAttachment attachment) {
        if (attachment.getAcceptUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
            new LightGiftLevelUpDialog(context, attachment).show();
        }
    }

    private void showMicInList() {
        // While autoScrollEnabled is false, the mic list dialog is never shown.
        if(!autoScrollEnabled) return;
        MicInListDialog dialog = new MicInListDialog(context);
        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
        // The owner is always treated as an admin in the dialog.
        dialog.isAdmin = AvRoomDataManager.get().isRoomAdmin() || isRoomOwner;
        dialog.isRoomOwner = isRoomOwner;
        dialog.iSubmitAction = new MicInListDialog.ISubmitAction() {
            @Override
            public void onSubmitClick() {
                // Submitting toggles membership: a user already in the list is removed, and anyone
                // else is added.
                if (AvRoomDataManager.get().checkInMicInlist()) {
                    getPresenter().removeMicInList();
                } else {
                    getPresenter().addMicInList();
                }
            }
        };
        dialog.show();
    }

    public void refreshBottomBanner() {
        bottomBannerAdapter.setItems(actionDialogs);
        // Looping and auto scroll need more than one item. An empty list leaves the pager's
        // visibility unchanged, because this method only ever makes it visible.
        roomBinding.secondBannerPager.setInfiniteLoop(actionDialogs.size() > 1);
        roomBinding.secondBannerPager.refresh();
        if (!actionDialogs.isEmpty()) {
            roomBinding.secondBannerPager.setVisibility(View.VISIBLE);
        }
        if (actionDialogs.size() > 1) {
            roomBinding.secondBannerPager.setAutoScroll(2000);
        } else {
            roomBinding.secondBannerPager.stopAutoScroll();
        }
    }

    void refreshMicAdapter() {
        if (roomBinding.microView.getRecyclerView() != null && roomBinding.microView.getAdapter() != null) {
            ((SimpleItemAnimator) roomBinding.microView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
            roomBinding.microView.getAdapter().notifyItemRangeChanged(0, roomBinding.microView.getAdapter().getItemCount());
        }
    }

    public void sendActMsg() {
        getPresenter().addActMsg();
    }

    public void sendFollowMsg() {
        getPresenter().addFollowMsg();
    }

    public void requestOnlineList() {
        getPresenter().getRoomOnlineListV2(1);
    }

    public void sendSeatMsg() {
        getPresenter().addSeatMsg();
    }

    @Override
    public void initListeners() {
        rootView.findViewById(R.id.room_muster).setOnClickListener(this);
        rootView.findViewById(R.id.room_model).setOnClickListener(this);
        rootView.findViewById(R.id.room_close).setOnClickListener(this);
        rootView.findViewById(R.id.iv_room_topic).setOnClickListener(this);
        rootView.findViewById(R.id.ll_contribute_list).setOnClickListener(this);
        rootView.findViewById(R.id.ll_room_online_num).setOnClickListener(this);
        roomBinding.bottomView.setBottomViewListener(new HomePartyTask());
        roomBinding.inputLayout.setOnTouchListener((view, motionEvent) -> onTouchInput(view, motionEvent));


        roomBinding.inputEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mentionedName is cleared as soon as the input no longer contains mentionText.
                // Text typed around the mention keeps it.
                if (AppConfig.mentionedName.length() > 0) {
                    if (!roomBinding.inputEdit.getText().toString().contains(AppConfig.mentionText)) {
                        AppConfig.mentionedName = "";
                    }
                }

            }
        });
        showRoomTopic();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCancelFollowRoom(long uid) {
        // The follow flag is cleared for any uid. The follow icon returns only when the uid
        // matches the room being shown.
        isFollowingRoom = false;
        if (AvRoomDataManager.get().mServiceRoominfo != null && uid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
            followIcon.setVisibility(View.VISIBLE);
        }
    }

    void removeRoomManager(long uid) {
        // A removed manager who is on a mic is taken off it first, using their current position.
        if (AvRoomDataManager.get().isOnMic(uid)) {
            int micPosition = AvRoomDataManager.get().getMicPosition(uid);
            getPresenter().downMicroPhone(micPosition, true); // 踢出管理员直接下麦
        }

        // The ListIterator lets entries be removed during the loop without a
        // ConcurrentModificationException. Every matching entry is removed, including duplicates.
        ListIterator<Long> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            Long mer = iterator.next();
            // Comparing against the primitive uid unboxes the Long, so this compares values rather
            // than references.
            if (mer == uid) {
                iterator.remove();
            }
        }

        // The room's creator member is cleared only when the removed uid is the room owner.
        if (AvRoomDataManager.get().isRoomOwner(uid)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }

    }

    void onMicChanged(int micPosition) {
        // Room state is refreshed before the button and the adapter, because both read the on-mic
        // state. Special room types also update the single changed mic item.
        refreshRoomMicState();
        updateMicButton();
        refreshMicAdapter();
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            roomBinding.microView.updateMicItem(micPosition);
        }
    }

    /**
     * Plays the full-screen SVIP arrival banner for the first queued entry in AvRoomDataManager.
     * Entries are taken one at a time, and the animation end callback calls this method again
     * while the queue is not empty.
     */
    public void dealSvipArrivalMsg() {
        //防止多条消息同时到达，间隔5秒
        APPLog.i(TAG, "dealRoomFullScreenMsg");

        long now = new Date().getTime();

        try {
            // Throttle: while a banner is marked as showing, calls within 5000 ms of the last
            // start are dropped. If svipShowing is false, the next queued entry starts at once
            // whatever the time gap.
            if (svipShowing && now - lastFlowTime <= 5000) {
                return;
            }
            svipShowing = false;
            lastFlowTime = now;

            // The entry is removed from the queue here, so a failure after this point drops it and
            // it is not retried.
            RoomSvipOnlineAttachment roomSvipOnlineInfo = AvRoomDataManager.get().getAndRemoveFirsRoomSvipOnlineInfo();
            if (roomSvipOnlineInfo != null) {
                svipShowing = true;
                APPLog.i(TAG, "roomSvipOnlineInfo " + roomSvipOnlineInfo.toString());
                // Levels above 6 are clamped to 6, so a level of 9 loads svip/svip_hf_6.svga and
                // svip/svip_mp_6.svga. Levels of 6 or below are used as they are.
                if (roomSvipOnlineInfo.getSvip() > 6) {
                    roomSvipOnlineInfo.setSvip(6);
                }
                SVGUtil.playLocalSvg("svip/svip_hf_" + roomSvipOnlineInfo.getSvip() + ".svga", mContext, roomBinding.svgaView9);
                SVGUtil.playLocalSvg("svip/svip_mp_" + roomSvipOnlineInfo.getSvip() + ".svga", mContext, roomBinding.svgaView10);
                ImageLoadUtils.loadAvatarWithSuffix(mContext, roomSvipOnlineInfo.getAvatar(), roomBinding.avatarImage3, AppConfig.thumbSuffix100);
                roomBinding.textView38.setText(roomSvipOnlineInfo.getNick());

                float width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(357.0F);
                APPLog.i(TAG, "dealRoomFullScreenMsg width " + width + " ScreenUtil.getDisplayWidth() " + ScreenUtil.getDisplayWidth());
                // Arabic layouts slide from -width to the display width (left to right). Other
                // locales slide from the display width to -width (right to left).
                if (ConfigUtil.LocaleHelper.isArabic()) {
                    slideInAnimation = new TranslateAnimation(
                            -width, ScreenUtil.getDisplayWidth(),
                            0, 0);

                } else {
                    slideInAnimation = new TranslateAnimation(
                            ScreenUtil.getDisplayWidth(), -width,
                            0, 0);
                }
                slideInAnimation.setDuration(2500);
                // 快速滑入，中间缓慢停留，最后快速滑出
                slideInAnimation.setInterpolator(
                        new Interpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                if (ConfigUtil.LocaleHelper.isArabic()) {
                                    if (input < 0.13f) {
                                        return 3 * input;
                                    }
                                    if (input < 0.95f) {
                                        return 0.39f + 0.06f * (input - 0.13f);
                                    }

                                    return 0.4392f + 2.65f * (input - 0.95f);

                                } else {
                                    if (input < 0.16f) {
                                        return 3 * input;
                                    }
                                    if (input < 0.95f) {
                                        return 0.48f + 0.06f * (input - 0.16f);
                                    }

                                    return 0.5274f + 2.65f * (input - 0.95f);
                                }
                            }
                        }
                );

                slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                        APPLog.i(TAG, "dealRoomFullScreenMsg onAnimationStart");
                        roomBinding.layout3.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        APPLog.i(TAG, "dealRoomFullScreenMsg onAnimationEnd");
                        roomBinding.layout3.setVisibility(View.INVISIBLE);
                        if (animation != null) {
                            animation.cancel();
                        }
                        // The flag must be cleared before the recursive call. Otherwise the 5000
                        // ms throttle would drop the next queued banner.
                        svipShowing = false;

                        if (AvRoomDataManager.get().getRoomSvipOnlineSize() > 0) {
                            dealSvipArrivalMsg();
                        }
                        roomBinding.svgaView10.stopAnimation(true);
                        roomBinding.svgaView9.stopAnimation(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                APPLog.i(TAG, "dealRoomFullScreenMsg startAnimation");
                roomBinding.layout3.startAnimation(slideInAnimation);
            } else {
                // Nothing is queued, so the flag is released and the next arrival is not
                // throttled.
                svipShowing = false;
            }
        } catch (Exception ex) {
            // Any failure releases the flag, so later arrivals are not blocked by the throttle.
            svipShowing = false;
        }
    }

    void embraceOnMic(int toPosition) {
        // Both manager flags are cleared before the mic request is sent. The current user's uid is
        // passed as the target.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        AvRoomDataManager.get().gameNeedNext = false;
        getMvpPresenter().upMicroPhone(toPosition, String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()), true);
        ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.tip_tips), getString(R.string.embrace_on_mic), true, null);
    }

    public void requestPkDialogData(int type) {
        // Types 0 and 3 send no request, and the dialog keeps its current data.
        if (type == 0 || type == 3) {
            return;
        }
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The uid from the service room info is preferred. The current room info is used only when
        // the service room info is null.
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        } else {
            params.put("roomUid", AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "");
        }
        params.put("type", type + "");
        RxNetClient.getInstance().request(ApiUrls.getPkEjectListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomPkDialogData>>() {
            @Override
            public void onResponse(ServiceResult<RoomPkDialogData> response) {
                if (response.isSuccess()) {
                    // crePkUid is stored even when no dialog is open to receive the data.
                    AvRoomDataManager.get().crePkUid = response.getData().getCreUid();
                    if (pkDialog != null) {
                        pkDialog.bindPkData(response.getData(), type);
                    }
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void refreshRoomState() {
        updateMicButton();
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so nothing is hidden in that case.
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(roomBinding.inputEdit.getWindowToken(), 0);
    }

    void onMicPositionLeft(int micPosition, int accountId) {
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            roomBinding.microView.updateMicItem(micPosition - 1);
        }
        refreshMicAdapter();
        refreshRoomState();
    }

    // 更新房间信息
    void refreshRoomTagAndTitle() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        int tagId = roomInfo.tagId;
        // A tag id of 0 falls back to the service room info. Only a positive id sets the tag text,
        // and Arabic locales use the _a name.
        if (tagId == 0) {
            tagId = AvRoomDataManager.get().mServiceRoominfo.tagId;
        }
        if (tagId > 0) {
            RoomTag roomTag = CoreManager.getCore(VersionsCore.class).getRoomTagColor(tagId);
            roomTag.getColour();
            if (ConfigUtil.LocaleHelper.isArabic()) {
                roomTagText.setText("#" + roomTag.getName_a());
            } else {
                roomTagText.setText("#" + roomTag.getName());
            }
        }
        // The title view is shown only while the service room info carries a title object;
        // otherwise it is removed from layout.
        if (AvRoomDataManager.get().mServiceRoominfo.getRoomTitleVO() != null) {
            roomTitleView.setVisibility(View.VISIBLE);
            roomTitleView.setTitle(AvRoomDataManager.get().mServiceRoominfo.getRoomTitleVO());
        } else {
            roomTitleView.setVisibility(View.GONE);
        }
        updateRoomInfo(roomInfo);
    }

    /** The seat is already free when this arrives: the user who left is the event's account. */
    void onMicUserLeft(int micPosition, String account) {
        refreshRoomMicState();
        updateMicButton();
        if (account != null) {
            RtcEngineManager.get().muteRemoteAudioStream(Integer.valueOf(account), false);
        }
        refreshMicAdapter();
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            roomBinding.microView.updateMicItem(micPosition);
        }
        AvRoomDataManager.get().gameNeedNext = false;
    }

    //更新房间信息
    public void updateRoomInfo(RoomInfo roomInfo) {
        if (roomInfo != null) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
            if (!TextUtils.isEmpty(roomInfo.getTitle())) {
                roomTitleText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the title's space in the layout when the title is empty.
                roomTitleText.setVisibility(View.INVISIBLE);
            }

            // Rooms of grade 9 and above get the highlight text colour; all others use white.
            if (AvRoomDataManager.get().mServiceRoominfo.getGrade() >= 9) {
                roomTitleText.setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_D6EC65));
            } else {
                roomTitleText.setTextColor(Color.WHITE);
            }
            roomTitleText.setText(roomInfo.getTitle());
            // The lock icon is shown only for rooms with a non-empty password.
            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                roomLockText.setVisibility(View.VISIBLE);
                roomLockText.setBackgroundResource(R.drawable.icon_room_lock);
            } else {
                roomLockText.setVisibility(View.GONE);
                roomTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            refreshRoomInfo(roomInfo, userInfo);
        }
    }

    //刷新房间信息
    public void refreshRoomView() {
        refreshRoomInfo();
    }

    public void updatePkEntrance(RoomPkData data) {
        // The entrance shows once per PK period. "room_new_pk" stores the end time of the last
        // period shown. A new period is shown only when its start is later than that end. Example:
        // stored end 1000, new start 1200 gives shown, and the new end is stored; a new start of
        // 900 gives hidden. The default of -1 means nothing has been shown yet.
        if (data.getOpenTimeType() == 1) {
            long lastTime = (long) SharedPreferencesUtils.get(mContext, "room_new_pk", -1L);
            if (lastTime == -1) {
                roomBinding.linearLayout14.setVisibility(View.VISIBLE);
                SharedPreferencesUtils.put(mContext, "room_new_pk", data.getEndTime());
            } else {
                if (data.getStartTime() > lastTime) {

                    roomBinding.linearLayout14.setVisibility(View.VISIBLE);
                    SharedPreferencesUtils.put(mContext, "room_new_pk", data.getEndTime());
                } else {
                    roomBinding.linearLayout14.setVisibility(View.GONE);
                }
            }
        } else {
            roomBinding.linearLayout14.setVisibility(View.GONE);
        }
    }

    @Override
    public void addTurntableSuccess(TurntableDetails turntableDetails) {
        turntableDetail(turntableDetails);
    }

    @Override
    public void addWardrumSuccess(WarDrumDetails warDrumDetails) {
        warDrumDetail(warDrumDetails);
    }

    @Override
    public void adminInitSuccess() {
        //只有房主和管理员显示
        refreshGameLayout();
        // Posted so the check runs after the current UI pass. The icon shows for the owner, or for
        // an admin when patternUpAdmin is 1.
        roomBinding.imageView28.post(new Runnable() {
            @Override
            public void run() {
                if (AvRoomDataManager.get().isRoomOwner() || (AvRoomDataManager.get().isRoomAdmin()
                        && AvRoomDataManager.get().mServiceRoominfo != null
                        && AvRoomDataManager.get().mServiceRoominfo.getPatternUpAdmin() == 1)) {
                    roomBinding.imageView28.setVisibility(View.VISIBLE);
                    boolean zhaoJiTips = (boolean) SharedPreferencesUtils.get(mContext, "zhaoji_tips", true);
                    boolean maiweiGuild = (boolean) SharedPreferencesUtils.get(mContext, "mai_wei_guild", true);
                    // Both preferences default to true, so layout12 appears only after
                    // "zhaoji_tips" has been set to false while "mai_wei_guild" is still true.
                    if (maiweiGuild && !zhaoJiTips) {
                        roomBinding.layout12.setVisibility(View.VISIBLE);
                    } else {
                        roomBinding.layout12.setVisibility(View.GONE);
                    }
                } else {
                    roomBinding.imageView28.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void again() {
        // The current turntable state is cleared first, so the fresh init info does not mix with
        // the old dialog and details.
        closeTurntableSuccess();
        getDialogManager().showProgressDialog(mContext, "");
        getMvpPresenter().getTurntableInitInfo();
    }

    @Override
    public void attentionLiveSuccess(int uid, int attentionStatus) {
        roomBinding.messageView.updateActFollow(uid, attentionStatus);
        // Status 0 shows the follow toast; any other value shows the unfollow toast.
        if (attentionStatus == 0) {
            ToastUtils.showText(getString(R.string.attention_success));
        } else {
            ToastUtils.showText(getString(R.string.cannel_attention));
        }

    }

    @Override
    public void onMemberJoined(String account, List<RoomOnlineMember> onlineMembers) {
        boolean showTips = true;
        // The whole list is scanned. A match compares the member uid as a string with the account.
        for (ListIterator<RoomOnlineMember> iter = AvRoomDataManager.get().getRoomOnlineMembers().listIterator(); iter.hasNext(); ) {
            RoomOnlineMember member = iter.next();
            if (Objects.equals(member.getUid() + "", account)) {
                showTips = false;
            }
        }


        if (showTips) {
            // Only accounts not already in the list are added, so a repeated join creates no
            // duplicate. parseLong throws on a non-numeric account. The count and list refresh
            // even when no cached member is found.
            RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getCacheOnlineMember(Long.parseLong(account));
            if (roomOnlineMember != null) {
                AvRoomDataManager.get().getRoomOnlineMembers().add(roomOnlineMember);
            }

            refreshOnlineCount();
            getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
        }
    }

    @Override
    public void calculateSuccess() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void changeLikeStyle(int code) {
        roomBinding.messageView.updateLoveIcon(code, roomName);
        // The room name is added at most once, so repeated calls do not duplicate it in
        // chatMessages.
        if (!chatMessages.contains(roomName)) {
            chatMessages.add(roomName);
        }
        sendRoomWelcomeMessage();
        if (code == 200) {

            roomBinding.layout6.setVisibility(View.VISIBLE);
            roomBinding.textView20.setText(Html.fromHtml(getString(R.string.like_user_return_gift, likeUserName)));
            roomBinding.textView37.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            JSONObject jsonConfig = CoreManager.getCore(VersionsCore.class).getConfigData().toJSONObject();

            // The return-gift banner hides itself 5000 ms after being shown.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roomBinding.layout6.setVisibility(View.GONE);
                }
            }, 5000);
            roomBinding.textView37.setOnClickListener(v -> {
                onLikeGiftClick(v);
            });
            // The gift image loads only when the config holds a likeUserGiftVO object.
            if (jsonConfig.optJSONObject("likeUserGiftVO") != null) {
                GlideApp.with(mContext).load(jsonConfig.optJSONObject("likeUserGiftVO").optString("giftUrl")).into(this.roomBinding.imageView12);
            }
        }
    }

    @Override
    public void changeRoom(long uid) {

        // The PK detail dialog is dismissed before the confirm dialog opens, so the two do not
        // stack.
        if (pkDetailDialog != null) {
            pkDetailDialog.dismiss();
        }
        // The prompt is skipped when the fragment has no context or activity.
        if (mContext != null && getActivity() != null) {
            getDialogManager().showOkCancelDialog(mContext.getString(R.string.pk_change_room), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    AVRoomActivity.start(mContext, uid);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    //网络重连刷新麦位
    @Override
    public void chatRoomReConnectView() {
        // The mic list is redrawn only when the view and its adapter exist.
        if (roomBinding.microView != null && roomBinding.microView.getAdapter() != null) {
            roomBinding.microView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void closeQaGameSuccess() {
        getDialogManager().dismissDialog();
        qaGameInfo = null;
        // The local and the shared manager copies are both cleared, so other screens see the game
        // as closed.
        AvRoomDataManager.get().qaGameInfo = qaGameInfo;
        refreshQaGameView();
    }

    @Override
    public void closeTurntable() {
        // When anyone has joined, the host must confirm, and the message shows the people count.
        // An empty list closes at once.
        if (turntableDetails.getParticipate().size() > 0) {
            getDialogManager().showOkCancelDialog(getString(R.string.turntable_close_tips, "" + turntableDetails.getPeople()), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getDialogManager().showProgressDialog(mContext, "");
                    getMvpPresenter().closeTurntable();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            getDialogManager().showProgressDialog(mContext, "");
            getMvpPresenter().closeTurntable();
        }
    }

    @Override
    public void closeTurntableSuccess() {
        getDialogManager().dismissDialog();
        refreshCarouselNext();
        if (turntableInfoDialog != null) turntableInfoDialog.dismiss();
        // References are dropped so the next open builds new dialogs and details.
        turntableInfoDialog = null;
        turntableDetails = null;
    }

    @Override
    public void closeWarDrum() {
        getDialogManager().showProgressDialog(mContext, "");
        getMvpPresenter().closeWarDrum();
    }

    @Override
    public void closeWarDrumSuccess() {
        getDialogManager().dismissDialog();
        if (warDrumInfoDialog != null) warDrumInfoDialog.dismiss();
        if (warDrumRunInfoDialog != null) warDrumRunInfoDialog.dismiss();
        refreshCarouselFirst();
        // Details and both dialogs are dropped together after dismissal, so a later war drum
        // starts from new instances.
        warDrumDetails = null;
        warDrumInfoDialog = null;
        warDrumRunInfoDialog = null;
    }

    /**
     * Shows the next queued full-screen room message as a sliding banner, one at a time. Messages
     * arriving while one plays stay queued and are drained from onAnimationEnd.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealRoomFullScreenMsg() {
        APPLog.i(TAG, "dealRoomFullScreenMsg");
        Date date = new Date();
        long now = date.getTime();

        try {
                //上一条全屏消息播放中时，5 秒内不处理新消息
                if (fullScreenPlaying) {
                    long cha = now - lastClickTime3;
                    // A blocked call dequeues nothing. The window is twice the 2500 ms animation,
                    // so it only passes a new message while the flag is still set 5 s after the
                    // last one started, for example when that animation never reported its end.
                    if (cha <= 5000) {
                        return;
                    }
                    fullScreenPlaying = false;
                }
                lastClickTime3 = now;

                // The message is removed before it is shown, so an exception below drops it. The
                // outer catch only clears the flag so later messages are not blocked.
                RoomFullScreenAttachment roomFullScreenInfo = AvRoomDataManager.get().getAndRemoveFirsRoomFullScreenInfo();
                if (roomFullScreenInfo != null) {
                    fullScreenPlaying = true;
                    APPLog.i(TAG, "roomFullScreenInfo " + roomFullScreenInfo.toString());

                    // Types 1, 3 and 4 use the message's own artwork and type 2 uses a bundled
                    // banner. Any other type leaves both picture views as they were.
                    switch (roomFullScreenInfo.getType()) {
                        case 1:
                        case 3:
                        case 4:
                            //若房间全屏消息 过动画类 且 是动态的
                            if (roomFullScreenInfo.getDynamic()) {
                                roomBinding.imageView20.setVisibility(View.GONE);

                                roomBinding.svgaView8.setVisibility(View.VISIBLE);
                                try {
                                    String url = roomFullScreenInfo.getPicUrlTwo();
                                    // In RTL layouts each ...A field replaces its default only
                                    // when non-empty. The same rule applies to picUrl, rewardName
                                    // and msg below.
                                    if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getPicUrlTwoA().isEmpty()) {
                                        url = roomFullScreenInfo.getPicUrlTwoA();
                                    }
                                    String pictureUrl = UrlUtil.decrypt(url, UrlUtil.KEY);

                                    // Stops whatever the view was still playing before the new
                                    // SVGA is loaded into it.
                                    roomBinding.svgaView8.stopAnimation();
                                    roomBinding.svgaView8.setVisibility(View.VISIBLE);

                                    SVGUtil.playSvg(pictureUrl, context, roomBinding.svgaView8);
                                } catch (Exception e) {
                                    APPLog.i(TAG, "dealRoomFullScreenMsg " + e.getMessage());
                                }
                                //若房间全屏消息  过动画类 但 不是动态的
                            } else {
                                roomBinding.imageView20.setVisibility(View.VISIBLE);

                                roomBinding.svgaView8.stopAnimation();
                                roomBinding.svgaView8.setVisibility(View.GONE);

                                String backPic = roomFullScreenInfo.getPicUrl();
                                if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getPicUrlA().isEmpty()) {
                                    backPic = roomFullScreenInfo.getPicUrlA();
                                }
                                ImageLoadUtils.loadImageFit(context, backPic, roomBinding.imageView20);
                            }
                            break;
                        case 2:
                            roomBinding.imageView20.setVisibility(View.GONE);

                            roomBinding.svgaView8.stopAnimation();
                            roomBinding.svgaView8.setVisibility(View.VISIBLE);
                            //处理横幅消息
                            switch (roomFullScreenInfo.getConfId()) {
                                case 1:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu1.svga", context, roomBinding.svgaView8);
                                    break;
                                case 2:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu2.svga", context, roomBinding.svgaView8);
                                    break;
                                case 3:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu3.svga", context, roomBinding.svgaView8);
                                    break;
                                case 4:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu4.svga", context, roomBinding.svgaView8);
                                    break;
                                default:
                                    break;
                            }

                            break;
                    }

                    // Type 3 shows artwork only and type 4 adds just the message text. Every other
                    // type also shows nick, reward and avatar.
                    if (roomFullScreenInfo.getType() == 3) {
                        roomBinding.textView10.setVisibility(View.GONE);
                        roomBinding.textView11.setVisibility(View.GONE);
                        roomBinding.imageView7.setVisibility(View.GONE);
                        roomBinding.avatarImage2.setVisibility(View.GONE);
                        roomBinding.textView9.setVisibility(View.GONE);
                    } else {
                        roomBinding.textView9.setVisibility(View.VISIBLE);
                        if (roomFullScreenInfo.getType() == 4) {
                            // Color.parseColor throws on a malformed colour string. That lands in
                            // the outer catch and skips the animation.
                            roomBinding.textView9.setTextColor(Color.parseColor(roomFullScreenInfo.getMsgColour()));

                            roomBinding.textView10.setVisibility(View.GONE);
                            roomBinding.textView11.setVisibility(View.GONE);
                            roomBinding.imageView7.setVisibility(View.GONE);
                            roomBinding.avatarImage2.setVisibility(View.GONE);
                        } else {
                            roomBinding.textView10.setVisibility(View.VISIBLE);
                            roomBinding.textView11.setVisibility(View.VISIBLE);
                            roomBinding.avatarImage2.setVisibility(View.VISIBLE);

                            roomBinding.textView10.setText(roomFullScreenInfo.getNick());
                            roomBinding.textView10.setTextColor(Color.parseColor(roomFullScreenInfo.getNickColour()));
                            ImageLoadUtils.loadImageFit(context, roomFullScreenInfo.getAvatar(), roomBinding.avatarImage2);

                            String rewardName = roomFullScreenInfo.getRewardName();
                            if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getRewardNameA().isEmpty()) {
                                rewardName = roomFullScreenInfo.getRewardNameA();
                            }
                            roomBinding.textView11.setText(rewardName);
                            roomBinding.textView11.setTextColor(Color.parseColor(roomFullScreenInfo.getRewardColour()));

                            // The lucky gift picture takes precedence over the tail picture. With
                            // neither, the trailing image is hidden.
                            if (!roomFullScreenInfo.getLuckyGiftUrl().isEmpty()) {
                                roomBinding.imageView7.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageFit(context, roomFullScreenInfo.getLuckyGiftUrl(), roomBinding.imageView7);
                            } else if (!roomFullScreenInfo.getTailPicUrl().isEmpty()) {
                                roomBinding.imageView7.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageFit(context, roomFullScreenInfo.getTailPicUrl(), roomBinding.imageView7);
                            } else {
                                roomBinding.imageView7.setVisibility(View.GONE);
                            }
                        }

                        String msg = roomFullScreenInfo.getMsg();
                        if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getMsgA().isEmpty()) {
                            msg = roomFullScreenInfo.getMsgA();
                        }
                        roomBinding.textView9.setText(msg);
                    }

                    float width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(357.0F);
                    APPLog.i(TAG, "dealRoomFullScreenMsg width " + width + " ScreenUtil.getDisplayWidth() " + ScreenUtil.getDisplayWidth());
                    if (ConfigUtil.INSTANCE.isRtl()) {
                        // RTL slides left to right, otherwise right to left. Starting or ending at
                        // -width puts the banner that far past the left edge.
                        slideInAnimation = new TranslateAnimation(-width, ScreenUtil.getDisplayWidth(), 0, 0);
                    } else {
                        slideInAnimation = new TranslateAnimation(ScreenUtil.getDisplayWidth(), -width, 0, 0);
                    }

                    // With the interpolator below, LTR spends 400 ms sliding in, 1975 ms creeping
                    // and 125 ms sliding out. RTL spends 325 ms, 2050 ms and 125 ms.
                    slideInAnimation.setDuration(2500);
                    //快速滑入，中间缓慢停留，最后快速滑出
                    slideInAnimation.setInterpolator(new Interpolator() {
                        @Override
                        public float getInterpolation(float x) {
                            if (ConfigUtil.INSTANCE.isRtl()) {
                                if (x < 0.13f) {
                                    return x * 3;
                                } else if (x < 0.95f) {
                                    return 0.39f + (x - 0.13f) * 0.06f;
                                } else {
                                    return 0.43919998f + (x - 0.95f) * 2.65f;
                                }
                            } else {
                                if (x < 0.16f) {
                                    return x * 3;
                                } else if (x < 0.95f) {
                                    return 0.48f + (x - 0.16f) * 0.06f;
                                } else {
                                    return 0.5274f + (x - 0.95f) * 2.65f;
                                }
                            }
                        }
                    });
                    slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            APPLog.i(TAG, "dealRoomFullScreenMsg onAnimationStart");
                            // The layout is only made visible once the animation starts, so it
                            // never flashes at its resting position first.
                            roomBinding.layout2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            APPLog.i(TAG, "dealRoomFullScreenMsg onAnimationEnd");
                            roomBinding.layout2.setVisibility(View.INVISIBLE);
                            // The flag is cleared before the recursive call so the 5 second guard
                            // does not block draining the rest of the queue.
                            fullScreenPlaying = false;
                            if (AvRoomDataManager.get().getRoomFullScreenSize() > 0) {
                                dealRoomFullScreenMsg();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    APPLog.i(TAG, "dealRoomFullScreenMsg startAnimation");
                    roomBinding.layout2.startAnimation(slideInAnimation);
                } else {
                    // On an empty queue the flag is cleared so the next incoming message is shown
                    // at once.
                    fullScreenPlaying = false;
                }
        } catch (Exception e) {
            fullScreenPlaying = false;
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealUserComeMsg() {
        Date date = new Date();
        long currentTime = date.getTime();
        try {
            if (comeMsgPending) {
                // A banner is still running. Calls within 5000 ms of the last start return without
                // taking anything from the queue, so the entry waits for a later call. Once 5 s
                // have passed the flag is cleared anyway, so a missing onAnimationEnd cannot block
                // the queue.
                if (currentTime - lastClickTime3 <= 5000) {
                    return;
                } else {
                    comeMsgPending = false;
                }
            }
            // The timestamp is taken before dequeuing, so an empty queue also restarts the 5 s
            // window.
            lastClickTime3 = currentTime;
            RoomMemberComeInfo roomMemberComeInfo = AvRoomDataManager.get().getAndRemoveFirstMemberComeInfo();
            if (roomMemberComeInfo!=null){
                // The flag stays set until onAnimationEnd clears it. If no animation starts below
                // (ordinary member with bgLevel < 5), it stays set and the next entry waits out
                // the 5 s window.
                comeMsgPending = true;
                if (Constants.specialEffectsSetting.isOpenSpecialCar()) {
                    if (carListener != null) {
                        // Car effect order: a VAP url wins over a car image. A car image with an
                        // svgaName becomes a broadcast; without one it becomes a notice. With
                        // neither url, nothing is sent. Nothing is sent either when the
                        // special-car setting is off or no listener is attached.
                        if (!TextUtils.isEmpty(roomMemberComeInfo.getVapUrl())) {
                            carListener.onGiftCarFill(roomMemberComeInfo.getVapUrl(), roomMemberComeInfo.getTypeV2(), roomMemberComeInfo.getVapCarList(), roomMemberComeInfo.getSoundResources());
                        } else if (!TextUtils.isEmpty(roomMemberComeInfo.getCarImgUrl())) {
                            if (!roomMemberComeInfo.getSvgaName().isEmpty()) {
                                carListener.onGiftBroadcast(roomMemberComeInfo.getCarImgUrl(), roomMemberComeInfo.getAvatar(), roomMemberComeInfo.getSvgaName(),
                                        roomMemberComeInfo.getSvgaWide(), roomMemberComeInfo.getSvgaHigh(), roomMemberComeInfo.isSvgaCircular(), roomMemberComeInfo.getSoundResources());
                            } else {
                                carListener.onRoomNotice(roomMemberComeInfo.getCarImgUrl(), roomMemberComeInfo.getSoundResources());
                            }
                        }
                    }
                }

                int experLevel = roomMemberComeInfo.getExperLevel();
                int vipLevel = roomMemberComeInfo.getVipLevel();

                roomBinding.layout4.setVisibility(View.GONE);
                // Background tier is experLevel / 10, capped at 15. For example, 87 gives 8, which
                // uses bg_come_msg_tip_90. Below 5 (experLevel < 50) no tier background is set,
                // and no animation starts unless the crown or VIP style applies.
                int micLevel = experLevel / 10;
                if (micLevel>15){
                    micLevel = 15;
                }
                // A copy of the capped level, captured by the animation listener.
                final int bgLevel = micLevel;
                // Super-boss and boss tags share svgaView2 with different sizes: 41x22 dp and
                // 40x14 dp. Other members hide the tag.
                if (AvRoomDataManager.get().mServiceRoominfo.getsBossUid() == roomMemberComeInfo.getUid()) {
                    SVGUtil.playLocalSvg("room/sboss_tips_small.svga", mContext, roomBinding.svgaView2);
                    roomBinding.svgaView2.getLayoutParams().width = UIUtil.dip2px(mContext, 41);
                    roomBinding.svgaView2.getLayoutParams().height = UIUtil.dip2px(mContext, 22);
                    roomBinding.svgaView2.setVisibility(View.VISIBLE);
                } else if (AvRoomDataManager.get().mServiceRoominfo.getBossUid() == roomMemberComeInfo.getUid()) {
                    roomBinding.svgaView2.getLayoutParams().width = UIUtil.dip2px(mContext, 40);
                    roomBinding.svgaView2.getLayoutParams().height = UIUtil.dip2px(mContext, 14);
                    roomBinding.svgaView2.setImageResource(R.drawable.room_boss_tag);
                    roomBinding.svgaView2.setVisibility(View.VISIBLE);
                } else {
                    roomBinding.svgaView2.setVisibility(View.GONE);
                }
                roomBinding.imageView4.getLayoutParams().width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(375f);
                roomBinding.imageView4.getLayoutParams().height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(75f);
                roomBinding.constraintLayout.setVisibility(View.GONE);
                // Crown style takes priority over VIP, and VIP over experience tier. The same
                // three conditions appear in onAnimationStart and where the animation starts, so
                // all three must be changed together.
                if (roomMemberComeInfo.isOldGiftRankOne() && roomMemberComeInfo.getEntryEffectType() == 4) {//王冠
                    // The divider width differs per style: 85 for crown, 77 for VIP, 50 for tier.
                    roomBinding.dividerView.getLayoutParams().width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(85.0f);
                    roomBinding.dividerView.setVisibility(View.VISIBLE);
                    roomBinding.imageView4.setImageResource(R.drawable.ic_room_gift_top_bg);
                    roomBinding.constraintLayout.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(mContext, roomMemberComeInfo.getAvatar(), roomBinding.avatarImage1, AppConfig.thumbSuffix100);
                } else if (vipLevel > 0 && roomMemberComeInfo.getEntryEffectType() == 2) {//priv
                    roomBinding.dividerView.getLayoutParams().width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(77.0f);
                    roomBinding.dividerView.setVisibility(View.VISIBLE);
                    // Only VIP levels 1 to 8 have a background. Other levels leave imageView4 with
                    // whatever image it last had.
                    switch (vipLevel) {
                        case 1:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_1);
                            break;
                        case 2:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_2);
                            break;
                        case 3:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_3);
                            break;
                        case 4:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_4);
                            break;
                        case 5:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_5);
                            break;
                        case 6:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_6);
                            break;
                        case 7:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_7);
                            break;
                        case 8:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_8);
                            break;
                        default:
                            break;
                    }
                } else {
                    roomBinding.dividerView.getLayoutParams().width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(50.0f);
                    roomBinding.dividerView.setVisibility(View.VISIBLE);
                    switch (micLevel) {
                        case 5:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_60);
                            break;
                        case 6:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_70);
                            break;
                        case 7:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_80);
                            break;
                        case 8:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_90);
                            break;
                        case 9:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_100);
                            break;
                        case 10:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_110);
                            break;
                        case 11:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_120);
                            break;
                        case 12:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_130);
                            break;
                        case 13:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_140);
                            break;
                        case 14:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_150);
                            break;
                        // 15 is the cap and shares the tier-14 drawable.
                        case 15:
                            roomBinding.imageView4.setImageResource(R.drawable.bg_come_msg_tip_150);
                            break;
                        default:
                            break;
                    }
                }

                roomBinding.textView23.setText(roomMemberComeInfo.getNickName());
                if (roomMemberComeInfo.isOldGiftRankOne() && roomMemberComeInfo.getEntryEffectType() == 4) {
                    roomBinding.textView22.setText(getString(R.string.gift_king_coming));
                    roomBinding.textView23.setTextColor(getResources().getColor(R.color.color_F5BC01));
                } else {
                    String carName = roomMemberComeInfo.getCarName();
                    roomBinding.textView22.setText(TextUtils.isEmpty(carName) ? getString(R.string.come_msg_tip_not_car) : getString(R.string.come_msg_tip_car, carName));
                }

                float widthScale =  ConfigUtil.localeHelper.isEnabled() ? 3f : 2.7f;

                final float leftScale1 = 0.16f * widthScale;
                final float rightScale1 = 0.13f * widthScale;
                final float rightScale2 = rightScale1 + 0.0492f;
                // These offsets equal 0.06 times the glide length: 0.06*(0.95-0.16) and
                // 0.06*(0.95-0.13).
                final float leftScale2 = leftScale1 + 0.047399998f;

                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Measuring with UNSPECIFIED specs gives the banner's natural width before layout.
                // That width is the off-screen end point, so the whole banner can leave the view.
                roomBinding.layout1.measure(w, h);

                final float offsetWidth = roomBinding.layout1.getMeasuredWidth();          // 开场动画的X位移



                // When localeHelper is enabled the slide runs the other way: from left of the
                // screen to the display width.
                if (ConfigUtil.localeHelper.isEnabled()) {
                    slideOutAnimation = new TranslateAnimation(-offsetWidth,
                            com.netease.nim.uikit.common.util.sys.ScreenUtil.getDisplayWidth(),
                            0, 0);

                } else {
                    slideOutAnimation = new TranslateAnimation(ScreenUtil.getDisplayWidth(),
                            -offsetWidth,
                            0, 0);
                }
                slideOutAnimation.setDuration(2500L);
                // Piecewise curve in three parts: fast entry, a slow glide, then a fast exit. With
                // localeHelper off, widthScale is 2.7. For x < 0.16 it gives x*2.7, reaching 0.432
                // (leftScale1). Up to 0.95 it gives 0.432 + 0.06*0.79 = 0.4794 (leftScale2). At x
                // = 1 it gives 0.4794 + 2.65*0.05, about 0.61. Each part starts where the last one
                // ended, so the view does not jump.
                slideOutAnimation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float x) {
                        // With localeHelper on, widthScale is 3. The first part ends at 0.13*3 =
                        // 0.39 (rightScale1). The glide reaches 0.39 + 0.06*0.82 = 0.4392
                        // (rightScale2). At x = 1 it gives about 0.57. The break points in each
                        // branch must stay in step with the 0.16/0.13 factors and the
                        // 0.0474/0.0492 offsets above.
                        if(ConfigUtil.localeHelper.isEnabled()) {
                            if (x < 0.13f) {
                                return x * widthScale;
                            } else if (x < 0.95f)
                                return rightScale1 + 0.06f * (x - 0.13f);
                            else
                                return rightScale2 + 2.65f * (x - 0.95f);
                        }else{
                            if (x < 0.16f) {
                                return x * widthScale;
                            } else if (x < 0.95f)
                                return leftScale1 + 0.06f * (x - 0.16f);
                            else
                                return leftScale2 + 2.65f * (x - 0.95f);
                        }

                    }
                });

                slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (roomMemberComeInfo.isOldGiftRankOne() && roomMemberComeInfo.getEntryEffectType() == 4) {
                            roomBinding.layout1.setVisibility(View.VISIBLE);
                        } else if (vipLevel > 0 && roomMemberComeInfo.getEntryEffectType() == 2) {
                            roomBinding.layout1.setVisibility(View.VISIBLE);
                        } else if (bgLevel >= 5) {
                            roomBinding.layout1.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the flag before recursing lets the next dealUserComeMsg pass
                        // the throttle at once. Each call takes one entry, so the recursion ends
                        // when the queue is empty.
                        roomBinding.layout1.setVisibility(View.INVISIBLE);
                        comeMsgPending = false;
                        if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                            dealUserComeMsg();
                        }
                        // Stops the boss svga so it does not keep playing after the banner is
                        // hidden.
                        roomBinding.svgaView2.stopAnimation(true);
                        if (animation != null) {
                            animation.cancel();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });

                if (roomMemberComeInfo.isOldGiftRankOne() && roomMemberComeInfo.getEntryEffectType() == 4) {
                    roomBinding.layout1.startAnimation(slideOutAnimation);
                } else if (vipLevel > 0 && roomMemberComeInfo.getEntryEffectType() == 2) {
                    roomBinding.layout1.startAnimation(slideOutAnimation);
                } else if (bgLevel >= 5) {
                    roomBinding.layout1.startAnimation(slideOutAnimation);
                }
            }else {
                comeMsgPending = false;
            }
        } catch (Exception e) {
            // Any exception while building the banner clears the flag, so one bad entry cannot
            // stall the queue.
            comeMsgPending = false;
        }
    }

    @Override
    public void dutyRocketBlastSuccess(List<SignGift> list) {
        // The dialog is reused across calls. The gift list is set after show, so an open dialog
        // just receives the new list.
        getDialogManager().dismissDialog();
        if (lotteryEggDialog == null) {
            lotteryEggDialog = new LotteryEggDialog(mContext);
        }
        if (!lotteryEggDialog.isShowing()){
            lotteryEggDialog.show();
        }
        lotteryEggDialog.setSignGift(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomModelChange event) {
        updateRoomModel();
    }

    @Override
    public SparseArray<PopupButton> getAvatarButtonItemList(final int position, ChatRoomMember member, RoomInfo roomInfo) {
        if (member == null) {
            return null;
        }
        if (roomInfo == null) {
            return null;
        }
        SparseArray<PopupButton> menuItems = new SparseArray<>(10);
        PopupButton giftItem = RoomMenuActions.createGiftItem(getContext(), this, member, this);
        PopupButton forbidMicItem = RoomMenuActions.createForbidMicItem(position, () -> closeMicroPhone(position));
        PopupButton embraceItem = RoomMenuActions.createEmbraceDownMicItem(member.getAccount(), () -> kickMember(position, member));
        PopupButton kickOutItem = RoomMenuActions.createKickOutItem(mContext,member, String.valueOf(roomInfo.getRoomId()), member.getAccount());
        PopupButton viewInfoItem = RoomMenuActions.createViewInfoItem(getContext(), member.getAccount());
        PopupButton downMicItem = RoomMenuActions.createDownMicItem(new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // After leaving the mic, the question round moves on only if the current user is
                // the one holding it.
                if (qaGameInfo != null && qaGameInfo.getQaUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    getMvpPresenter().nextQa();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {

            }
        });
        PopupButton noForbidMicItem = RoomMenuActions.createNoForbidMicItem(position, () -> openMicrophone(position));
        // The last argument selects the action: 1 for manageItem, 3 for cancelManageItem, 2 for
        // transferItem.
        PopupButton manageItem = RoomMenuActions.createSetManagerItem(mContext, String.valueOf(roomInfo.getRoomId()), member.getAccount(), 1);
        PopupButton cancelManageItem = RoomMenuActions.createSetManagerItem(mContext, String.valueOf(roomInfo.getRoomId()), member.getAccount(), 3);
        PopupButton blackListItem = RoomMenuActions.createAddToBlackListItem(getContext(), member, String.valueOf(roomInfo.getRoomId()), member.getAccount());
        PopupButton vipGuestItem = RoomMenuActions.createSetVipGuestItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), true);
        PopupButton cancelVipGuestItem = RoomMenuActions.createSetVipGuestItem(String.valueOf(roomInfo.getRoomId()), member.getAccount(), false);
        PopupButton transferItem = RoomMenuActions.createSetManagerItem(mContext, String.valueOf(roomInfo.getRoomId()), member.getAccount(), 2);

        // Keys 0 to 12 are fixed slots looked up by position. Reordering them changes which action
        // each slot triggers.
        menuItems.put(0, giftItem);
        menuItems.put(1, forbidMicItem);
        menuItems.put(2, embraceItem);
        menuItems.put(3, kickOutItem);
        menuItems.put(4, viewInfoItem);
        menuItems.put(5, downMicItem);
        menuItems.put(6, noForbidMicItem);
        menuItems.put(7, manageItem);
        menuItems.put(8, cancelManageItem);
        menuItems.put(9, blackListItem);
        menuItems.put(10, vipGuestItem);
        menuItems.put(11, cancelVipGuestItem);
        menuItems.put(12, transferItem);
        return menuItems;
    }

    @Override
    public void getFingerGuessGiftSuccess(FingerGuess fingerGuess) {
        getDialogManager().dismissDialog();
        // Any earlier dialog is dismissed and a new one built, so the listener and data come from
        // this call only.
        if (sendMoraDialog != null) {
            sendMoraDialog.dismiss();
            sendMoraDialog = null;
        }
        sendMoraDialog = new SendMoraDialog(mContext);
        sendMoraDialog.setMoraListener(this);
        if (!sendMoraDialog.isShowing()) {
            sendMoraDialog.show();
        }
        sendMoraDialog.setFingerGuess(fingerGuess);
    }

    @Override
    public void getFingerGuessNoJoin(List<ChatRoomMessage> msgList) {
        // Duplicate mora messages are filtered out before being added to the message view.
        roomBinding.messageView.appendMessages(filterDuplicateMoraMessages(msgList));
    }

    @Override
    public void getFingerGuessState(int state) {
        getDialogManager().dismissDialog();
        // State 1 means the game is closed and shows a toast. Any other value opens a new PK
        // dialog with pendingMessage.
        if (state == 1) {
            ToastUtils.showText(mContext.getString(R.string.mora_close));

        } else {
            if (pkMoraDialog != null) {
                pkMoraDialog.dismiss();
                pkMoraDialog = null;
            }

            pkMoraDialog = new PKMoraDialog(mContext);
            pkMoraDialog.setMoraListener(HomePartyFragment2.this);
            if (!pkMoraDialog.isShowing()) {
                pkMoraDialog.show();
            }
            pkMoraDialog.setMoraChatRoomMessage(pendingMessage);
            RoomMoraAttachment pending = (RoomMoraAttachment) pendingMessage.getAttachment();
            pkMoraDialog.initData(pending.getAvatar(), pending.getNick());
        }
    }

    @Override
    public void getLuckBoxInfo(RoomConfig roomConfig) {
        if (roomConfig != null) {
            showRedPackets(roomConfig.getRedPacketList());
            // The pay amount is stored in the shared room data manager, not in this fragment.
            AvRoomDataManager.get().payMoney = roomConfig.getPayMoney();
        }
        if (roomConfig != null && roomConfig.getLuckyGiftList() != null && !roomConfig.getLuckyGiftList().isEmpty()) {
            BoxInfo boxInfo;
            for (int i = 0; i < roomConfig.getLuckyGiftList().size(); i++) {
                boxInfo = roomConfig.getLuckyGiftList().get(i);
                if (boxInfo.isShowBox()) {
                    long currentTime = System.currentTimeMillis();
                    if (boxInfo.isReceiveBox()) {
                        //领取启宝箱
                        boxInfo.setShowEndTime(currentTime + boxInfo.getBoxTime() * 1000);
                        boxInfo.setTime(currentTime + boxInfo.getBoxTime() * 1000);
                    } else {
                        boxInfo.setShowEndTime(currentTime + boxInfo.getBoxTime() * 1000);
                        // An unreceived box stays valid 15 seconds past its display end. With
                        // boxTime 60 at time T, showEndTime is T+60000 and time is T+75000.
                        boxInfo.setTime(currentTime + (boxInfo.getBoxTime() + 15) * 1000);
                    }
                    boxView.addBox(boxInfo);
                }
            }
        }
        if (roomConfig.getCallTogetherRun() != null) {
            AvRoomDataManager.get().callTogetherBO = roomConfig.getCallTogetherRun();
            updateCallTogether(roomConfig.getCallTogetherRun().isRun(), roomConfig.getCallTogetherRun().getNum());
        } else {
            updateCallTogether(false, 0);
        }
        setRoomActNum(roomConfig.getRoomActNum());
        updateBossView();
        // Only games with getShow() true are listed. A null config list keeps the adapter's
        // previous data, but updateGameList still runs.
        if (roomConfig.getRoomGameConfList() != null) {
            List<RoomGameConfVO> onList = new ArrayList<>();
            for (RoomGameConfVO gameConfVO : roomConfig.getRoomGameConfList()) {
                if (gameConfVO.getShow()) {
                    onList.add(gameConfVO);
                }
            }
            gameAdapter.setNewData(onList);
        }
        updateGameList();

        roomBinding.messageView.refresh();
    }

    @Override
    public void getOnlineList(List<RoomOnlineMember> roomOnlineMembers) {

        // A null or empty result leaves the adapter and the online count unchanged.
        if (!ListUtil.isEmpty(roomOnlineMembers)) {
            List<RoomOnlineMember> memberList = new ArrayList<>();
            refreshOnlineCount();
            // At most the first 10 members are shown; 25 members gives a list of 10. The adapter
            // always gets a new list, never the caller's.
            if (roomOnlineMembers.size() <= 10) {
                memberList.addAll(roomOnlineMembers);
                onlineMemberAdapter.setNewData(memberList);
            } else {
                for (int i = 0; i < 10; i++) {
                    memberList.add(roomOnlineMembers.get(i));
                }
                onlineMemberAdapter.setNewData(memberList);
            }
        }
    }

    @Override
    public void getPkData(final RoomPkData data) {
        this.pkData = data;
        if (gameDialog != null) {
            gameDialog.setData(data.isOpen(), data.getEndTime());
        }
        updatePkEntrance(data);
        // Type 0 means there is no PK to show or broadcast, so nothing is posted to EventBus.
        if (data.getType() != 0) {
            refreshRoomPk();
            EventBus.getDefault().post(data);
        }
        // Type 2 fetches PK data again on top of the refresh above.
        if (data.getType() == 2) {
            requestPkData();
        }
        // The flag is cleared before the post, so the PK dialog opens at most once per room entry,
        // even if PK data arrives again.
        if (AvRoomDataManager.get().isFirstEnterRoom()) {
            AvRoomDataManager.get().setFirstEnterRoom(false);
            // The runnable captures the final data parameter, so it acts on this call's PK state
            // even if the field is replaced before it runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (data.getType() != 0) {
                        requestPkDialogData(data.getType());
                        if (pkDialog == null) {
                            pkDialog = new RoomPkDialog(mContext);
                        }
                        pkDialog.applyPkState(data.getType());

                        // The dialog appears 300 ms after the runnable runs, delayed through the
                        // mic view's message queue.
                        roomBinding.microView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pkDialog.show();
                            }
                        }, 300);
                    }
                }
            });
        }
    }

    @Override
    public void getRoomSchedule(com.alibaba.fastjson.JSONObject process) {
        roomBinding.bottomView.setInRoomProgress(process);
    }

    @Override
    public void getTurntableInit(TurntableCreateInfo info) {
        // Dismisses the progress dialog opened before the init request, including when a turntable
        // is already running.
        getDialogManager().dismissDialog();

        // A running turntable blocks creating another; only a toast is shown.
        if (turntableDetails != null) {
            ToastUtils.showText(getString(R.string.turntable_game_in));
            return;
        }

        // The create dialog and its listener are made once and reused for later calls.
        if (turntableCreateDialog == null) {
            turntableCreateDialog = new TurntableCreateDialog(mContext);
            turntableCreateDialog.setTurntalbeListener(new TurntableCreateDialog.TurntalbeListener() {
                @Override
                public void addTurntable(int count, int consMoney, boolean stealHead) {
                    getDialogManager().showProgressDialog(mContext, "");
                    getMvpPresenter().addTurntable(count, consMoney, stealHead);
                }
            });
        }
        if (!turntableCreateDialog.isShowing()) {
            turntableCreateDialog.show();
        }
        // Init data is set after show(), so a dialog shown for the first time has already run its
        // onCreate.
        turntableCreateDialog.setInitData(info);


    }

    @Override
    public void getWarDrumInit(WarDrumCreateInfo info) {
        getDialogManager().dismissDialog();

        if (warDrumDetails != null) {
            ToastUtils.showText(getString(R.string.turntable_game_in));
            return;
        }

        // The war drum dialog is rebuilt on every call, so no input from an earlier session
        // carries over.
        if (warDrumCreateDialog != null) {
            if (warDrumCreateDialog.isShowing()) {
                warDrumCreateDialog.dismiss();
            }
            warDrumCreateDialog = null;
        }

        if (warDrumCreateDialog == null) {
            warDrumCreateDialog = new WarDrumCreateDialog(mContext);
            warDrumCreateDialog.setWarDrumListener(new WarDrumCreateDialog.WarDrumListener() {
                @Override
                public void addTurntable(int consMoney, boolean stealHead) {
                    // A progress dialog covers the request; the next getWarDrumInit call dismisses
                    // it at its start.
                    getDialogManager().showProgressDialog(mContext, "");
                    getMvpPresenter().addWardrum(consMoney, stealHead);
                }
            });
        }
        if (!warDrumCreateDialog.isShowing()) {
            warDrumCreateDialog.show();
        }
        warDrumCreateDialog.setInitData(info);

    }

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
        MicroViewAdapter adapter = roomBinding.microView.getAdapter();
        if (adapter != null) {
            adapter.setOnMicroItemClickListener(this);
        }
        // MicroView gets listeners only for supported room types. Every refreshMics call below is
        // guarded by the same check.
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            roomBinding.microView.setOnMicroItemClickListener(this);
        }
        // Two adapters drive two pagers. bannerAdapter shows actionDialogList and
        // bottomBannerAdapter shows actionDialogs. Each click handler indexes the same list its
        // adapter displays.
        bannerAdapter = new ActivityBannerAdapter();
        bottomBannerAdapter = new ActivityBannerAdapter();
        roomBinding.secondBannerPager.setAdapter(bottomBannerAdapter);
        roomBinding.secondBannerPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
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
        roomBinding.secondBannerPager.setInfiniteLoop(actionDialogs.size() > 1);
        roomBinding.secondBannerPager.refresh();
        // The pager auto-scrolls every 2000 ms.
        roomBinding.secondBannerPager.setAutoScroll(2000);
        roomBinding.bannerPager.setAdapter(bannerAdapter);
        roomBinding.bannerPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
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
        roomBinding.bannerPager.setInfiniteLoop(actionDialogList.size() > 1);
        roomBinding.bannerPager.refresh();
        roomBinding.bannerPager.setAutoScroll(2000);
        // bannerAdapter2 drives bannerFlipper, and its page clicks are sent by type code below.
        bannerAdapter2 = new PkPagerAdapter();
        roomBinding.bannerPager2.setAdapter(bannerAdapter2);
        roomBinding.bannerPager2.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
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
                    roomBinding.bannerPager2.postDelayed(new Runnable() {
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
            roomBinding.bannerPager.setVisibility(View.INVISIBLE);
            roomBinding.bannerPager2.setVisibility(View.INVISIBLE);
            roomBinding.layout11.setVisibility(View.INVISIBLE);
        } else {
            roomBinding.layout11.setVisibility(View.VISIBLE);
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
                            updateMicButton();
                            onMicInListChange();
                            if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
                                getMvpPresenter().getRoomMicCharm(Integer.MIN_VALUE);
                            }
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                roomBinding.microView.refreshAllMicItems();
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
                            onMicUserLeft(roomEvent.getMicPosition(), roomEvent.getAccount());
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
                            updateMicButton();
                            onMicInListChange();
                            if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
                                getMvpPresenter().getRoomMicCharm(Integer.MIN_VALUE);
                            }
                            break;
                        case 11:
                        case 12:
                            updateView();
                            break;
                        case 110:
                            // the keyword face at the head of the queue rains over the room
                            ((RainView) rootView.findViewById(R.id.rain_view)).start(true, AvRoomDataManager.get().playFace.get(0).getUrl());
                            break;
                        // Case 20 clears chatMessages even when messageView is null. Case 25
                        // clears it only together with a non-null messageView.
                        case 20:
                            if (roomBinding.messageView != null) {
                                roomBinding.messageView.clearMessages();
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
                            if (roomBinding.messageView != null) {
                                roomBinding.messageView.clearMessages();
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
                                // egg time, kept in the room info (as the tick keeps the time) for
                                // refreshRoomInfo. Case 27 resets both to -1.
                                selectedIndex2 = roomEvent.getEgg_level();
                                selectedIndex = roomEvent.getEggTime();
                                AvRoomDataManager.get().mServiceRoominfo.setBlastGrade("" + selectedIndex2);
                                AvRoomDataManager.get().mServiceRoominfo.setRocketTime(selectedIndex);
                                playLuckyAnimation(roomEvent.getEgg_level(), roomEvent.getTriggerAvatar(), true);
                            }
                            FullBannerBean eggBanner = new FullBannerBean();
                            // The event account is parsed as the banner's room uid.
                            eggBanner.setRoomUid(Long.parseLong(roomEvent.getAccount()));
                            eggBanner.setName(roomEvent.getEggTitle());
                            eggBanner.setHeaderUrl(roomEvent.getEggAvatar());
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
                                RoomPkScoreAttachment scoreAttachment = (RoomPkScoreAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                updatePkScore(scoreAttachment);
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

                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                roomBinding.microView.refreshAllMicItems();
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
                                qaLikeLayout.setVisibility(View.GONE);
                                qaQuestionText.setVisibility(View.GONE);
                                micLayout.setVisibility(View.GONE);
                                qaNextView.setVisibility(View.GONE);
                                qaAvatarView.setVisibility(View.INVISIBLE);
                                progressView.setVisibility(View.INVISIBLE);
                                qaStartInfoLayout.setVisibility(View.GONE);
                                qaStartButtonLayout.setVisibility(View.GONE);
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
                                if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                    roomBinding.microView.refreshAllMicItems();
                                }
                                initRoomPattern();
                            }
                            break;
                        case 52:
                            // Case 52 empties the cached charm values before the pattern and mics
                            // are redrawn, so stale numbers are not displayed.
                            AvRoomDataManager.get().roomMicCharm.clear();
                            initRoomPattern();
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                roomBinding.microView.refreshAllMicItems();
                            }
                            break;
                        case 53:
                            if (roomEvent.getChatRoomMessage() != null) {
                                // roomType is taken from the new pattern id before the mic view is
                                // reset. Every later isSpecialRoomType check and the background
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
                                roomBinding.microView.reset();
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
                                if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                    roomBinding.microView.refreshAllMicItems();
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
                                showRedPackets(redPackageAttachment.getRedPacketList());
                            }
                            break;
                        case 64: {
                            RoomRedPackageBannerAttachment redPackageBannerAttachment = (RoomRedPackageBannerAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            FullBannerBean fullBannerBean = new FullBannerBean();
                            // Attachment type 1 becomes banner type 7 and every other type becomes
                            // banner type 8.
                            if (redPackageBannerAttachment.getType() == 1) {
                                fullBannerBean.setType(7);
                            } else {
                                fullBannerBean.setType(8);
                            }
                            fullBannerBean.setRoomUid(redPackageBannerAttachment.getRoomUid());
                            fullBannerBean.setName(redPackageBannerAttachment.getNick());
                            updateBanner(fullBannerBean);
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
                                roomBinding.bottomView.refreshIcons();
                            }
                            break;
                        case 70:
                            refreshGameLayout();
                            break;
                        case 71:
                            if (roomEvent.getChatRoomMessage() != null) {
                                RoomGameChangeAttachment updateAttachment = (RoomGameChangeAttachment) roomEvent.getChatRoomMessage().getAttachment();
                                AvRoomDataManager.get().mServiceRoominfo.setRoomGameId(updateAttachment.getRoomGameId());
                                AvRoomDataManager.get().selectedUidList.clear();
                                CoreManager.notifyClients(IBgClient.class, "bgGameModify");
                                roomBinding.microView.getAdapter().notifyDataSetChanged();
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
                                roomBinding.textView21.setVisibility(View.VISIBLE);
                                // Counts above 99 are capped in the badge, so 150 shows "99+" and
                                // 42 shows "42". A count of zero or less hides the badge and
                                // restores the static icon.
                                roomBinding.textView21.setText(liveAttachment.getNum() > 99 ? "99+" : liveAttachment.getNum() + "");
                            } else {
                                roomBinding.textView21.setVisibility(View.GONE);
                                roomBinding.svgaView6.setImageResource(R.drawable.ic_room_act);
                            }
                            // The entrance animation plays only when the incoming count is greater
                            // than activityCount.
                            if (activityCount < liveAttachment.getNum()) {
                                SVGUtil.playLocalSvg("room/activity_rukou.svga", mContext, roomBinding.svgaView6);
                            }
                        }
                        break;
                        case 79: {
                            RoomLiveAttachment liveAttachment = (RoomLiveAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            roomBinding.messageView.updateActFollowNum(liveAttachment);
                        }
                        break;
                        case 80: {
                            RoomLiveAttachment liveAttachment = (RoomLiveAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            roomBinding.messageView.setRoomLive(liveAttachment);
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
                                    roomBinding.bottomView.setMicBtnOpen(false);
                                } else {
                                    RtcEngineManager.get().setMute(false);
                                    roomBinding.bottomView.setMicBtnOpen(true);
                                }
                            }
                            refreshMicAdapter();
                            // Only the mic slot holding the locked uid is redrawn in MicroView. No
                            // slot is redrawn when the uid is not queued.
                            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(micMuteAttachment.getLockUid()));
                            if (roomQueueInfo != null) {
                                if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                    roomBinding.microView.updateMicItem(roomQueueInfo.mRoomMicInfo.getPosition());
                                }
                            }
                        }
                        break;
                        case 83:
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                roomBinding.microView.refreshAllMicItems();
                            }
                            refreshMicAdapter();
                            getMvpPresenter().getPkInformation();
                            break;
                        case 84:
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                // Every queued mic whose member account equals the event account
                                // gets the PK join mark at that mic's own position. Entries
                                // without a member are skipped.
                                for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                                    if (AvRoomDataManager.get().mMicQueueMemberMap.get(i) != null &&
                                            AvRoomDataManager.get().mMicQueueMemberMap.get(i).mChatRoomMember != null &&
                                            Objects.equals(AvRoomDataManager.get().mMicQueueMemberMap.get(i).mChatRoomMember.getAccount(), roomEvent.getAccount())) {
                                        roomBinding.microView.updateUserPkState(AvRoomDataManager.get().mMicQueueMemberMap.get(i).mRoomMicInfo.getPosition());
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
                            RoomVoteAttachment voteAttachment = (RoomVoteAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // Only params with type 1 open the vote dialog. Every other type is
                            // ignored here.
                            if (JsonWrapper.toJSONObject(voteAttachment.getParams()).optInt("type") == 1) {
                                showVoteDialog();
                            }
                        }
                        break;
                        case 87: {
                            RoomVoteAttachment voteAttachment = (RoomVoteAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            if (voteAttachment.getVoteData().size() > 0) {

                                // An empty vote list is ignored. Otherwise voteBean's list is
                                // replaced, an open vote dialog shows it, and only the first entry
                                // is posted to EventBus.
                                voteBean.setList(voteAttachment.getVoteData());
                                if (voteDialog != null && voteDialog.isShowing()) {
                                    voteDialog.setData(voteBean);
                                }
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
                                if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                    roomBinding.microView.refreshAllMicItems();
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
                            RoomPkAttachment pkAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            if (pkDialog != null) {
                                pkDialog.updateMicUsers(pkAttachment.getRedList(), pkAttachment.getBlueList());
                            }
                        }
                        break;
                        case 90: {
                            RoomPkAttachment pkAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // Scores are written into the shared pkData object, and that same
                            // object is posted to EventBus.
                            pkData.setBlueScore(pkAttachment.getBlueScore());
                            pkData.setRedScore(pkAttachment.getRedScore());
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
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                roomBinding.microView.refreshAllMicItems();
                            }
                            refreshCarouselPrev();
                            RoomPkAttachment pkAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            RoomPkDialogData data = new RoomPkDialogData();
                            data.setRedList(pkAttachment.getRedList());
                            data.setRedContributionList(pkAttachment.getRedContributionList());
                            data.setRedScore(pkAttachment.getRedScore());
                            data.setBlueList(pkAttachment.getBlueList());
                            data.setBlueContributionList(pkAttachment.getBlueContributionList());
                            data.setBlueScore(pkAttachment.getBlueScore());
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
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                roomBinding.microView.refreshAllMicItems();
                            }
                        }
                        break;
                        case 94: {
                            RoomPkAttachment pkAttachment = (RoomPkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                            // The attachment type is mapped onto pkData's type. Attachment type 3
                            // gives pkData type 1, attachment type 1 gives pkData type 2, and any
                            // other value ends the PK by setting it to 0. In the first two
                            // branches pkDialog is dismissed but keeps its reference, so the same
                            // dialog object is given the new state and shown again.
                            switch (pkAttachment.getType()) {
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
                                    roomBinding.microView.postDelayed(new Runnable() {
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
                                    roomBinding.microView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pkDialog.show();
                                        }
                                    }, 300);
                                    // Mic views are refreshed 1000 ms after the state change,
                                    // which is later than the 300 ms dialog show posted just
                                    // above.
                                    roomBinding.microView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshMicAdapter();
                                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                                roomBinding.microView.refreshAllMicItems();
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
                                dealSvipArrivalMsg();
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
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendFollowMsg();
                }
            }, 3000);
        }
        // This task is posted after the tip, so with the same delay it runs after it.
        if (AvRoomDataManager.get().isFirstEnterRoom()) {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendSeatMsg();
                }
            }, 3000);
        }
        // This task is posted last of the three, so it runs after the tip and the seat notice.
        if (AvRoomDataManager.get().isFirstEnterRoom()) {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendActMsg();
                }
            }, 3000);
        }
    }

    @Override
    public void hideDetail() {
        if (pkDetails != null) {
            refreshBanner();
        }
    }

    @Override
    public void hideDialog() {
        // The dismiss is posted rather than run directly, so it happens on the main thread at
        // least 10 ms later. eggLayout must already be set when this is called.
        eggLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 10L);
    }

    @Override
    public void joinFingerGuessSuccess() {
        getLoadingDialog().dismiss();
        // The field is cleared after a successful join, so the next guess opens a fresh dialog
        // instead of reusing this one.
        if (pkMoraDialog != null) {
            pkMoraDialog.dismiss();
            pkMoraDialog = null;
        }
    }

    @Override
    public void joinMora(long id, String mora, long money) {
        getLoadingDialog().show(context, "");
        getPresenter().joinFingerGuess(id, mora, money + "");
    }

    @Override
    public void joinPk() {
        if (pkDetails != null) {
            // Only the owner on a mic may join a PK. Otherwise a toast is shown and no request is
            // made.
            if (!AvRoomDataManager.get().isOwnerOnMic()) {
                ToastUtils.showText(context.getString(R.string.pk_up_mic));
                return;
            }
            getLoadingDialog().showConfirm(getString(R.string.pk_start_join_c, pkDetails.getLeftNick()), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getLoadingDialog().show(context, "");
                    getPresenter().joinPk(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void joinPkFail(String message) {
        getLoadingDialog().dismiss();
        ToastUtils.showText(message);
    }

    @Override
    public void joinPkSuccess() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void joinTurntable(final int money) {
        // A paid join asks for confirmation first. A money value of zero or below joins at once.
        if (money > 0) {
            getLoadingDialog().showConfirm(getString(R.string.turntable_join_tips, money + ""), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getLoadingDialog().show(context, "");
                    getPresenter().joinTurntable();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            getLoadingDialog().show(context, "");
            getPresenter().joinTurntable();
        }
    }

    @Override
    public void joinTurntableFail(int code, String message) {
        getLoadingDialog().dismiss();
        // Only this one failure code offers a route to the wallet. Every other code just shows the
        // server message.
        if (10062 == code) {
            getLoadingDialog().showConfirm(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    MyWalletNewActivity.launch(context);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            showToast(message);
        }
    }

    @Override
    public void joinWarDrum(int score, final int position, final int num) {
        // Confirmation is asked only when details are known, the score is positive and the user
        // has not joined yet. In every other case, including repeat presses by a joined user, the
        // join is sent straight away.
        if (warDrumDetails != null && score > 0 && !warDrumDetails.isJoinGame()) {
            getLoadingDialog().showConfirm(getString(R.string.turntable_join_tips, score + ""), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getLoadingDialog().show(context, "");
                    getPresenter().joinWarDrum(position, num);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            getLoadingDialog().show(context, "");
            getPresenter().joinWarDrum(position, num);
        }
    }

    @Override
    public void kickDownMicroPhoneSuccess() {
        updateMicButton();
        showToast(R.string.kick_mic);
    }

    @Override
    public void kickMicroPhone(int position, String account) {
        getPresenter().kickMicroPhone(position, account);
    }

    @Override
    public void onMemberLeft(String account,
                             List<RoomOnlineMember> roomOnlineMembers) {
        // Entries are removed through the iterator so the list can be changed while it is walked.
        // The uid's string form is compared with account, so every entry with that uid is dropped
        // from the shared member list.
        ListIterator<RoomOnlineMember> iterator = AvRoomDataManager.get().getRoomOnlineMembers().listIterator();
        while (iterator.hasNext()) {
            RoomOnlineMember next = iterator.next();
            if (Objects.equals(next.getUid() + "", account)) {
                iterator.remove();
            }
        }
        refreshOnlineCount();
        getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
    }

    @Override
    public void likeQaGameSuccess() {
        getLoadingDialog().dismiss();
        // The local info is marked as liked so the vote shows as done without another fetch. The
        // view is refreshed even when there is no info.
        if (qaGameInfo != null) {
            qaGameInfo.setUp(true);
        }
        refreshQaGameView();
    }

    @Override
    public void minTurntableView() {
        refreshQaGame();
        // This callback expects turntableInfoDialog to exist already, because dismiss is called
        // without a null check.
        turntableInfoDialog.dismiss();
    }

    /**
     * As with the turntable, the run dialog must exist when this fires.
     */
    @Override
    public void minWarDrumRunView() {
        refreshLottery();
        warDrumRunInfoDialog.dismiss();
    }

    @Override
    public void minWarDrumView() {
        refreshLottery();
        warDrumInfoDialog.dismiss();
    }

    @Override
    public void nextQaGameSuccess() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void notifyRefresh() {
        // The owner entry, which sits at mic position -1, is checked 500 ms later and only a log
        // line is written. The adapter refresh below runs at once and does not wait for this
        // check.
        roomBinding.microView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
                if (roomQueueInfo == null) {
                    return;
                }
                if (roomQueueInfo.mChatRoomMember == null) {
                    APPLog.e(TAG, "房主信息空的");
                }
            }
        }, 500);

        RecyclerView.Adapter adapter = roomBinding.microView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateWarDrumDetails(WarDrumDetails warDrumDetails) {
        getLoadingDialog().dismiss();
        // The loading dialog is always dismissed, but the details are stored and pushed to the run
        // dialog only when isAllowedUser() is false.
        if (!AppConfig.isAllowedUser()) {
            this.warDrumDetails = warDrumDetails;
            if (warDrumRunInfoDialog != null && warDrumRunInfoDialog.isShowing()) {
                warDrumRunInfoDialog.updateView(warDrumDetails);
            }
            updateCarouselVisibility();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (privateMsgDialog != null) {
            privateMsgDialog.onActivityResult(requestCode, resultCode, data);
        }
        // Only this request and result code pair carries a mic invite. The extras must hold a
        // non-empty account and a position.
        if (requestCode == 200 && resultCode == 100) {
            Bundle extras;
            if (data == null || data.getExtras() == null) {
                return;
            }
            extras = data.getExtras();
            String account = extras.getString("account");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            // Integer.MIN_VALUE marks a missing position, since -1 is itself a used mic position.
            int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (position == Integer.MIN_VALUE) {
                return;
            }
            getPresenter().inviteMicroPhone(NumberUtils.parseLong(account), position);
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onAtMember(long uid, String account, String nick) {
        onAtUserBtnClick(uid, account, nick);
    }

    @Override
    public void onAtUserBtnClick(long uid, String avatar, String nick) {

        // Mentions are refused when the server room info is absent or its screen flag is off.
        if (AvRoomDataManager.get().mServiceRoominfo == null || !AvRoomDataManager.get().mServiceRoominfo.isScreen()) {
            ToastUtils.showText(getString(R.string.at_user_send_error));
            return;
        }

        // In right-to-left layouts the @ goes after the name so it reads correctly. For example,
        // "Tom" gives "@Tom " left-to-right and " Tom@ " right-to-left.
        String temp = "@" + avatar + " ";
        if (ConfigUtil.LocaleHelper.isRtl()) {
            temp = " " + avatar + "@ ";

        }
        // The mention is kept in AppConfig. mentionedName is reset to "" only after a
        // successful send.
        AppConfig.mentionedName = avatar;
        AppConfig.mentionText = temp;
        // nick must not be null. A non-empty nick sends the mention right away; an empty one puts
        // it in the input box with the cursor at the end and opens the keyboard.
        if (!nick.isEmpty()) {
            getPresenter().sendTextMsg(temp + nick);
        } else {
            roomBinding.inputEdit.setText(temp);
            roomBinding.inputLayout.setVisibility(View.VISIBLE);
            roomBinding.inputEdit.setFocusableInTouchMode(true);
            roomBinding.inputEdit.requestFocus();
            roomBinding.inputEdit.setSelection(roomBinding.inputEdit.getText().length());
            showInputMethod();
        }
    }

    @Override
    public void onAvatarBtnClick(int postion) {
        AnalyticsUtils.logEvent(getContext(), "click_room_user_avatar");
        getPresenter().avatarClick(postion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_send:
                //发言前先检查是否允许发送
                getPresenter().isSendText(new RxNetClient.ResponseCallback<ServiceResult<Map<String, String>>>() {
                    @Override
                    public void onResponse(ServiceResult<Map<String, String>> result) {
                        if (result.isSuccess()) {
                            String message = SensitiveWordUtil.filterSensitiveWords(roomBinding.inputEdit.getText().toString(), SensitiveWordUtil.MAX_MATCH_TYPE);
                            getPresenter().sendTextMsg(message);
                            AppConfig.mentionedName = "";
                            roomBinding.inputEdit.setText("");
                        } else {
                            showErrorMsg(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                break;
            case R.id.iv_room_topic:
                onRoomSettingsClick();
                break;
            case R.id.ll_contribute_list:
                onContributeListClick();
                break;
            case R.id.ll_room_online_num:
                onRoomUserInfo();
                break;
            case R.id.play_together:
                if (!CoreManager.getCore(IFaceCore.class).isShowingFace()) {
                    FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).getPlayTogetherFace();
                    if (faceInfo != null) {
                        CoreManager.getCore(IFaceCore.class).sendAllFace(faceInfo);
                    } else {
                        showToast(BasicConfig.INSTANCE.getAppContext().getString(R.string.loading_failed));
                    }
                }
                break;
            case R.id.ll_egg:
                if (!eggShown) {
                    // rocketWater is cut to a long for the dialog, so 12.9 becomes 12. Once
                    // eggShown is set, the same button asks for the rocket blast instead.
                    new LuckyEggDialog(getContext(), currentMicIndex, (long) rocketWater).show();
                } else {
                    getLoadingDialog().show(context, "");
                    getPresenter().dutyRocketBlast();
                }
                break;
            case R.id.rl_continuity:
                // 连击
                if (giftContinuityInfo != null) {
                    // A combo click resends the stored gift and restarts the countdown. Nothing
                    // happens until a combo has been recorded.
                    giftContinuityInfo.setUpdate(false);
                    giftContinuityInfo.send();
                    startEggCountdown();
                }
                break;
            case R.id.room_model:
                // The guide is hidden and false is stored under its key before the mic mode screen
                // opens.
                View micGuideLayout = roomBinding.getRoot().findViewById(R.id.mic_guide_layout);
                if (micGuideLayout != null && micGuideLayout.getVisibility() == View.VISIBLE) {
                    SharedPreferencesUtils.put(context, "mai_wei_guild", false);
                    micGuideLayout.setVisibility(View.GONE);
                }
                RoomModelActivity.launch(context);
                break;
            case R.id.room_muster:
                showMusterDialog();
                break;
            case R.id.tv_family_name:
                // mServiceRoominfo must be non-null here. A family uid of 42 gives
                // "...?fid=42&home=1&closeNav&".
                CommonWebViewActivity.start(context, ApiUrls.getFamilyHomePageUrl() + "?fid=" + AvRoomDataManager.get().mServiceRoominfo.getFamilyUid() + "&home=1&closeNav&");
                break;
            case R.id.rl_new_vote:
                SharedPreferencesUtils.put(context, "room_new_vote", false);
                roomBinding.linearLayout15.setVisibility(View.GONE);
                // 弹出游戏弹窗
                if (gameDialog == null) {
                    gameDialog = new RoomGameDialog(getContext());
                    gameDialog.setonMoreDialogItemClick(HomePartyFragment2.this);
                    // 首次创建时同步 PK 状态与结束时间（若已收到后端 PK）
                    if (pkData != null) {
                        gameDialog.setData(pkData.isOpen(), pkData.getEndTime());
                    }
                    // 监听弹窗关闭
                    gameDialog.setOnDismissListener(d -> onGameDialogDismiss(d));
                }
                // The isShowing check keeps a second tap from showing the dialog twice.
                if (!gameDialog.isShowing()) {
                    gameDialog.show();
                }
                break;
            case R.id.rl_cp_gift_tips:
                SharedPreferencesUtils.put(context, "room_cp_gift_tips", false);
                roomBinding.layout10.setVisibility(View.GONE);
                showGiftDialog(AvRoomDataManager.get().mMicQueueMemberMap,
                        null,
                        5);
                break;
            case R.id.rl_vote:
                // A vote is sent only while the game runs and this user has not voted yet.
                if (qaGameInfo != null && qaGameInfo.isRun() && !qaGameInfo.isUp()) {
                    getLoadingDialog().show(getContext(), "");
                    getPresenter().qaLike(qaGameInfo.getQaUid());
                }
                break;
            case R.id.tv_qa_start:
                // Starting Q&A needs at least one user on a mic.
                if (AvRoomDataManager.get().getMicInCount() <= 0) {
                    showToast(R.string.room_qa_mic_error);
                    break;
                }
                getLoadingDialog().show(getContext(), "");
                getPresenter().startQaGame();
                break;
            case R.id.tv_qa_next:
                if (qaGameInfo != null && qaGameInfo.isRun()) {
                    getLoadingDialog().show(getContext(), "");
                    getPresenter().nextQa();
                }
                break;
            case R.id.tv_qa_close:
                if (qaGameInfo != null) {
                    getLoadingDialog().showConfirm(getString(R.string.room_close_game_tip), true, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            getLoadingDialog().show(getContext(), "");
                            // The run state is read when OK is pressed, not when the dialog
                            // opened. A running game is stopped, otherwise it is closed.
                            if (qaGameInfo.isRun()) {
                                getPresenter().stopQaGame();
                            } else {
                                getPresenter().closeQaGame();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.rl_room_boss:
                RoomBossDialog bossDialog = new RoomBossDialog(context);
                bossDialog.setiBossListener(new RoomBossDialog.IBossListener() {

                    @Override
                    public void openGiftDialog() {
                        showGiftDialog(AvRoomDataManager.get().mMicQueueMemberMap,
                                null,
                                2);
                    }
                });
                bossDialog.show();
                break;
            case R.id.room_close:
                // The exit dialog is created once and reused, and it is never shown twice at once.
                if (roomExitDialog == null) {
                    roomExitDialog = new RoomExitDialog(context);
                    roomExitDialog.setRoomExitListener(this);
                }
                if (!roomExitDialog.isShowing()) {
                    roomExitDialog.show();
                }
                break;
            case R.id.room_icon:
                NewRoomInfoDialog infoDialog = new NewRoomInfoDialog(context);
                infoDialog.setHomePartyPresenter(getPresenter());
                infoDialog.show(getChildFragmentManager(), "NewRoomInfoDialog");
                break;
            case R.id.tv_nick:
            {
                // This return leaves onClick, not only the switch.
                if (customAttachment == null) return;
                this.showSenderInfo(true);
            }
            break;
            case R.id.tv_room_follow:
                // The follow action toggles on isFollowingRoom and uses the current user's uid.
                // Nothing happens before currentUser is set.
                if (currentUser != null) {
                    if (isFollowingRoom) {
                        CoreManager.getCore(IPraiseCore.class).cancelFollowRoom(currentUser.getUid());
                    } else {
                        CoreManager.getCore(IPraiseCore.class).followRoom(currentUser.getUid());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCloseMicPhoneBtnClick(int location) {
        getPresenter().closeMicroPhone(location);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onCloseRoomScreen(boolean close) {
        // When the screen is turned off, chat is cleared in the view, the IM cache and the local
        // list. The flag and the bottom bar are updated either way, which needs mServiceRoominfo
        // to be non-null.
        if (!close) {
            if (roomBinding.messageView != null) {
                roomBinding.messageView.clearMessages();
                IMNetEaseManager.get().clearMessages();
                chatMessages.clear();
            }
        }
        AvRoomDataManager.get().mServiceRoominfo.setScreen(close);
        roomBinding.bottomView.setMsgOpen(close);

    }

    @Override
    public void onContributeListClick() {
        AnalyticsUtils.logEvent(getContext(), "click_contribution_list");
        RoomContributionDialog.newContributionListInstance(getActivity())
                .show(getChildFragmentManager());
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        updateUnreadBadge();
    }

    @Override
    public void onDestroyView() {
        // Teardown starts only after the base class has run its own teardown.
        super.onDestroyView();
        // The timer is cancelled and cleared so no further ticks run against the destroyed view,
        // and later checks see that no timer exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        if (continuityLayout != null) {
            continuityLayout.setVisibility(View.GONE);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        roomBinding.bottomView.release();
        releaseViews();
        // Pending callbacks are removed before the handlers are dropped so none of them runs
        // against views that are already released.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            selectedIndex = -1;
            countdownHandler = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            // uiHandler is null from here on, so anything that posts to it after this must check
            // for null.
            uiHandler = null;
        }
        if (listDataDialog != null) {
            listDataDialog.dismiss();
            listDataDialog.onDestroy();
            listDataDialog = null;
        }
        if (animationView != null) {
            animationView.stopAnimation();
            animationView.clear();
            animationView = null;
        }
        roomBinding.svgaView8.stopAnimation();
        roomBinding.svgaView8.setVisibility(View.GONE);
        roomBinding.svgaView2.stopAnimation(true);
        roomBinding.svgaView2.clear();
        if (bannerView != null) {
            bannerView = null;
        }
        if (onlineMemberAdapter != null) {
            onlineMemberAdapter.dispose();
        }
        // comeMsgPending is cleared on teardown and is true only while the view is alive.
        comeMsgPending = false;
        if (bossNoticeDialog != null) {
            bossNoticeDialog.dismiss();
            bossNoticeDialog = null;
        }
        if (slideInAnimation != null) {
            slideInAnimation.cancel();
            slideInAnimation = null;
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (bottleRotateAnimation != null) {
            bottleRotateAnimation.cancel();
            bottleRotateAnimation = null;
        }
        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
            slideOutAnimation = null;
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onFollowLive(int uid, int type) {
        roomBinding.messageView.updateActFollow(uid, type);
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onFollowRoom(long uid) {
        // isFollowingRoom becomes true for any uid, but the follow icon is hidden only when uid is
        // the uid of the current service room.
        isFollowingRoom = true;
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            if (uid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                followIcon.setVisibility(View.GONE);
            }
        }
        ToastUtils.showText(mContext.getString(R.string.pay_attention_success));
        getMvpPresenter().removeFollowMsg();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsFollowRoom(Boolean isFollow, long uid) {
        // When mServiceRoominfo is null or uid is another room's, only the flag changes and the
        // icon keeps its current state.
        isFollowingRoom = isFollow;
        if (isFollow) {
            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                if (uid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                    followIcon.setVisibility(View.GONE);
                }
            }
            getMvpPresenter().removeFollowMsg();
        } else {
            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                if (uid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                    followIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The list can shrink between layout and the click, so a stale position is dropped rather
        // than read past the end.
        if (position >= adapter.getData().size()) {
            return;
        }
        ChatRoomMessage item = (ChatRoomMessage) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_love_icon:
                // roomId is set to the sender's account parsed as a long and roomName to the
                // message uuid, before the duplicate check.
                roomId = NumberUtils.parseLong(item.getFromAccount());
                roomName = item.getUuid();
                // chatMessages is only read here, so a second like on the same message is blocked
                // only once that uuid has been added to the list.
                if (!chatMessages.contains(roomName)) {
                    likeUserName = (String) item.getChatRoomMessageExtension().getSenderExtension().get("user_nick");
                    getMvpPresenter().likeUser(item);
                }
                break;
            case R.id.ll_follow:
                if (currentUser != null) {
                    CoreManager.getCore(IPraiseCore.class).followRoom(currentUser.getUid());
                }
                break;
            case R.id.iv_room_seat:
            case R.id.ll_seat:
                // The message uuid is recorded only after acting on it, so each chat message's
                // seat button takes effect once; with no free seat the uuid stays unrecorded and
                // the user can tap again later.
                pendingText = item.getUuid();
                if (!stringList.contains(pendingText)) {
                    if (!AvRoomDataManager.get().isOwnerOnMic()) {
                        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                        String accid = String.valueOf(uid);
                        int pos = AvRoomDataManager.get().findFreePosition();
                        // Integer.MIN_VALUE is the value findFreePosition returns when no seat is
                        // free; any other value is passed on as the seat index.
                        if (pos != Integer.MIN_VALUE) {
                            // 永远不操作已经满的麦, 无麦则提示
                            getMvpPresenter().upMicroPhone(pos, accid + "", false);
                            toast(getString(R.string.on_the_mic));
                            roomBinding.messageView.refresh();
                            stringList.add(pendingText);
                        } else {
                            toast(getString(R.string.mic_empty));
                            break;

                        }
                    } else {
                        // When isOwnerOnMic() is already true no seat request is sent, but the
                        // uuid is still recorded so this message's button stops acting.
                        toast(getString(R.string.on_the_mic));
                        roomBinding.messageView.refresh();
                        stringList.add(pendingText);
                        break;
                    }
                }
                break;
            case R.id.tv_attention:
                RoomActAttachment attachment = (RoomActAttachment) item.getAttachment();
                // This button always sends 0, with no confirm step and no state check.
                getMvpPresenter().attentionLive(0, attachment.getConductActDetailVo().id);
                break;
            case R.id.tv_attention_now:
                RoomActAttachment roomActAttachment = (RoomActAttachment) item.getAttachment();
                ConductActDetailVo conductActDetailVo = roomActAttachment.getConductActDetailVo();
                if (!conductActDetailVo.isCread() && conductActDetailVo.state == 1) {
                    // Only an active, not yet acted on entry (isCread false, state 1) is toggled:
                    // 1 is sent only after the user confirms the cancel prompt while already
                    // following, 0 is sent otherwise.
                    if (conductActDetailVo.follow) {
                        getDialogManager().showOkCancelDialog(getString(R.string.sure_cannel_attention), true, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                getMvpPresenter().attentionLive(1, conductActDetailVo.id);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        getMvpPresenter().attentionLive(0, conductActDetailVo.id);
                    }

                }
                if (!conductActDetailVo.isCread() && conductActDetailVo.state == -1) {
                    toast(R.string.delete_live_no_do);
                }
                break;
            case R.id.tv_content:
                if (item.getAttachment() instanceof RoomTopicAttachment) {
                    onRoomSettingsClick();
                }
                break;
            case R.id.tv_mora_pk:
                if (item.getAttachment() instanceof RoomMoraAttachment) {
                    pendingMessage = item;
                    RoomMoraAttachment moraAttachment = (RoomMoraAttachment) item.getAttachment();
                    // Only a mora whose second is 0 or -1 can be opened here; one whose startUid
                    // equals roomUid gets an error toast instead of a request.
                    if (moraAttachment.getSecond() == 0 || moraAttachment.getSecond() == -1) {
                        if (moraAttachment.getStartUid() == roomUid) {
                            ToastUtils.showText(mContext.getString(R.string.im_start_mora_error));
                        } else {
                            // The progress dialog stays up until the presenter's reply handler
                            // closes it; the same holds for the other showProgressDialog calls
                            // here.
                            getDialogManager().showProgressDialog(mContext, "");
                            getMvpPresenter().getFingerGuessState(moraAttachment.getRoomUid(), moraAttachment.getMoraId());
                        }
                    }
                } else if (item.getAttachment() instanceof RoomPkFullAttachment) {
                    // lastMessage is stored before the mic check, so it holds this message even
                    // when the PK join is refused.
                    lastMessage = item;
                    RoomPkFullAttachment pkFullAttachment = (RoomPkFullAttachment) item.getAttachment();
                    if (!AvRoomDataManager.get().isOwnerOnMic()) {
                        ToastUtils.showText(mContext.getString(R.string.pk_up_mic));
                        // Returning here ends the whole click handler, not just this case.
                        return;
                    }
                    getDialogManager().showOkCancelDialog(getString(R.string.pk_start_join_c, pkFullAttachment.getNick()), true, new CommonDialog.ConfirmListener() {

                        @Override
                        public void onOk() {
                            getDialogManager().showProgressDialog(mContext, "");
                            getMvpPresenter().joinPk(pkFullAttachment.getRoomUid());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.ll_zhaoji:
                getDialogManager().showProgressDialog(mContext, "");
                getMvpPresenter().startMuster();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLockBtnClick(int position) {
        // Only the room owner or an admin can open the seat menu; the last argument tells the
        // dialog which of the two the user is.
        if (AvRoomDataManager.get().isRoomOwner(String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid())) ||
                AvRoomDataManager.get().isRoomAdmin(CoreManager.getCore(IAccountCore.class).getCurrentUid())) {

            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
            // A seat position with no queue entry does nothing.
            if (roomQueueInfo == null) {
                return;
            }
            long account = CoreManager.getCore(IAccountCore.class).getCurrentUid();
            showOwnerClickDialog(roomQueueInfo.mRoomMicInfo, position,
                    account,
                    AvRoomDataManager.get().isRoomOwner(String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid())));
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListChange() {
        int size = AvRoomDataManager.get().mMicInListMap.size();
        // The count button shows only when the queue is not empty, autoScrollEnabled is true and
        // the user is admin or owner; the text is still updated while hidden.
        boolean isGone = !(size != 0 && autoScrollEnabled
                && (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner()));
        micListCountButton.setVisibility(isGone ? View.GONE : View.VISIBLE);
        micListCountButton.setText(size + "");
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onMicInListToUpMic(int micPosition, String uid) {
        // The event can arrive after the presenter is gone, in which case it is ignored.
        if (getMvpPresenter() == null) {
            return;
        }
        // -1 means no seat was assigned, so nothing happens.
        if (micPosition != -1) {
            // mIsNeedOpenMic is cleared before the request so it is already false when the
            // presenter handles the seat change.
            AvRoomDataManager.get().mIsNeedOpenMic = false;
            getMvpPresenter().upMicroPhone(micPosition, uid, false, true);
            toast(getString(R.string.up_mic_tip));
        }
    }

    @Override
    public void onMoreItemBroadcastClick() {
        // Broadcasting needs roomUid to be on a seat, unless the user is the room owner.
        if (!AvRoomDataManager.get().isOnMic(roomUid) && !AvRoomDataManager.get().isRoomOwner()) {
            toast(getString(R.string.broadcast_must_on_mic_tip));
        } else {
            // The dialog is built once and reused; the isShowing check keeps a second tap from
            // showing it twice.
            if (broadcastDialog == null) {
                broadcastDialog = new BroadcastDialog(getContext());
                broadcastDialog.setBroadcastListener(this);
                broadcastDialog.setOnDismissListener(dialog -> onBroadcastDialogDismiss(dialog));
            }
            if (!broadcastDialog.isShowing()) {
                broadcastDialog.show();
            }
        }
    }

    @Override
    public void onMoreItemCalculateClick() {

        // roomInfo is read once here; the first button's label and its action both use this value.
        final RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        List<PopupButton> buttons = new ArrayList<>();
        PopupButton btn1 = new PopupButton(getString(roomInfo.isRoomMicCharm() ?
                R.string.tv_calculate_close : R.string.tv_calculate_open), () -> {
            refreshCharmCalculation(roomInfo);
        });

        PopupButton btn2 = new PopupButton(getString(R.string.tv_calculate_clear), () -> {
            leaveCalculate();
        });
        buttons.add(btn1);
        buttons.add(btn2);
        //获取当前界面的popDialog对象
        CommonDialog popDialog = ((BaseMvpActivity) getActivity()).getDialogManager();
        if (popDialog != null)
            popDialog.showCommonPopupDialog(buttons, getString(R.string.cancel));
    }

    @Override
    public void onMoreItemMoraClick() {
        // The mora entry needs a service room whose isScreen() is true.
        if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isScreen()) {
            getDialogManager().showProgressDialog(mContext, "");
            getMvpPresenter().getFingerguessGift();
        } else {
            ToastUtils.showText(getString(R.string.mora_send_error));
        }
    }

    @Override
    public void onMoreItemMusicClick() {
        List<LocalMusicInfo> data = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
        // With a non-empty play list the player panel opens and the open state is saved; with a
        // null or empty list the user is sent to add music, which needs currentUser to be set.
        if (data != null && data.size() > 0) {
            // 展示
            if (musicPlayerView != null) {
                SharedPreferencesUtils.put(getContext(), "room_music_open", true);
                musicPlayerView.showPanel();
                AvRoomDataManager.get().isShowMusic = true;
                roomBinding.svgaView5.setVisibility(View.VISIBLE);
            }
        } else {
            AddMusicListActivity.start(getContext(), currentUser.getAvatar());
        }
    }

    @Override
    public void onMoreItemPKClick() {
        if (getActivity() != null) {
            PkActivity.start(getActivity());
        }
    }

    @Override
    public void onMoreItemSendImgClick() {
        PopupButton takePic = new PopupButton(getString(R.string.take_pic_upload), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // Both result callbacks post the same send event, so the image is sent whichever
                // of them fires.
                PhotoPicker.takePhoto((Activity) mContext, false, new CameraCallback() {
                    @Override
                    public void onSuccess(String path) {
                        EventBus.getDefault().post(new Op.RoomSendImg(path));
                    }

                    @Override
                    public void onCropSuccess(String path) {
                        EventBus.getDefault().post(new Op.RoomSendImg(path));
                    }

                    @Override
                    public void onStart() {
                        getDialogManager().showProgressDialog(mContext, getString(R.string.waiting_text));
                    }
                });
            }
        });
        PopupButton localPhoto = new PopupButton(getString(R.string.local_album), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                PhotoPicker.selectPhoto((Activity) mContext, false, new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        getDialogManager().showProgressDialog(mContext, getString(R.string.waiting_text));
                        // Only the first selected photo is sent; the list must hold at least one
                        // photo.
                        EventBus.getDefault().post(new Op.RoomSendImg(photos.get(0).filePath));
                    }
                });
            }
        });

        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(takePic);
        buttons.add(localPhoto);
        getDialogManager().showPopupDialog(buttons, getString(R.string.cancel), false);
    }

    @Override
    public void onMoreItemTurntableClick() {
        // Only the room owner or an admin can start a turntable; everyone else gets a hint.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            getDialogManager().showProgressDialog(mContext, "");
            getMvpPresenter().getTurntableInitInfo();
        } else {
            toast(getString(R.string.home_truntable_tip));
        }
    }

    @Override
    public void onOpenMicPhoneBtnClick(int position) {
        getMvpPresenter().openMicroPhone(position);
    }

    @Override
    public void onPkBtnClick() {
        // 游戏
        if (pkData != null) {
            if (pkData.isOpen()) {
                // The game dialog is closed before the role checks, so it closes even when only a
                // tip follows.
                gameDialog.dismiss();
                // Only the owner or an admin goes on. When creType is 1 either of them may open
                // the PK dialog; otherwise only the owner may, and an admin gets a tip.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    {
                        if (pkData.getCreType() == 1) {
                            requestPkDialogData(pkData.getType());
                            if (pkDialog == null) {
                                pkDialog = new RoomPkDialog(mActivity);
                            }
                            pkDialog.applyPkState(pkData.getType());
                            // The dialog is shown 300 ms after its data is requested and its state
                            // applied, posted on the mic view.
                            roomBinding.microView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pkDialog.show();
                                }
                            }, 300);

                        } else {
                            if (AvRoomDataManager.get().isRoomOwner()) {
                                requestPkDialogData(pkData.getType());
                                if (pkDialog == null) {
                                    pkDialog = new RoomPkDialog(mActivity);
                                }
                                pkDialog.applyPkState(pkData.getType());
                                roomBinding.microView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pkDialog.show();
                                    }
                                }, 300);

                            } else {
                                showToast(getString(R.string.create_pk_tip));
                            }
                        }
                    }
                } else {
                    showToast(getString(R.string.home_pk_tip));
                }
            } else {
                showToast(getString(R.string.none_open));
            }
        }

    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onPkCreate() {
        // 创建成功 查询
        getPresenter().getRoomPkDetail();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long isSucc) {
        showToast(getString(R.string.pay_attention_success));
        ((BaseActivity) getContext()).showToastText(getString(R.string.attention_success_tip));
        getDialogManager().dismissLoading();
    }

    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceiveRecentContactChanged(List<RecentContact> messages) {
        updateUnreadBadge();
    }

    @Override
    public void onRechargeBtnClick() {
        MyWalletNewActivity.launch(getContext());
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onRefOnlineMember() {
        getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
    }

    @Override
    public void onRemoteMuteBtnClick() {
        // Remote mute is toggled only while IM is connected, and the turntable state is cleared
        // after each toggle.
        if (IMNetEaseManager.get().isConnected()) {
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute);
            updateMicButton();
        }
    }

    @Override
    public void onReportBtnClick() {
        RoomMenuActions.showReportMenu(mActivity, getString(R.string.report_room), 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (musicPlayerView != null) {
            musicPlayerView.syncVolume();
            if (CoreManager.getCore(IPlayerCore.class).getCurrent() != null) {
                if (AvRoomDataManager.get().leaveTime != 0) {
                    // Playback resumes as if the music had kept running while away. A saved
                    // position of 40000 ms plus 5000 ms away gives 45000. The sum is cast to int.
                    musicPlayerView.setTime((int) (AvRoomDataManager.get().musicNowTime + (System.currentTimeMillis() - AvRoomDataManager.get().leaveTime)));
                    // Both values are reset so the catch-up is applied once per return. It is
                    // skipped entirely while leaveTime is 0.
                    AvRoomDataManager.get().musicNowTime = 0;
                    AvRoomDataManager.get().leaveTime = 0;
                    // The svga view is shown only while the current user is on a mic.
                    if (AvRoomDataManager.get().isMyOnMic()) {
                        roomBinding.svgaView5.setVisibility(View.VISIBLE);
                    } else {
                        roomBinding.svgaView5.setVisibility(View.GONE);
                    }
                }
            }

        }
        if (webViewDialog != null) {
            webViewDialog.onRefView();
        }
        isPaused = false;
        // The click timer restarts from the moment the page resumes.
        lastClickTime3 = new Date().getTime();
        dealUserComeMsg();
        dealSvipArrivalMsg();
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            wealthText.setText(StringUtils2.formatCount(AvRoomDataManager.get().mServiceRoominfo.getTotalWealth()));
        }

    }

    @Override
    public void onRoomMemberMark() {
        RoomMemberMarkActivity.launch(mActivity);
    }

    @Override
    public void onRoomSettingsClick() {
        AnalyticsUtils.logEvent(getContext(), "click_room_topic");
        // The owner or an admin opens RoomTopicActivity with request code 10004. Everyone else
        // gets a topic dialog that is created anew each time.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            RoomTopicActivity.startForResult(mActivity, 10004);
        } else {
            topicDialog = new RoomTopicDIalog();
            if (topicDialog != null) {
                topicDialog.show(getChildFragmentManager());
            }
        }
    }

    @Override
    public void onRoomUserInfo() {
        AnalyticsUtils.logEvent(getContext(), "click_online_list");
        // Any earlier dialog is dismissed and destroyed, so each open builds a new list dialog
        // from the application context.
        if (listDataDialog != null) {
            listDataDialog.dismiss();
            listDataDialog.onDestroy();
            listDataDialog = null;
        }
        if (listDataDialog == null) {
            listDataDialog = ListDataDialog.newOnlineUserListInstance(mActivity.getApplicationContext());
        }
        listDataDialog.setOnUserInfoDialogBtnClickListener(this);
        listDataDialog.show(getChildFragmentManager());
    }

    @Override
    public void onSendFace(int svgaType) {
        // Ignored while a face is already showing.
        if (!CoreManager.getCore(IFaceCore.class).isShowingFace()) {
            SvgaFaceInfo svgaFaceInfo = CoreManager.getCore(IFaceCore.class).findSvgaFaceInfoByType(svgaType);
            if (svgaFaceInfo != null) {
                // Only the owner, an admin or a user on a mic may send a face; anyone else gets a
                // tip.
                if (!AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin() && !AvRoomDataManager.get().isMyOnMic()) {
                    showToast(BasicConfig.INSTANCE.getAppContext().getString(R.string.broadcast_must_on_mic_tip));
                } else {
                    CoreManager.getCore(IFaceCore.class).sendSvgaFace(svgaFaceInfo);
                }
            } else {
                showToast(BasicConfig.INSTANCE.getAppContext().getString(R.string.loading_failed));
            }
        }
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftCount,
                                   long goldPrice, long totalCount, long roomId, int send_Multi) {

        // Nothing is sent outside a room or without a gift.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (giftInfo != null) {
                // The single target is wrapped in a list for the continuity sender.
                List<Long> uids = new ArrayList<>();
                uids.add(targetUid);
                // Created on the first send and reused for later ones; the egg countdown starts
                // after each send.
                if (giftContinuityInfo == null)
                    giftContinuityInfo = new GiftContinuityInfo();
                giftContinuityInfo.sendGiftContinuityInfo(giftInfo, uids, giftCount, 1, send_Multi);
                startEggCountdown();
            }
        }


    }

    @CoreEvent(coreClientClass = IIMRoomCoreClient.class)
    public void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return;
        }
        // Custom messages are dispatched by the attachment's first type: 3 and 12 are gifts, 34 a
        // vote and 35 a PK event. Other values are ignored. Each cast assumes the attachment class
        // matches that type.
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                    || attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
                handleGiftMessage(chatRoomMessage);
            }

            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY) {
                // 投票
                RoomVoteAttachment voteAttachment = (RoomVoteAttachment) chatRoomMessage.getAttachment();
                JSONObject jsonObject = JsonWrapper.parseObject(voteAttachment.getParams());
                int type = jsonObject.optInt("type");
                // Only vote type 1 opens the vote dialog; other vote types do nothing.
                switch (type) {
                    case 1:
                        showVoteDialog();
                        break;
                    default:
                        break;
                }
            }

            if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_PK_NOTIFY) {
                RoomPkAttachment pkAttachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
                // PK type 3 sets local state 1 and reopens the dialog, and type 1 sets state 2.
                // Any other type ends the PK and resets state to 0. pkData must be non-null for
                // all three branches.
                if (pkAttachment.getType() == 3) {
                    pkData.setType(1);
                    // An open dialog is dismissed first so that it is shown again, 300 ms later,
                    // with the new state applied.
                    if (pkDialog != null) {
                        pkDialog.dismiss();
                    }
                    requestPkDialogData(pkData.getType());
                    if (pkDialog == null) {
                        pkDialog = new RoomPkDialog(mActivity);
                    }
                    pkDialog.applyPkState(pkData.getType());
                    roomBinding.microView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkDialog.show();
                        }
                    }, 300);
                    getPresenter().getPkInformation();
                } else if (pkAttachment.getType() == 1) {
                    pkData.setType(2);
                    getPresenter().getPkInformation();
                    if (pkDialog != null) {
                        pkDialog.dismiss();
                    }
                    requestPkDialogData(pkData.getType());
                    if (pkDialog == null) {
                        pkDialog = new RoomPkDialog(mActivity);
                    }
                    pkDialog.applyPkState(pkData.getType());
                    roomBinding.microView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkDialog.show();
                        }
                    }, 300);
                    // Mic seats are refreshed one second later, after the dialog has been shown.
                    // Special room types also redraw every mic item.
                    roomBinding.microView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMicAdapter();
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                roomBinding.microView.refreshAllMicItems();
                            }
                        }
                    }, 1000);
                } else {
                    // 结束pk
                    refreshCarouselPrev();
                    pkData.setType(0);
                    if (pkDialog != null && pkDialog.isShowing()) {
                        pkDialog.dismiss();
                    }
                }
            }
        }

    }

    @Override
    public void onSharePlatformClick(Platform platform) {

        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        // Nothing is shared without server room info. The share carries that room's uid and title.
        if (roomInfo != null) {
            CoreManager.getCore(IShareCore.class).shareRoomForOverseas(this, platform,
                    roomInfo.getUid(), roomInfo.getTitle());
        }
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoom() {
        ToastUtils.showText(getString(R.string.common_share_success));
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomCancel() {
        getDialogManager().dismissLoading();
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareRoomFail() {
        ToastUtils.showText(getString(R.string.common_share_failed));
    }

    @Override
    public void onShareToFriendsClick() {
        startActivity(new Intent(getActivity(), ShareFansActivity.class));
    }

    @Override
    public void onStartQa() {
        // Only the owner or an admin may start QA.
        if (!AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin()) {
            showToast(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_qa_error_tip));
            return;
        }
        // Unless tagId is already 2, the user must confirm switching the room to tag 2. The update
        // keeps the current notice, and the game is created only after the server accepts the
        // change.
        if (AvRoomDataManager.get().mServiceRoominfo.tagId != 2) {
            CommonDialog dialog = getDialogManager();
            dialog.showConfirm(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_qa_error_mic),
                    BasicConfig.INSTANCE.getAppContext().getString(R.string.room_qa_ok_tips),
                    BasicConfig.INSTANCE.getAppContext().getString(R.string.cancel), new CommonDialog.ConfirmListener() {

                        @Override
                        public void onOk() {
                            getDialogManager().showLoading(getContext(), "");
                            getPresenter().updateRoomInfo(AvRoomDataManager.get().mServiceRoominfo.getRoomNotice(), 2, new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {

                                @Override
                                public void onError(Exception e) {
                                    getDialogManager().dismiss();
                                }

                                @Override
                                public void onResponse(ServiceResult<RoomInfo> response) {
                                    if (response.isSuccess()) {
                                        // The local room info takes the server's tag and notice
                                        // before the topic message is sent and the game is
                                        // created.
                                        AvRoomDataManager.get().mServiceRoominfo.tagId = response.getData().tagId;
                                        AvRoomDataManager.get().mServiceRoominfo.setRoomNotice
                                                (response.getData().getRoomNotice());
                                        IMNetEaseManager.get().addTopicMessage();
                                        getPresenter().createQaGame();
                                    } else {
                                        getDialogManager().dismiss();
                                        ToastUtils.showText(response.getMessage());
                                    }

                                }
                            });

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            // The room already has tag 2, so the game is created directly.
            getPresenter().createQaGame();
        }

    }

    @Override
    public void onThemeBtnClick() {
        startActivity(new Intent(getActivity(), RoomBackgroundActivity.class));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        Log.d(TAG, "onTouch: x= " + x + "y=" + y + " event " + event.getAction());
        // 当前触摸点坐标
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                maxCount = x - downParams.leftMargin;
                roomMarginBottom = y - downParams.topMargin;
                break;
            // 在主控件上滑动
            case MotionEvent.ACTION_MOVE:

                // Dragging starts only once the finger has stayed down for more than 1000 ms. A
                // quicker move leaves the view where it is, and the event is not consumed.
                if (System.currentTimeMillis() - touchStartTime > 1000) {
                    isDragging = true;
                }
                if (isDragging) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    int width = layoutParams.width;
                    int height = layoutParams.height;
                    // The new position keeps the finger at the same spot inside the view as on
                    // ACTION_DOWN. For example, a raw x of 500 with a stored offset of 40 gives a
                    // left of 460.
                    int oldLeft = x - maxCount;
                    int oldTop = y - roomMarginBottom;

                    if (v.getId() == R.id.ll_egg ||
                            v.getId() == R.id.ll_turntable
                            || v.getId() == R.id.ll_war_drum
                    ) {
                        // Left is clamped to between 10 and screenWidth - width - 10. With a 1080
                        // wide screen and a 200 wide view, 950 becomes 870. The lower bound is
                        // applied last, so it wins when the upper bound falls below 10.
                        int maxLeft = screenWidth - width - 10;
                        oldLeft = (oldLeft > maxLeft ? maxLeft : oldLeft);
                        int maxTop = screenHeight - height - bottomMargin;
                        oldTop = (oldTop > maxTop ? maxTop : oldTop);
                        oldLeft = (oldLeft < 10 ? 10 : oldLeft);

                    } else {

                        int maxLeft = screenWidth - width - 10;
                        oldLeft = (oldLeft > maxLeft ? maxLeft : oldLeft);
                        int maxTop = screenHeight - height - bottomMargin;
                        oldTop = (oldTop > maxTop ? maxTop : oldTop);
                        oldLeft = (oldLeft < 10 ? 10 : oldLeft);
                    }
                    // The top floor of 100 is applied after the bottom clamp. So when screenHeight
                    // - height - bottomMargin is below 100, the view sits at 100.
                    oldTop = (oldTop < 100 ? 100 : oldTop);
                    // The drum entry's ABOVE and ALIGN_PARENT_END rules are dropped so that the
                    // margins set below alone decide where it sits.
                    if (v.getId() == R.id.ll_war_drum) {
                        layoutParams.removeRule(RelativeLayout.ABOVE);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    }
                    // In right-to-left layouts the same clamped distance is measured from the
                    // parent's end edge. The view is anchored to the end and gets an end margin
                    // instead of a start margin.
                    if (ConfigUtil.LocaleHelper.isRtl()) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.setMarginEnd(oldLeft);
                    } else {
                        layoutParams.setMarginStart(oldLeft);
                    }
                    layoutParams.topMargin = oldTop;

                    v.setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;

                // A tap counts only if it is released within 150 ms of ACTION_DOWN while the view
                // is visible. A press held between 150 and 1000 ms neither drags nor taps.
                if (System.currentTimeMillis() - touchStartTime < 150 && v.getVisibility() == View.VISIBLE) {
                    if (v.getId() == R.id.ll_egg) {
                        if (eggShown) {
                            getDialogManager().showLoading(mActivity, "");
                            getPresenter().dutyRocketBlast();
                        } else {
                            // rocketWater is truncated to a whole number for the dialog.
                            new LuckyEggDialog(getContext(), currentMicIndex, (long) rocketWater).show();
                        }
                    } else if (v.getId() == R.id.ll_turntable) {
                        getPresenter().getTurntableInfo();
                        // This shows whatever turntableDetails holds at this moment; it does not
                        // wait for the getTurntableInfo request above.
                        turntableDetail(turntableDetails);
                    } else if (v.getId() == R.id.ll_war_drum) {

                    }
                }
                break;
            default:
                break;
        }
        // Redrawn on every touch event, including those that change nothing.
        contentContainer.invalidate();
        // Returning true only while dragging consumes the move. On ACTION_UP isDragging has just
        // been cleared, so the view's own touch handling still sees the release.
        return isDragging;
    }

    @Override
    public void onUpMicBtnClick(int position) {
        getMvpPresenter().microPhonePositionClick(position);
    }

    @Override
    public void onUpdateRoomMisSkin(int skin) {
        getMvpPresenter().updateRoomMicSkin(skin);
    }

    @Override
    public void onUpdateRoomMode(int roomMode) {
        // Nothing is asked when the requested mode equals the room's current parent pattern id.
        // Any mode other than 1 or 2 is labelled with the chat room text.
        if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() != roomMode){
            String mode = getString(R.string.room_type_chat);
            switch (roomMode) {
                case 1:
                    mode = getString(R.string.game);
                    break;
                case 2:
                    mode = getString(R.string.watch);
                    break;
                default:
                    break;
            }
            // The mode change is only sent to the presenter after the user confirms; cancelling
            // leaves the room unchanged.
            getDialogManager().showOkCancelDialog(getString(R.string.room_model_change_tips,mode), false, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getMvpPresenter().updateRoomModel(roomMode);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onUserChatRoomExit() {
        updateView();
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void onUserChatRoomIn() {
        updateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Syncs the mic list state as soon as the view exists.
        onMicInListChange();
        // The guard is needed because EventBus throws when the same subscriber registers twice,
        // which can happen when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onVoteBtnClick() {
        // Only the room owner or an admin may create a vote.
        if (!AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin()) {
            toast(getString(R.string.home_vote_tip));
        } else {
            startActivity(new Intent(mContext, RoomCreateVoteActivity.class));
        }
    }

    @Override
    public void onWarDrumBtnClick() {
        if (!AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isRoomAdmin()) {
            toast(getString(R.string.home_truntable_tip));
            return;
        }
        // The progress dialog stays up until a success callback or showErrorMsg dismisses it.
        getDialogManager().showProgressDialog(mContext, "");
        getMvpPresenter().getWarDrumInitInfo();
    }

    @Override
    public void opeRedPackageSuccess(RedPackageOpenBean bean, int id) {
        // Packets are only animated when the opened list has entries; the result dialog is shown
        // either way.
        if (bean.getList().size() > 0) {
            showRedPackets(bean.getList());
        }
        // The posted runnable runs on a later pass of the main loop, after the packet animation
        // has been started. It hides the progress dialog before opening the result dialog.
        redPackageEntryLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDialog();
                new RoomRedPackageOpenDialog(mContext, bean).show();
            }
        }, 10);
    }

    @Override
    public void opeRoomScreen() {
        // Toggles the room screen by sending the opposite of the current isScreen value; nothing
        // is sent without room info.
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            if (AvRoomDataManager.get().mServiceRoominfo.isScreen()) {
                CoreManager.getCore(IRoomCore.class).closeOrOpenRoomScreen(String.valueOf(AvRoomDataManager.get().mServiceRoominfo.getRoomId()), false);
            } else {
                CoreManager.getCore(IRoomCore.class).closeOrOpenRoomScreen(String.valueOf(AvRoomDataManager.get().mServiceRoominfo.getRoomId()), true);
            }
        }
    }

    @Override
    public void openWarDrum(int type, int carInable) {
        getMvpPresenter().clickWarDrum(type);
    }

    @Override
    public void outUser(String uid, String nick) {
        // One dialog instance is reused; it is shown only if hidden, and its data is replaced on
        // every call.
        if (turntableOutDialog == null) {
            turntableOutDialog = new TurntableIUserOutDialog(mContext);
        }
        if (!turntableOutDialog.isShowing()) {
            turntableOutDialog.show();
        }
        turntableOutDialog.setData(uid, nick);
    }

    public void showMicSkin(int skin) {
        // The icon view is made visible before the skin icon is set, since it may start hidden.
        roomLevelImage.setVisibility(View.VISIBLE);
        roomLevelImage.setImageResource(LevelIconUtils.getIconRes(roomLevelImage.getContext(), skin));
    }

    @Override
    public void pkDetail(PkDetails pkDetails) {
        // The field is updated even with null; a null detail means no PK is running, so the
        // carousel is refreshed and any open detail dialog is closed.
        this.pkDetails = pkDetails;
        if (pkDetails != null) {
            // 事件通知detail界面进行数据刷新
            EventBus.getDefault().post(pkDetails);

            // 如果界面已经开启则刷新界面
            if (pkDetailDialog != null && pkDetailDialog.isShowing()) {
                pkDetailDialog.setData(pkDetails);
            } else if (AvRoomDataManager.get().isFirstEnterRoom()) {
                // 如果是第一次进入， 则开启界面
                showPkDetail();
            } else {
                hideDetail();
            }
        } else {
            refreshCarousel();
            if (pkDetailDialog != null) {
                pkDetailDialog.dismiss();
            }
        }


    }

    public void setShowDetailEnabled(boolean enabled) {
        // Stores the flag in comeMsgPending.
        comeMsgPending = enabled;
    }

    public void showWarDrumResult(WarDrumDetails turntableDetails) {
        // Each result replaces the previous dialog instead of reusing it, so the listener and data
        // always belong to the latest result.
        if (warDrumResultDialog != null && warDrumResultDialog.isShowing()) {
            warDrumResultDialog.dismiss();
        }
        warDrumResultDialog = new WarDrumResultDialog(getContext());
        warDrumResultDialog.setListener(new WarDrumCreateDialog.WarDrumListener() {
            @Override
            public void addTurntable(int i, boolean isLover) {
                getDialogManager().showProgressDialog(mContext, "");
                getMvpPresenter().addWardrum(i, isLover);
            }
        });
        warDrumResultDialog.show();
        // Data is applied after show().
        warDrumResultDialog.setInitData(turntableDetails);
    }

    @Override
    public void qaGameInfo(QaGameInfo qaGameInfo) {
        // The info is kept both here and on the room data manager, and mic avatars are reloaded
        // before the game view changes.
        this.qaGameInfo = qaGameInfo;
        AvRoomDataManager.get().qaGameInfo = qaGameInfo;
        loadMicAvatars();
        // The game panel is shown only when the game exists and is running; every other state
        // refreshes the game view instead.
        if (qaGameInfo.isCrate()) {
            if (qaGameInfo.isRun()) {
                //游戏开始了
                showGamePanel();
            } else {
                refreshQaGameView();
            }
        } else {
            refreshQaGameView();
        }
    }


    public void setRoomActionListener(CarEffectListener carListener) {
        this.carListener = carListener;
    }

    @Override
    public void refreshGiftDialog() {
        if (giftDialog.isShowing()) {
            giftDialog.refreshGold();
        }
    }

    @Override
    public void roomExit() {
        // Falls back to the stored context when the fragment is detached; either one is cast to
        // AVRoomActivity.
        if (getActivity() != null) {
            ((AVRoomActivity) getActivity()).leaveRoom();
        } else if (mContext != null) {
            ((AVRoomActivity) mContext).leaveRoom();
        }
        // When the current user is the uid returned by getQaUid, leaving the room also asks the
        // presenter to move the game to the next question.
        if (qaGameInfo != null && qaGameInfo.getQaUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
            getMvpPresenter().nextQa();
        }
        AnalyticsUtils.logEvent(getContext(), "click_room_exit");
    }

    @Override
    public void roomMin() {
        // The room is marked minimized before the activity finishes, so the room state is kept
        // rather than torn down.
        AvRoomDataManager.get().setMinimize(true);
        if (musicPlayerView != null) {
            // Music position and leave time are saved only while the player state is non-zero and
            // a player view exists.
            if (CoreManager.getCore(IPlayerCore.class).getState() != 0) {
                AvRoomDataManager.get().musicNowTime = musicPlayerView.getTime();
                AvRoomDataManager.get().leaveTime = System.currentTimeMillis();
            }
        }
        if (getActivity() != null) {
            getActivity().finish();
        } else if (mContext != null) {
            ((AVRoomActivity) mContext).finish();
        }
        AnalyticsUtils.logEvent(getContext(), "click_room_keep");
    }

    @Override
    public void roomShare() {
        showShareDialog();
    }

    @Override
    public void sendBroadcast(String content) {
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            // The broadcast cost constant is parsed on each call and compared with the gold
            // balance. When no wallet info is loaded nothing is sent and no message appears.
            if (walletInfo.getGoldNum() >= Integer.parseInt(Constants.SEND_BROADCASE_COST)) {
                getMvpPresenter().sendBroadcast(content);
            } else {
                toast(getString(R.string.gold_no_enough));
            }
        }


    }

    @Override
    public void sendBroadcastSuccess() {
        toast(getString(R.string.broadcast_send_broadcast));
    }

    @Override
    public void sendFingerGuessSuccess() {
        getDialogManager().dismissDialog();
        // Clearing the reference makes the next mora request build a fresh dialog.
        if (sendMoraDialog != null) {
            sendMoraDialog.dismiss();
            sendMoraDialog = null;
        }
    }

    @Override
    public void sendGift(long uid, String nickName, String avatarUrl) {
        long myUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // No gift dialog is opened for the current user's own uid.
        if (uid != myUid) {
            showGiftDialog(uid, nickName, avatarUrl);
        }

    }

    @Override
    public void sendImgComplate() {
        hideDialog();
    }

    @Override
    public void sendMora(String imgUrl, String text, long amount, int method) {
        // Without current room info no progress dialog is shown and nothing is sent; the room
        // info's uid is passed with the request.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            getDialogManager().showProgressDialog(mContext, "");
            getMvpPresenter().sendFingerGuess(imgUrl, text, amount, method, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void sendMsg(String msg) {
        if (getMvpPresenter() != null) {
            getMvpPresenter().sendTextMsg(msg);
        }
    }

    @Override
    public void showErrorMsg(int code, String message) {
        getDialogManager().dismissDialog();
        if (warDrumRunInfoDialog != null) {
            warDrumRunInfoDialog.openFail();
        }
        // Every error first dismisses the progress dialog and tells any open war drum run dialog
        // that opening failed, even for codes unrelated to it.
        if (10291 == code) {

            // Member charge defaults to 0 when room info or the charge text is missing, so the
            // unpaid prompt is used; for example a charge of "30" selects the paid prompt with 30
            // filled in.
            int charge = 0;
            if (AvRoomDataManager.get().mServiceRoominfo != null && !TextUtils.isEmpty(AvRoomDataManager.get().mServiceRoominfo.getMemberCharge())) {
                charge = Integer.parseInt(AvRoomDataManager.get().mServiceRoominfo.getMemberCharge());
            }

            String showMessage = getString(R.string.mic_add_room_member);
            if (charge > 0) {
                showMessage = getString(R.string.mic_add_room_member_pay, charge + "");
            }
            getDialogManager().showOkCancelDialog(showMessage, true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    joinVipGuest();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (10062 == code) {
            // The mora dialog is only dismissed here, not cleared, and this branch returns without
            // the generic message toast.
            if (sendMoraDialog != null) {
                sendMoraDialog.dismiss();
            }
            ToastUtils.showToast(getString(R.string.mora_join_fail));
            return;
        } else {
            toast(message);
        }
    }

    @Override
    public void showGiftDialog(long uid, String nickName, String avatarUrl) {
        // A single gift dialog is kept; later calls only switch its target user.
        if (giftDialog == null) {
            giftDialog = new GiftDialog(mContext, uid, nickName, avatarUrl);
            giftDialog.setGiftDialogBtnClickListener(HomePartyFragment2.this);
        } else {
            giftDialog.setDefaultUser(uid, nickName, avatarUrl);
        }
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @Override
    public void showMicAvatarClickDialog(List<PopupButton> buttons) {
        // An empty button list shows no popup.
        if (ListUtil.isEmpty(buttons)) {
            return;
        }
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.cancel));
    }

    @Override
    public void showMicAvatarUserInfoDialog(String uid) {
        // An empty uid opens no dialog.
        if (TextUtils.isEmpty(uid)) return;
        UserInfoDialog dialog = new UserInfoDialog(getContext(), NumberUtils.parseLong(uid));
        dialog.show();
    }

    @Override
    public void showOwnerClickDialog(final RoomMicInfo roomMicInfo, final int position, final long uid, final boolean isOnMic) {
        // Owner actions are ignored until the mic queue info has been loaded, so no popup is built
        // from stale seat state.
        if (!AvRoomDataManager.get().roomQueueInfoInit) {
            return;
        }
        List<PopupButton> popupButtons = new ArrayList<>(4);
        PopupButton inviteButton = new PopupButton(getString(R.string.inviteonmic), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                if (AvRoomDataManager.get().checkMicLock(position)) {
                    toast(R.string.seat_is_lock);
                    // findFreePosition signals that no seat is free with Integer.MIN_VALUE.
                    int pos = AvRoomDataManager.get().findFreePosition();
                    // A locked seat falls back to the first free one
                    if (pos != Integer.MIN_VALUE) {
                        RoomInviteActivity.start(HomePartyFragment2.this.getActivity(), pos);
                    } else {
                        toast(R.string.mic_empty);
                    }
                } else {
                    RoomInviteActivity.start(HomePartyFragment2.this.getActivity(), position);
                }

            }
        });

        // The label is fixed when the popup is built, but the click reads the mute state again, so
        // the action follows the seat state at click time.
        final PopupButton muteButton = new PopupButton(getString(roomMicInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                if (roomMicInfo.isMicMute()) {
                    getMvpPresenter().openMicroPhone(position);
                } else {
                    getMvpPresenter().closeMicroPhone(position);
                }
            }
        });

        // As with mute, the label comes from the lock state at build time and the action from the
        // state at click time.
        final PopupButton lockButton = new PopupButton(roomMicInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                if (roomMicInfo.isMicLock()) {
                    getMvpPresenter().unLockMicroPhone(position);
                } else {
                    getMvpPresenter().lockMicroPhone(position, uid);
                }
            }
        });


        PopupButton moveButton = new PopupButton(getString(R.string.move_to_mic), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // Moves the current user onto the clicked seat.
                String myUid = String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid());
                getMvpPresenter().upMicroPhone(position, myUid + "", false);
            }
        });


        // Button order here is the order shown in the popup. A locked seat offers only mute and
        // lock; an open seat also offers invite and move. Mute is left out whenever
        // AppConfig.hideMicMute is set.
        if (roomMicInfo.isMicLock()) {
            if (!AppConfig.hideMicMute) {
                popupButtons.add(muteButton);
            }
            popupButtons.add(lockButton);
        } else {
            popupButtons.add(inviteButton);
            if (!AppConfig.hideMicMute) {
                popupButtons.add(muteButton);
            }
            popupButtons.add(lockButton);
            popupButtons.add(moveButton);
        }


        getDialogManager().showCommonPopupDialog(popupButtons, getString(R.string.cancel));
    }

    @Override
    public void showUserDialog(int position, ChatRoomMember roomMember, RoomInfo roomInfo, RoomMicInfo mRoomMicInfo) {
        UserInfoDialog dialog = new UserInfoDialog(mContext, NumberUtils.parseLong(roomMember.getAccount()), roomMember);
        dialog.setUserInfoDialogBtnClickListener(this);
        dialog.show();
        // Seat-specific buttons are applied after the dialog is shown.
        dialog.onMicAvatarClickButton(position, roomMember, roomInfo, mRoomMicInfo);
    }

    @Override
    public void startQaGameSuccess(QaGameInfo qaGameInfo1) {
        // The info is kept both here and on the room data manager, matching qaGameInfo().
        this.qaGameInfo = qaGameInfo1;
        AvRoomDataManager.get().qaGameInfo = qaGameInfo1;
        getDialogManager().dismissDialog();
        refreshQaGameView();
    }

    @Override
    public void startSurvivorGameFail(int code) {
        // Any failure clears the game-running flag. For code 11160, gameNeedNext stays set even if
        // the user cancels the prompt.
        AvRoomDataManager.get().isGameIng = false;
        if (code == 11160) {
            AvRoomDataManager.get().gameNeedNext = true;
            getDialogManager().showOkCancelDialog(getString(R.string.clear_data_tips), false, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getMvpPresenter().surviveNext();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void startTurntable() {
        // Dismissed by startTurntableSuccess or showErrorMsg.
        getDialogManager().showProgressDialog(mContext, "");
        getMvpPresenter().startTurntable();
    }

    @Override
    public void startTurntableSuccess() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void startWarDrum() {
        // Dismissed by startWarDrumSuccess or showErrorMsg.
        getDialogManager().showProgressDialog(mContext, "");
        getMvpPresenter().startWarDrum();
    }

    @Override
    public void startWarDrumSuccess() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void findViews() {
        roomBinding = androidx.databinding.DataBindingUtil.bind(rootView);
        musicPlayerView = rootView.findViewById(R.id.music_player_view);
        //贡献榜
        wealthText = rootView.findViewById(R.id.contribute_list);
        roomTitleView = rootView.findViewById(R.id.room_title_view);
        contributeFlipper = rootView.findViewById(R.id.viewFlipper);
        contributeListView = rootView.findViewById(R.id.ll_contribute_list);
        roomBinding.setClickListener(this);
        notifyView = rootView.findViewById(R.id.tv_notify);
        animationView = rootView.findViewById(R.id.animation_view);
        luckEggBar = rootView.findViewById(R.id.luck_egg_bar);
        familyNameView = rootView.findViewById(R.id.tv_family_name);
        countdownText = rootView.findViewById(R.id.tv_egg_time);
        eggLayout = rootView.findViewById(R.id.ll_egg);
        boxView = rootView.findViewById(R.id.room_box_view);
        qaAvatarView = rootView.findViewById(R.id.iv_qa_avater);
        contentContainer = rootView.findViewById(R.id.av_room_root);
        micListCountButton = rootView.findViewById(R.id.bu_mic_in_list_count);
        //banner广告位
        bannerView = rootView.findViewById(R.id.full_banner);
        roomTitleText = rootView.findViewById(R.id.room_title);
        imageView = rootView.findViewById(R.id.room_icon);
        redPackageEntryLayout = rootView.findViewById(R.id.ll_red_package);
        followIcon = rootView.findViewById(R.id.tv_room_follow);
        scrollPicker = rootView.findViewById(R.id.picker);
        roomLevelImage = rootView.findViewById(R.id.iv_room_level);
        roomIdText = rootView.findViewById(R.id.iv_room_id);
        roomTagText = rootView.findViewById(R.id.iv_room_type);
        roomLockText = rootView.findViewById(R.id.tv_room_lock);

        //在线房间人数列表
        onlineMemberList = rootView.findViewById(R.id.rv_room_onlinenum_list);
        //图标红包
        redPackageView = rootView.findViewById(R.id.rv_room_red_package);
        redPackageViewRight = rootView.findViewById(R.id.room_red_package_view);
        //在线人数
        onlineCountText = rootView.findViewById(R.id.tv_room_online_num);
        continuityCountView = rootView.findViewById(R.id.tv_continuity_count);
        continuityLayout = rootView.findViewById(R.id.rl_continuity);
        roomTitleText.setOnClickListener(this);
        continuityLayout.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        roomLevelImage.setOnClickListener(this);
        roomTagText.setOnClickListener(this);
        imageView.setOnClickListener(this);
        roomBinding.layout10.setOnClickListener(this);
        roomBinding.linearLayout15.setOnClickListener(this);

        // The seat card binding is taken from the root of the included seat layout, not from the
        // fragment root.
        binding = (UserCardBinding) androidx.databinding.DataBindingUtil.bind(roomBinding.seatBinding.getRoot());
        roomTitleText.setSelected(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineMemberList.setLayoutManager(linearLayoutManager);
        // Online members are listed horizontally. Tapping a row goes to onOnlineMemberClick, and
        // the adapter also calls back through the online-member listener.
        onlineMemberAdapter = new HomeOnlineMemberAdapter(R.layout.list_item_online);
        onlineMemberList.setAdapter(onlineMemberAdapter);
        screenHeight = ScreenUtil.getScreenHeight(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        bottomMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(54);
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
            comeMsgTag = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20);
        }
        // A dimen that resolves to 0 pixels gets the same fallback, so the added offset is never
        // zero.
        if (comeMsgTag == 0) {
            comeMsgTag = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20);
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
        eggLayout.setOnClickListener(this);
        familyNameView.setOnClickListener(this);
        familyNameView.setSelected(true);
        getPresenter().getBroadcasePayMoney();
        getPresenter().getRoomMember();
        getPresenter().getFaceMove();
        bindRoomViews();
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
        roomBinding.messageView.setOnItemChildClickListener(this);
        roomBinding.messageView.setUserInfoDialogBtnClickListener(this);
        // Both preference flags default to true, so when nothing has been stored yet, both tips
        // show.
        boolean hadCommitAgreeMenu = (boolean) SharedPreferencesUtils.get(context, "room_cp_gift_tips", true);
        boolean hadNewVote = (boolean) SharedPreferencesUtils.get(context, "room_new_vote", true);
        if (hadCommitAgreeMenu) {
            roomBinding.layout10.setVisibility(View.VISIBLE);
        } else {
            roomBinding.layout10.setVisibility(View.GONE);
        }
        // Posted so it runs after the game layout has been laid out; read any earlier,
        // getLocationOnScreen would report 0 and the tip would be placed wrongly.
        roomBinding.bottomView.findViewById(R.id.room_game_layout).post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                roomBinding.bottomView.findViewById(R.id.room_game_layout).getLocationOnScreen(location);
                int x = location[0];
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomBinding.linearLayout14.getLayoutParams();
                // In right-to-left layouts the end edge is on the left, so the margin is the
                // anchor's x minus 14, and the arrow image moves to the start side.
                if (ConfigUtil.LocaleHelper.isRtl()){
                    params.setMarginEnd(x - ScreenUtil.dip2px(14));
                    ((LinearLayout.LayoutParams)roomBinding.imageView6.getLayoutParams()).gravity = Gravity.START;
                    ((LinearLayout.LayoutParams)roomBinding.imageView6.getLayoutParams()).setMarginStart(ScreenUtil.dip2px(8));
                }else {
                    // Left-to-right: the end margin is the distance from the anchor to the right
                    // screen edge plus 14. With width 1080, x = 900 and dip2px(14) = 42 this gives
                    // 1080 - 900 + 42 = 222.
                    params.setMarginEnd(ScreenUtil.getScreenWidth(context) - x + ScreenUtil.dip2px(14));
                }
                roomBinding.linearLayout14.setLayoutParams(params);
            }
        });

        if (hadNewVote) {
            // Same placement as the tip above, but this tip is shown only after its margin is set,
            // so it never appears at its default spot first.
            roomBinding.bottomView.findViewById(R.id.room_game_layout).post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    roomBinding.bottomView.findViewById(R.id.room_game_layout).getLocationOnScreen(location);
                    int x = location[0];
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomBinding.linearLayout15.getLayoutParams();
                    if (ConfigUtil.LocaleHelper.isRtl()){
                        params.setMarginEnd(x - ScreenUtil.dip2px(14));
                        ((LinearLayout.LayoutParams)roomBinding.imageView5.getLayoutParams()).gravity = Gravity.START;
                        ((LinearLayout.LayoutParams)roomBinding.imageView5.getLayoutParams()).setMarginStart(ScreenUtil.dip2px(8));
                    }else {
                        params.setMarginEnd(ScreenUtil.getScreenWidth(context) - x + ScreenUtil.dip2px(14));
                    }
                    roomBinding.linearLayout15.setLayoutParams(params);
                    roomBinding.linearLayout15.setVisibility(View.VISIBLE);
                }
            });
        } else {
            roomBinding.linearLayout15.setVisibility(View.GONE);
        }
        showMoreDialog();
        initGameView();

        roomBinding.svgaView6.setOnClickListener(v -> onLiveClick(v));
        roomBinding.svgaView5.setOnClickListener(v -> onMusicClick(v));
        if (null != musicPlayerView){
            musicPlayerView.setListener(new MusicPlayerView.PlayerListener() {
                @Override
                public void onReplay() {
                    // Replay hides the music button and clears isShowMusic, keeping the shared
                    // flag in step with the view.
                    roomBinding.svgaView5.setVisibility(View.GONE);
                    AvRoomDataManager.get().isShowMusic = false;
                }

                @Override
                public void onPlaying() {
                    // Plays the local playing animation on the music button; onStop only stops it
                    // and leaves the button visible.
                    SVGUtil.playLocalSvg("room/bofang.svga", context, roomBinding.svgaView5);

                }

                @Override
                public void onStop() {
                    roomBinding.svgaView5.stopAnimation();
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
        roomBinding.bannerPager.setInfiniteLoop(actionDialogList.size() > 1);//两张以上才能滚动
        roomBinding.bannerPager.refresh();
        if (actionDialogList.size() > 1) {
            roomBinding.bannerPager.setAutoScroll(2000);
        } else {
            roomBinding.bannerPager.stopAutoScroll();
        }
        adminInitSuccess();
        refreshBottomBanner();
        // Scrolls to the bottom after a 50 delay, letting the new banner content lay out first.
        roomBinding.scrollView1.postDelayed(new Runnable() {
            @Override
            public void run() {
                roomBinding.scrollView1.fullScroll(View.FOCUS_DOWN);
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
    public void updateMicCharm(int micIndex) {
        refreshMicAdapter();
        // Per-seat redraw happens only for the special room types; the adapter refresh above runs
        // for every room type.
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            // Integer.MIN_VALUE means "refresh every seat". Any other value is a 1-based seat
            // index, so index 3 updates item 2.
            if (Integer.MIN_VALUE == micIndex) {
                roomBinding.microView.refreshAllMicItems();
            } else {
                roomBinding.microView.updateMicItem(micIndex - 1);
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
        updateCarouselVisibility();
    }

    /**
     * 调起输入键盘
     */
    public void showInputMethod() {

        // Delayed by 80 so the input field can become ready before the keyboard is requested. Does
        // nothing if the fragment has no activity by then or the service is unavailable.
        roomBinding.inputLayout.postDelayed(new Runnable() {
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
                imm.showSoftInput(roomBinding.inputEdit, InputMethodManager.SHOW_FORCED);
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

    /**
     * The dialog is built once and reused. It always reads AvRoomDataManager's mic map. giftID
     * goes to the constructor on first build, but on reuse only 5 causes a tab switch.
     */
    @Override
    public void showGiftDialog(SparseArray<RoomQueueInfo> micQueueMemberMap, ChatRoomMember member, int giftID) {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(getContext(), this, AvRoomDataManager.get().mMicQueueMemberMap, member, giftID);
            giftDialog.setGiftDialogBtnClickListener(this);
        } else {
            if (giftID == 5) {
                giftDialog.selectTab(giftID);
            }
            // On reuse the dialog is refreshed with the current mic map and member before showing,
            // so a stale seat list is not shown.
            giftDialog.updateMicInfo(AvRoomDataManager.get().mMicQueueMemberMap, member);
        }
        giftDialog.show();
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetUids,
                                   int count, long sendType, long clickSpot, long clickTime, int selectType, int click2) {
        // Without current room info the gift is silently dropped, and no countdown starts.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;
        // The confirmation appears only for selectType 2 while "all_room_first" is still true. The
        // flag is cleared only in onOk, so cancelling sends nothing and the user is asked again
        // next time.
        if (selectType == 2 && (boolean) SharedPreferencesUtils.get(getContext(), "all_room_first", true)) {
            getDialogManager().showOkCancelDialog(getString(R.string.send_all_room_user_c), false, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    SharedPreferencesUtils.put(getContext(), "all_room_first", false);
                    List<Long> targetUids2 = new ArrayList<>();
                    for (int i = 0; i < targetUids.size(); i++) {
                        targetUids2.add(targetUids.get(i).getUid());
                    }
                    if (selectType == 2) {
                        // On this confirmed path the selected targets are discarded, and the list
                        // holds only online members other than the current user. Duplicates are
                        // not checked here.
                        targetUids2.clear();
                        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                        for (int i = 0; i < AvRoomDataManager.get().getRoomOnlineMembers().size(); i++) {
                            RoomOnlineMember n = AvRoomDataManager.get().getRoomOnlineMembers().get(i);
                            if (n.getUid() != currentUid) {
                                targetUids2.add(n.getUid());
                            }
                        }
                    }
                    if (giftContinuityInfo == null) {
                        giftContinuityInfo = new GiftContinuityInfo();
                    }
                    giftContinuityInfo.sendGiftContinuityInfo(giftInfo, targetUids2, count, selectType, click2);
                    startEggCountdown();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            List<Long> targetUids2 = new ArrayList<>();
            for (int i = 0; i < targetUids.size(); i++) {
                targetUids2.add(targetUids.get(i).getUid());
            }
            // On this path the selected targets stay first, and online members are appended only
            // if absent, so no uid is sent twice and the sender is never included.
            if (selectType == 2) {
                long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                for (int i = 0; i < AvRoomDataManager.get().getRoomOnlineMembers().size(); i++) {
                    RoomOnlineMember n = AvRoomDataManager.get().getRoomOnlineMembers().get(i);
                    if (n.getUid() != currentUid && !targetUids2.contains(n.getUid())) {
                        targetUids2.add(n.getUid());
                    }
                }
            }
            if (giftContinuityInfo == null) {
                giftContinuityInfo = new GiftContinuityInfo();
            }
            giftContinuityInfo.sendGiftContinuityInfo(giftInfo, targetUids2, count, selectType, click2);
            startEggCountdown();
        }

    }

    // 接收到新的任务信息的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.NewTaskNotice noticeEvent) {
        // The event's list replaces msgList. msgAdapter is dereferenced right after initAdapter,
        // so that call must leave it non-null.
        msgList = noticeEvent.getMsgList();
        initAdapter();
        msgAdapter.setDataList(msgList);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * 更新房间信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomInfoRef roomInfoRefEvent) {
        refreshRoomAvatar(null);
        if (pkData != null) {
            // creType is 1 when the PK admin is open and 2 otherwise. It is only updated if PK
            // data is already loaded.
            pkData.setCreType(AvRoomDataManager.get().mServiceRoominfo.isPkAdminOpen() ? 1 : 2);
        }
    }

    /**
     * 发送图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomSendImg imgEvent) {
        // The progress dialog opens before the upload starts. The empty string means no message
        // text is shown.
        getDialogManager().showProgressDialog(getContext(), "");
        getMvpPresenter().sendImgMsg(new File(imgEvent.getFilePath()), getString(R.string.chat_room_img));
    }

    @Override
    public void showGiftDialog(ChatRoomMember roomMember) {
        // buildMicMemberList is expected to fill micMemberList and selectedMicMember. With no
        // selection, the first list entry is used, so the list must not be empty then.
        buildMicMemberList(AvRoomDataManager.get().mMicQueueMemberMap, roomMember);
        Dialog firstDialog;
        if (this.selectedMicMember == null) {
            firstDialog = new UserInfoDialog(getContext(), this.micMemberList.get(0).getUid(), roomMember);
        } else {
            firstDialog = new UserInfoDialog(getContext(), this.selectedMicMember.getUid(), roomMember);
        }
        if (!firstDialog.isShowing()) {
            firstDialog.show();
            // Both fields are cleared once the dialog is shown, so the next call rebuilds them
            // from the current mic map.
            selectedMicMember = null;
            micMemberList = null;
        }
    }

    // PK运营投票收到切换模式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.PkTypeChange pkTypeChange) {
        getMvpPresenter().getPkInformation();
    }

    // 关闭送礼物dialog
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.GiftDismiss giftDismiss) {
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
    }

    // 传递用户信息到dialog打开
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RankDialogGiftOpen rankDialogGiftOpen) {
        if (rankDialogGiftOpen.getData() != null) {
            // Types 1 and 3 open the dialog by uid, nick and avatar. Type 3 also preselects a vote
            // gift, but only if the gift id resolves to a known GiftInfo. Any other type falls
            // back to the mic-map variant with getDefType.
            if (rankDialogGiftOpen.getData().getType() == 1) {
                showGiftDialog(rankDialogGiftOpen.getData().getUid(), rankDialogGiftOpen.getData().getNick(), rankDialogGiftOpen.getData().getAvatar());
            } else if (rankDialogGiftOpen.getData().getType() == 3) {
                showGiftDialog(rankDialogGiftOpen.getData().getUid(), rankDialogGiftOpen.getData().getNick(), rankDialogGiftOpen.getData().getAvatar());
                if (giftDialog != null) {
                    GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(rankDialogGiftOpen.getData().getGiftId());
                    if (giftInfo != null) {
                        giftDialog.onGiftVoteSelect(giftInfo);
                    }
                }
            } else {
                showGiftDialog(rankDialogGiftOpen.getData().getmMicQueueMemberMap(), rankDialogGiftOpen.getData().getChatRoomMember(), rankDialogGiftOpen.getData().getDefType());
            }
        }
    }

    private void initViewState() {
    }

    private void releaseViewState() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    /** Once the views are found, the room is set up on them (seats, messages, banners, room info). */
    @Override
    public void initiate() {
        initRoomView();
    }

    @Override
    public void onMemberStateChanged(String message, boolean refresh, List<RoomOnlineMember> members) {
    }

    @Override
    public void onMemberOnlineChanged(String message, boolean refresh, List<RoomOnlineMember> members) {
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void micInlistMoveToTop(int position, String roomId, String value) {
    }

    @Override
    public void resultLoadNormalMembers(List<ChatRoomMember> list) {
    }

    @Override
    public void seatSuccess(String message) {
    }

    @Override
    public void startBottleGameSuccess() {
    }

    /**
     * Handles the bottom bar buttons and routes each one to a dialog or a mic action on the
     * enclosing fragment.
     */
    private class HomePartyTask extends BaseBottomListener {

        @Override
        public void onMicInListClick() {
            // When isOwnerOnMic() is true, the tip is shown instead of the list.
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                toast(getString(R.string.must_on_mic_tip));
            } else {
                showMicInList();
            }
        }

        @Override
        public void onPrivateMsgClick() {
            privateMsgDialog = new RoomPrivateMsgDialog();
            privateMsgDialog.show(getChildFragmentManager(), null);
        }

        @Override
        public void onPoundEggClick() {
            PoundEggDialog dialog = PoundEggDialog.newOnlineUserListInstance();
            dialog.show(getChildFragmentManager(), null);
        }

        @Override
        public void onOpenMicBtnClick() {
            APPLog.i("mic_btn", "onOpenMicBtnClick");
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
            // A user with no seat, or a seat without mic info, gets no response to the click.
            if (roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null)
                return;
            APPLog.i("mic_btn", "onOpenMicBtnClick start");
            // AppConfig.isMicMuteByUid decides where the mute state is read. When it is set,
            // AvRoomDataManager.isMicMute is checked by uid. Otherwise the seat's own mRoomMicInfo
            // is checked.
            if (AppConfig.isMicMuteByUid) {
                if (roomQueueInfo.mChatRoomMember == null)
                    return;
                // An account that is not numeric or exceeds int range reads as 0.
                int uid = NumberUtils.parseInteger(roomQueueInfo.mChatRoomMember.getAccount());
                if (!AvRoomDataManager.get().isMicMute(uid)) {
                    APPLog.i("mic_btn", "!roomQueueInfo.mRoomMicInfo.isMicMute() = " + !roomQueueInfo.mRoomMicInfo.isMicMute());
                    APPLog.i("mic_btn", "!RtcEngineManager.get().isAudienceRole = " + !RtcEngineManager.get().isAudienceRole);
                    // mIsNeedOpenMic and the RTC mute are flipped together so they stay paired.
                    // The logs that follow print the negated values after the flip.
                    AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
                    RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                    APPLog.i("mic_btn", "!AvRoomDataManager.get().mIsNeedOpenMic = " + !AvRoomDataManager.get().mIsNeedOpenMic);
                    APPLog.i("mic_btn", "!RtcEngineManager.get().isMute = " + !RtcEngineManager.get().isMute);
                    updateMicButton();
                } else {
                    ToastUtils.showText(mContext.getString(R.string.mic_open_fail));
                }
            } else {
                if (!roomQueueInfo.mRoomMicInfo.isMicMute()) {
                    APPLog.i("mic_btn", "!roomQueueInfo.mRoomMicInfo.isMicMute() = " + !roomQueueInfo.mRoomMicInfo.isMicMute());
                    APPLog.i("mic_btn", "!RtcEngineManager.get().isAudienceRole = " + !RtcEngineManager.get().isAudienceRole);
                    AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
                    RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                    APPLog.i("mic_btn", "!AvRoomDataManager.get().mIsNeedOpenMic = " + !AvRoomDataManager.get().mIsNeedOpenMic);
                    APPLog.i("mic_btn", "!RtcEngineManager.get().isMute = " + !RtcEngineManager.get().isMute);
                    updateMicButton();
                } else {
                    ToastUtils.showText(mContext.getString(R.string.mic_open_fail));
                }
            }

        }

        @Override
        public void onFaceBtnClick() {
            if (svgaFaceDialog == null) {
                svgaFaceDialog = new SvgaFaceDialog(getContext());
                // Clearing the field on dismiss makes the next click build a fresh dialog rather
                // than reuse a dismissed one.
                svgaFaceDialog.setOnDismissListener(di -> {
                    svgaFaceDialog = null;
                });
            }

            if (!svgaFaceDialog.isShowing()) {
                svgaFaceDialog.show();
            }
        }

        @Override
        public void onGiftBtnClick() {
            // A visible layout10 means the tip is still pending. The click hides it for good
            // through "room_cp_gift_tips" and opens the dialog with giftID 5. Otherwise giftID 2
            // is used.
            if (roomBinding.layout10.getVisibility() == View.VISIBLE) {
                SharedPreferencesUtils.put(mContext, "room_cp_gift_tips", false);
                roomBinding.layout10.setVisibility(View.GONE);
                showGiftDialog(AvRoomDataManager.get().mMicQueueMemberMap, null, 5);
            } else {
                showGiftDialog(AvRoomDataManager.get().mMicQueueMemberMap, null, 2);
            }

        }

        @Override
        public void onMoreBtnClick() {
            if (moreDialog == null) {
                moreDialog = new MoreDialog(getContext(), roomUid);
                moreDialog.setonMoreDialogItemClick(HomePartyFragment2.this);
                // Same lifecycle as the face dialog: a dismissed dialog is dropped and rebuilt on
                // the next click.
                moreDialog.setOnDismissListener(di -> {
                    moreDialog = null;
                });
            }
            if (!moreDialog.isShowing()) {
                moreDialog.show();
            }
        }

        @Override
        public void onSendMsgBtnClick() {
            AnalyticsUtils.logEvent(getContext(), "click_room_chat");
            // Input opens only when mServiceRoominfo reports isScreen(). Otherwise the click just
            // logs the analytics event.
            if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isScreen()) {
                roomBinding.inputLayout.setVisibility(View.VISIBLE);
                roomBinding.inputEdit.setFocusableInTouchMode(true);
                roomBinding.inputEdit.requestFocus();
                // Puts the caret after any text left in the field.
                roomBinding.inputEdit.setSelection(roomBinding.inputEdit.getText().length());
                showInputMethod();
            }
        }

        @Override
        public void onGameBtnClick() {
            if (AvRoomDataManager.get().mServiceRoominfo != null) {
                if (gameDialog == null) {
                    gameDialog = new RoomGameDialog(getContext());
                    gameDialog.setonMoreDialogItemClick(HomePartyFragment2.this);
                    // PK state is passed only when the dialog is created. A dialog still showing
                    // keeps the pkData values from that moment.
                    if (pkData != null) {
                        gameDialog.setData(pkData.isOpen(), pkData.getEndTime());
                    }
                    gameDialog.setOnDismissListener(di -> {
                        gameDialog = null;
                    });
                }
                if (!gameDialog.isShowing()) {
                    gameDialog.show();
                }
                // Hiding linearLayout15 is persisted through "room_new_vote", so it stays hidden
                // later. linearLayout14 is hidden only for the current view.
                if (roomBinding.linearLayout15.getVisibility() == View.VISIBLE) {
                    SharedPreferencesUtils.put(mContext, "room_new_vote", false);
                    roomBinding.linearLayout15.setVisibility(View.GONE);
                }
                if (roomBinding.linearLayout14.getVisibility() == View.VISIBLE) {
                    roomBinding.linearLayout14.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onExtraBtnClick() {
        }
    }
}
