package com.pelridor.erban.homeparty;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomModelActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.FragmentHomePartyBinding;
import com.pelridor.erban.libcommon.base.presenter.BindPresenter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.SensitiveWordUtil;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.LuckyEggDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.NewRoomInfoDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomBossDialog;
import com.pelridor.erban.ui.widget.RoomContributionDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomGameDialog;
import com.pelridor.erban.ui.widget.RoomPrivateMsgDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableCreateDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.GiftContinuityInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

@BindPresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View.OnClickListener,
        GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView,
        MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick,
        BroadcastDialog.BroadcastListener,
        View.OnTouchListener, SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener,
        PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener,
        TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener,
        WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {
    private static final CosineInterpolator interpolator = new CosineInterpolator();
    SendMoraDialog sendMoraDialog;
    PKMoraDialog pkMoraDialog;
    private ChatRoomMessage chatRoomMessage;
    /**
     * 礼物连击信息
     */
    private GiftContinuityInfo giftContinuityInfo;

    private boolean isFollowingRoom;

    private RoomExitDialog roomExitDialog;
    private PkDetails pkDetails;
    private RoomPkData pkData;

    private TurntableCreateDialog turntableCreateDialog;

    private TurntableDetails turntableDetails;
    private TurntableInfoDialog turntableInfoDialog;

    private WarDrumInfoDialog warDrumInfoDialog;
    private WarDrumRunInfoDialog warDrumRunInfoDialog;
    private RelativeLayout comeMsgLayout;

    private WarDrumDetails warDrumDetails;

    private QaGameInfo qaGameInfo;
    /**
     * 用户信息相关
     */
    private UserInfo currentUser;
    private long roomUid;
    private String roomName;
    private List<String> chatMessages = new ArrayList<>();
    private CustomAttachment customAttachment;
    private ImageView imageView;
    private Button button;
    private int selectedPosition = -1;
    private int currentMicIndex;
    private double rocketWater;
    private boolean eggShown = false;
    private RoomPrivateMsgDialog privateMsgDialog;
    private String currentRoomTitle = "";
    // 房间小游戏弹窗
    private RoomGameDialog gameDialog = null;
    private FragmentHomePartyBinding binding2;
    private View gameEntryView;

    private View bannerContainer;
    private ViewGroup contentContainer;
    private View qaEmptyView;
    private View cpGiftTipView;

    @Override
    public void hideDetail() {
        if (pkDetails != null) {
            refreshBanner();
        }
    }

    @Override
    public void hideDialog() {
        // The dismiss is posted rather than run directly, so it happens on the main thread at
        // least 10 ms later. bannerContainer must already be set when this is called.
        bannerContainer.postDelayed(new Runnable() {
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
        binding2.microView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
                if (roomQueueInfo == null) {
                    return;
                }
                if (roomQueueInfo.mChatRoomMember == null) {
                    APPLog.e(tag, "房主信息空的");
                }
            }
        }, 500);

        RecyclerView.Adapter adapter = binding2.microView.getAdapter();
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
            clearGameState();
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
        // The mention is kept in AppConfig. lastSearch is reset to "" only after a successful
        // send.
        AppConfig.lastSearch = avatar;
        AppConfig.lastNickname = temp;
        // nick must not be null. A non-empty nick sends the mention right away; an empty one puts
        // it in the input box with the cursor at the end and opens the keyboard.
        if (!nick.isEmpty()) {
            getPresenter().sendTextMsg(temp + nick);
        } else {
            binding2.inputEdit.setText(temp);
            binding2.inputLayout.setVisibility(View.VISIBLE);
            binding2.inputEdit.setFocusableInTouchMode(true);
            binding2.inputEdit.requestFocus();
            binding2.inputEdit.setSelection(binding2.inputEdit.getText().length());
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
                            String message = SensitiveWordUtil.filterSensitiveWords(binding2.inputEdit.getText().toString(), SensitiveWordUtil.MAX_MATCH_TYPE);
                            getPresenter().sendTextMsg(message);
                            AppConfig.lastSearch = "";
                            binding2.inputEdit.setText("");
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
                if (binding2.micGuideLayout.getVisibility() == View.VISIBLE) {
                    SharedPreferencesUtils.put(context, "mai_wei_guild", false);
                    binding2.micGuideLayout.setVisibility(View.GONE);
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
                binding2.newVoteTipsLayout.setVisibility(View.GONE);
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
                binding2.cpGiftTipsLayout.setVisibility(View.GONE);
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
            if (binding2.messageView != null) {
                binding2.messageView.clear();
                IMNetEaseManager.get().clearMessages();
                chatMessages.clear();
            }
        }
        AvRoomDataManager.get().mServiceRoominfo.setScreen(close);
        binding2.bottomView.setMsgOpen(close);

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

}
