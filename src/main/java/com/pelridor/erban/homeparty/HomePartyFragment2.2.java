package com.pelridor.erban.homeparty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.forward.androids.views.BitmapScrollPicker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.widget.FullBannerView;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.utils.StatisticsUtils;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.bean.RoomGameConfVO;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.FullBannerBean;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameBottleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener, ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener, SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {
    /**
     * Shared by all instances. It holds no state.
     */
    private static final CosineInterpolator interpolator = new CosineInterpolator();
    private TextView countdownText;
    private TextView subtitleText;
    private ChatRoomMessage pendingMessage;
    private PkDetails pkDetails;
    private TextView tipText;
    private CompletedView progressView;
    private QaGameInfo qaGameInfo;
    private Button actionButton;
    private BitmapScrollPicker scrollPicker;
    private TurntableInfoDialog turntableInfoDialog;
    private SVGAImageView animationView;
    private SeekBar luckEggBar;
    private View bannerContainer;
    private ImageView imageView;
    private ImageView qaAvatarView;
    private long roomUid;
    private CountDownTimer gameCountDownTimer;
    private String roomName;
    private View gamePanelView;
    private CarEffectListener carListener;
    private int luckyLevel;
    private RoomActivityBinding binding;
    private CustomAttachment customAttachment;
    private FullBannerView bannerView;
    private TextView titleText;
    private long lastClickTime = 0L;
    /**
     * -1 means nothing is selected. playLuckyAnimation needs a value above 0.
     */
    private int selectedIndex = -1;
    private boolean eggShown = false;
    private float luckyProgress = 0.0f;
    private int bottomMarginPx = 0;
    /**
     * Avatar bitmaps keyed by uid string.
     */
    private Map<String, Bitmap> avatarBitmapCache = new HashMap<>();
    /**
     * URL of the avatar last loaded. It starts empty so the first non-empty avatar always loads.
     */
    private String currentRoomTitle = "";
    private Handler uiHandler = new Handler();
    private boolean gameStarted = false;
    private MoreDialog moreDialog = null;

    public interface CarEffectListener {
        void onRoomNotice(String content, String extra);

        void onGiftBroadcast(String title, String content,
                             String imageUrl, int type,
                             int count, boolean show, String extra);

        void onGiftCarFill(String content, int type, List<GiftCarFillParam> params, String extra);

    }

    private static class CosineInterpolator implements Interpolator {
        private CosineInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            // Cosine ease-in-out from 0 to 1: input 0 gives cos(π)/2+0.5 = 0, input 0.5 gives 0.5,
            // and input 1 gives cos(2π)/2+0.5 = 1.
            return (float) ((Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f);
        }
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
                    scrollPicker.u(mMicPosition, 2500 - 500, interpolator, false);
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
            if (bannerContainer.getVisibility() != View.VISIBLE) {
                bannerContainer.setVisibility(View.VISIBLE);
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
            Message message = BottomViewListener.obtainMessage(1);
            BottomViewListener.sendMessage(message);
            // The full animation is broadcast as a 160x160 avatar event only when carListener is
            // set and the caller asked for it.
            if (carListener != null && needBroadcast) {
                EventBus.c().k(new Op.RoomAvatarSvgaEvent(fullAnimPath, headwearUrl, "Avatar", 160, 160, true));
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
                        && ((CustomAttachment) existingMessage.getAttachment()).getFirst() == 29) {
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
        switch (luckyLevel) {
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
            binding.bottomView.showMsgMark(true);
        else
            binding.bottomView.showMsgMark(false);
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
                        if (customAttachment.getFirst() == 3
                                || customAttachment.getFirst() == 12) {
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
                            binding.imageView9.setImageResource(R.drawable.game_bottle);
                        } else {
                            binding.imageView9.setImageResource(R.drawable.game_survivor);
                            getPresenter().startSurviveGame();
                        }
                    } else
                        ToastUtils.showText(getString(R.string.game_mic_tips));
                } else
                    ToastUtils.showText(getString(R.string.game_mic_count_tips));
            } else {
                getDialogHelper().showConfirmDialog(Html.fromHtml(getString(R.string.bug_room_game, conf.getGold() + "")), "", false,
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
                            getDialogHelper().dismissDialog();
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
        binding.textView12.setVisibility(View.VISIBLE);
        binding.imageView23.setVisibility(View.GONE);
        // 3100 ms with 1000 ms ticks gives readings of about 3100, 2100 and 1100. Integer division
        // shows these as 3, 2, 1, and the extra 100 ms keeps tick jitter from showing 2 first.
        gameCountDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.textView12.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                binding.textView12.setVisibility(View.GONE);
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
    private boolean isOwnerOnMic2(SparseArray<RoomQueueInfo> mMicQueueMemberMap) {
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
        binding.textView12.setVisibility(View.VISIBLE);
        binding.imageView23.setVisibility(View.GONE);
        binding.textView12.setVisibility(View.VISIBLE);
        // Same 3, 2, 1 countdown as the bottle game.
        gameCountDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.textView12.setText((millisUntilFinished / 1000) + "");
            }

            @Override
            public void onFinish() {
                binding.textView12.setVisibility(View.GONE);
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
        scrollPicker.setOnSelectedListener(new cn.forward.androids.views.b_2.d_2() {
            @Override
            public void a(cn.forward.androids.views.b_2 picker, int position) {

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

}
