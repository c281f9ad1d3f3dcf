package com.pelridor.erban.homeparty;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.b.b_2;
import com.huantansheng.easyphotos.b.d_2;
import com.huantansheng.easyphotos.g.g;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.activity.AddMusicListActivity;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.activity.PkActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.widget.FullBannerView;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.ListDataDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomBossNoticeDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableCreateDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.RoomActAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTopicAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView,
        MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener,
        MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener,
        SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener,
        HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener,
        WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {
    /**
     * One interpolator instance is shared by every instance of this fragment.
     */
    private static final ItemInterpolator INTERPOLATOR = new ItemInterpolator();
    private TextView headerText;
    private ChatRoomMessage pendingMessage;
    private ChatRoomMessage lastMessage;
    private Button micCountButton;
    private ImageView followIcon;
    private boolean isFollowingRoom;
    private HomeOnlineMemberAdapter onlineMemberAdapter;
    private TurntableCreateDialog turntableCreateDialog;
    private SVGAImageView animationView;
    private TurntableDetails turntableDetails;
    private RoomBossNoticeDialog bossNoticeDialog;
    private RoomWebViewDialog roomWebViewDialog;
    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;
    RotateAnimation rotateAnimation;
    private long lastTime;
    RotateAnimation bottleRotateAnimation;
    private long roomUid;
    private long roomId;
    private String roomName;
    private String pendingText;
    private ListDataDialog listDataDialog;
    private String likeUserName;
    private UserInfo currentUser;
    private MusicPlayerView musicPlayerView;
    private RoomActivityBinding binding2;
    private CustomAttachment customAttachment;
    private FullBannerView bannerView;
    private TextView footerText;
    // uuids of messages whose sender has already been liked
    private List<String> chatMessages = new ArrayList<>();
    // uuids of seat messages that have already been acted on
    private List<String> stringList = new ArrayList<>();
    /**
     * autoScrollEnabled is one of the conditions for showing the queue count button.
     */
    private boolean autoScrollEnabled = true;
    /**
     * -1 means no item is selected; teardown resets it to this value.
     */
    private int selectedIndex = -1;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs the
     * fragment.
     */
    private Handler uiHandler = new Handler();
    private BroadcastDialog broadcastDialog = null;
    private boolean comeMsgPending = true;

    @Override
    public void onDestroyView() {
        // Teardown starts only after the base class has run its own teardown.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        binding2.bottomView.release();
        releaseViews();
        // Pending callbacks are removed before the handlers are dropped so none of them runs
        // against views that are already released.
        if (BottomViewListener != null) {
            BottomViewListener.removeCallbacksAndMessages(null);
            selectedIndex = -1;
            BottomViewListener = null;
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
        binding2.svgaView8.stopAnimation();
        binding2.svgaView8.setVisibility(View.GONE);
        binding2.svgaView2.stopAnimation(true);
        binding2.svgaView2.clear();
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
        binding2.messageView.updateFollowLive(uid, type);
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
                            binding2.messageView.refresh();
                            stringList.add(pendingText);
                        } else {
                            toast(getString(R.string.mic_empty));
                            break;

                        }
                    } else {
                        // When isOwnerOnMic() is already true no seat request is sent, but the
                        // uuid is still recorded so this message's button stops acting.
                        toast(getString(R.string.on_the_mic));
                        binding2.messageView.refresh();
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
        micCountButton.setVisibility(isGone ? View.GONE : View.VISIBLE);
        micCountButton.setText(size + "");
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
                broadcastDialog.setOnDismissListener(dialog -> onBroadcastDismiss(dialog));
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
                binding2.svgaView5.setVisibility(View.VISIBLE);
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
                g.d((Activity) mContext, false, new b_2() {
                    @Override
                    public void a(String path) {
                        EventBus.getDefault().post(new Op.RoomSendImg(path));
                    }

                    @Override
                    public void b(String path) {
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
                g.a((Activity) mContext, false, new d_2() {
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

}
