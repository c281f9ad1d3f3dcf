package com.pelridor.erban.homeparty;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.activity.RoomBackgroundActivity;
import com.pelridor.erban.avroom.activity.RoomMemberMarkActivity;
import com.pelridor.erban.avroom.activity.RoomTopicActivity;
import com.pelridor.erban.avroom.activity.ShareFansActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomPkDialog;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.chatroom.RoomMenuActions;
import com.pelridor.erban.libcommon.base.mvp.CreatePresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.ListDataDialog;
import com.pelridor.erban.ui.widget.LotteryEggDialog;
import com.pelridor.erban.ui.widget.LuckyEggDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomGameDialog;
import com.pelridor.erban.ui.widget.RoomTopicDIalog;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.gift.GiftContinuityInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.RoomPkAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomVoteAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.im.room.IIMRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.face.SvgaFaceInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

// This part covers the room page's event handling: PK dialogs, gifts, online members,
// sharing, and the drag-to-move behaviour of floating entries. It uses these members
// declared in other parts of the class:
// private void updateUnreadBadge()
// private void requestPkDialogData(int a)
// private void dealRoomFullScreenMsg2()
// private void refreshCarouselPrev()
// private void showVoteDialog()
// private void handleGiftMessage(ChatRoomMessage message)
// private void startEggCountdown()
// void refreshMicAdapter()
// public void dealUserComeMsg()
// public void getOnlineList(List<RoomOnlineMember> list)
// public void turntableDetail(TurntableDetails a11)
// private void clearTurntableState()
// private static class CosineInterpolator implements Interpolator
@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements
        View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener

        , ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener
        , View.OnTouchListener, SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener
        , PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener
        , TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener,
        WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener


 {

    private List<String> stringList = new ArrayList<>();
    private RoomWebViewDialog webViewDialog;

    private long lastClickTime3 = 0;

    /**
     * A single instance shared by every instance of this fragment.
     */
    private static final CosineInterpolator interpolator = new CosineInterpolator();
    private Button actionButton;
    private double rocketWater;
    private TextView wealthText;
    private ImageView iconView;

    private boolean eggShown = false;
    private int currentMicIndex;


    private CustomAttachment customAttachment;
    private ChatRoomMessage roomMessage;
    private String roomName;

    private GiftContinuityInfo giftContinuityInfo;

    private ViewGroup contentContainer;

    private RoomPkData pkData;

    private MusicPlayerView musicPlayerView;
    private RoomActivityBinding binding2;
    private LotteryEggDialog lotteryEggDialog;
    private int selectedIndex = -1;
    private boolean firstTime = true;
    private RoomGameDialog gameDialog = null;
    /**
     * Stays true until the first onResume.
     */
    private boolean isPaused = true;


    private HomeOnlineMemberAdapter onlineMemberAdapter;
    private TurntableDetails turntableDetails;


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
                            binding2.microView.postDelayed(new Runnable() {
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
                                binding2.microView.postDelayed(new Runnable() {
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
        getRoomHelper().dismissLoading();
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
            clearTurntableState();
        }
    }

    @Override
    public void onReportBtnClick() {
        RoomMenuActions.showReportMenu(mActivity, getString(R.string.report_room), 2);
    }

    /**
     * Created on first use and then reused. Every show is preceded by applyPkState with the
     * current PK type.
     */
    private RoomPkDialog pkDialog;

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
                        binding2.svgaView5.setVisibility(View.VISIBLE);
                    } else {
                        binding2.svgaView5.setVisibility(View.GONE);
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
        dealRoomFullScreenMsg2();
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            wealthText.setText(StringUtils2.formatCount(AvRoomDataManager.get().mServiceRoominfo.getTotalWealth()));
        }

    }

    @Override
    public void onRoomMemberMark() {
        RoomMemberMarkActivity.start(mActivity);
    }

    private RoomTopicDIalog topicDialog;

    @Override
    public void onRoomSettingsClick() {
        AnalyticsUtils.logEvent(getContext(), "click_room_topic");
        // The owner or an admin opens RoomTopicActivity with request code 10004. Everyone else
        // gets a topic dialog that is created anew each time.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            RoomTopicActivity.start2(mActivity, 10004);
        } else {
            topicDialog = new RoomTopicDIalog();
            if (topicDialog != null) {
                topicDialog.show(getChildFragmentManager());
            }
        }
    }

    private ListDataDialog listDataDialog;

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
            if (attachment.getFirst() == 3
                    || attachment.getFirst() == 12) {
                handleGiftMessage(chatRoomMessage);
            }

            if (attachment.getFirst() == 34) {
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

            if (attachment.getFirst() == 35) {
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
                    binding2.microView.postDelayed(new Runnable() {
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
                    binding2.microView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pkDialog.show();
                        }
                    }, 300);
                    // Mic seats are refreshed one second later, after the dialog has been shown.
                    // Special room types also redraw every mic item.
                    binding2.microView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshMicAdapter();
                            if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                                binding2.microView.refreshAllMicItems();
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
        getRoomHelper().dismissLoading();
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
            CommonDialog dialog = getDialogHelper().createDialog();
            dialog.showConfirm(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_qa_error_mic),
                    BasicConfig.INSTANCE.getAppContext().getString(R.string.room_qa_ok_tips),
                    BasicConfig.INSTANCE.getAppContext().getString(R.string.cancel), new CommonDialog.ConfirmListener() {

                        @Override
                        public void onOk() {
                            getRoomHelper().showLoading(getContext(), "");
                            getPresenter().updateRoomInfo(AvRoomDataManager.get().mServiceRoominfo.getRoomNotice(), 2, new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {

                                @Override
                                public void onError(Exception e) {
                                    getDialogHelper().createDialog().dismiss();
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
                                        getDialogHelper().createDialog().dismiss();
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


    /**
     * 按下时手指相对控件左上角的偏移
     */
    private int maxCount;
    /**
     * Holds the vertical offset of the finger from the view's top margin, stored on ACTION_DOWN.
     */
    private int roomMarginBottom;
    private long touchStartTime;
    private boolean isDragging;
    /**
     * Used as bounds when clamping a dragged view, together with bottomMargin.
     */
    private int screenWidth;
    private int screenHeight;
    private int bottomMargin;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        Log.d(logTag, "onTouch: x= " + x + "y=" + y + " event " + event.getAction());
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
                            getRoomHelper().showLoading(mActivity, "");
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
}
