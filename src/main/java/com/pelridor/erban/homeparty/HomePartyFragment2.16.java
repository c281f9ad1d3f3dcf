package com.pelridor.erban.homeparty;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomCreateVoteActivity;
import com.pelridor.erban.avroom.activity.RoomInviteActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomRedPackageOpenDialog;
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
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.RedPackageOpenBean;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.LevelIconUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View.OnClickListener
        , GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener, ShareDialog.OnShareDialogItemClick, IHomePartyView
        , MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener,
        SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener,
        HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener
        , WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private long lastClickTime3 = 0;

    private List<String> stringList = new ArrayList<>();


    private int selectedIndex = -1;


    private MoreDialog moreDialog = null;
    private GiftDialog giftDialog = null;


    private boolean comeMsgPending = true;
    private TurntableCreateDialog turntableCreateDialog;
    private TurntableDetails turntableDetails;
    private PkDetails pkDetails;
    private WarDrumResultDialog warDrumResultDialog;
    private QaGameInfo qaGameInfo;
    private TurntableIUserOutDialog turntableOutDialog;
    private WarDrumRunInfoDialog warDrumRunInfoDialog;
    private ChatRoomMessage pendingMessage;
    private TextView statusTextView;
    private PKDetailDialog pkDetailDialog;
    private Button actionButton;
    private ImageView giftImageView;
    private CountDownTimer countDownTimer;
    private View contentView;
    private RelativeLayout comeMsgLayout;
    SendMoraDialog sendMoraDialog;
    private String currentTag;
    private MusicPlayerView musicPlayerView;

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
        comeMsgLayout.postDelayed(new Runnable() {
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
        giftImageView.setVisibility(View.VISIBLE);
        giftImageView.setImageResource(LevelIconUtils.getIconRes(giftImageView.getContext(), skin));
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

    @Override
    public void onDestroyView2() {
        super.onDestroyView2();
        // The timer is cancelled and cleared so no further ticks run against the destroyed view,
        // and later checks see that no timer exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

    }

    public interface CarEffectListener {
        void onRoomNotice(String notice, String openUid);

        void onGiftBroadcast(String flag, String name, String avatar, int queueId, int charge, boolean completelyIgnite, String giftId);

        void onGiftCarFill(String openuid, int giftId, List<GiftCarFillParam> centerList, String targetUserIds);
    }

    private CarEffectListener carListener;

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
            ((AVRoomActivity) getActivity()).e2();
        } else if (mContext != null) {
            ((AVRoomActivity) mContext).e2();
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
                        RoomInviteActivity.D1(HomePartyFragment2.this.getActivity(), pos);
                    } else {
                        toast(R.string.mic_empty);
                    }
                } else {
                    RoomInviteActivity.D1(HomePartyFragment2.this.getActivity(), position);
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

    private static final CosineInterpolator interpolator = new CosineInterpolator();
}
