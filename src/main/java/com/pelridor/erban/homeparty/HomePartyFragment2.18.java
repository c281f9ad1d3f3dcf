package com.pelridor.erban.homeparty;

import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.chatroom.BaseBottomListener;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.PoundEggDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomGameDialog;
import com.pelridor.erban.ui.widget.RoomPrivateMsgDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.ui.widget.svga.SvgaFaceDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.gift.GiftContinuityInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener
        , RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener
        , SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener
        , TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private static final CosineInterpolator interpolator = new CosineInterpolator();
    private String pendingText;
    private ChatRoomMessage pendingMessage;
    private long lastFlowTime = 0L;
    private int currentIndex = -1;
    private GiftContinuityInfo giftContinuityInfo;
    SendMoraDialog sendMoraDialog;
    private PKDetailDialog pkDetailDialog;
    private int screenWidth;
    private long roomUid;
    private String likeUserName;
    private List<String> stringList = new ArrayList<>();
    private TurntableDetails turntableDetails;

    private RVBindingAdapter<KeepAliveVO.MsgList> msgAdapter;
    private List<KeepAliveVO.MsgList> msgList = new ArrayList<>();
    private RoomActivityBinding binding2;
    private RoomPkData pkData;
    private String roomName;
    private CarEffectListener carListener;
    private SvgaFaceDialog svgaFaceDialog = null;
    private MoreDialog moreDialog = null;  // 更多弹框
    private RoomGameDialog gameDialog = null;  // 游戏弹框
    private View cpGiftTipView;
    private View gameEntryView;
    private View gameTipView;
    private Button actionButton;
    private RoomPrivateMsgDialog privateMsgDialog;
    private List<MicMemberInfo> micMemberList;
    private MicMemberInfo selectedMicMember;
    private GiftDialog giftDialog = null;
    private boolean gameStarted = false;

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

    @Override
    public void onOnlineMembersLoaded(String message, boolean refresh, List<RoomOnlineMember> members) {
    }

    public void refreshRoomView() {
    }

    @Override
    public void onOnlineMembersRefreshed(String message, boolean refresh, List<RoomOnlineMember> members) {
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
            // AppConfig.isFirstLaunch decides where the mute state is read. When it is set,
            // AvRoomDataManager.isMicMute is checked by uid. Otherwise the seat's own mRoomMicInfo
            // is checked.
            if (AppConfig.isFirstLaunch) {
                if (roomQueueInfo.mChatRoomMember == null)
                    return;
                // Integer.parseInt throws NumberFormatException if the account is not numeric or
                // exceeds int range.
                int uid = Integer.parseInt(roomQueueInfo.mChatRoomMember.getAccount());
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
                    ToastUtils.showText(hostContext.getString(R.string.mic_open_fail));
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
                    ToastUtils.showText(hostContext.getString(R.string.mic_open_fail));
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
            if (binding2.layout10.getVisibility() == View.VISIBLE) {
                SharedPreferencesUtils.put(hostContext, "room_cp_gift_tips", false);
                binding2.layout10.setVisibility(View.GONE);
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
                binding2.inputLayout.setVisibility(View.VISIBLE);
                binding2.inputEdit.setFocusableInTouchMode(true);
                binding2.inputEdit.requestFocus();
                // Puts the caret after any text left in the field.
                binding2.inputEdit.setSelection(binding2.inputEdit.getText().length());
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
                if (binding2.linearLayout15.getVisibility() == View.VISIBLE) {
                    SharedPreferencesUtils.put(hostContext, "room_new_vote", false);
                    binding2.linearLayout15.setVisibility(View.GONE);
                }
                if (binding2.linearLayout14.getVisibility() == View.VISIBLE) {
                    binding2.linearLayout14.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onExtraBtnClick() {
        }
    }

    /**
     * Callbacks for room notices, gift broadcasts and gift car fills. Parameter names are as
     * declared, including the list named gifeId.
     */
    public interface CarEffectListener {
        void onRoomNotice(String uid, String message);

        void onGiftBroadcast(String fromNick, String targetNick, String giftName, int fromUid, int gifeId, boolean isBatter, String url);

        void onGiftCarFill(String fromNick, int roomId, List<GiftCarFillParam> gifeId, String url);
    }
}
