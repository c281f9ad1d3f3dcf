package com.pelridor.erban.homeparty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.activity.AddMusicListActivity;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.activity.RoomLiveActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.adapter.ActivityBannerAdapter;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomBoxView;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.LightGiftLevelUpDialog;
import com.pelridor.erban.ui.widget.MicInListDialog;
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
import com.pelridor.xchat_core.bean.RoomMicCharm;
import com.pelridor.xchat_core.gift.GiftContinuityInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.BrightGiftWindowAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomWarDrumAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener, SendMoraDialog.MoraListener,
        BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener,
        TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener,
        WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private List<ActionDialogInfo> actionDialogs = new ArrayList<>();
    private double totalWealth;
    private TextView familyNameView;
    private CountDownTimer countDownTimer;
    private GiftContinuityInfo giftContinuityInfo;
    private int screenWidth;
    private View contentView;
    private RoomBoxView boxView;
    private boolean isFollowingRoom;//是否关注当前房间
    private long roomUid;
    private ImageView followIcon;
    private TextView wealthText;
    private ActivityBannerAdapter bottomBannerAdapter;
    private boolean autoScrollEnabled = true;
    private int selectedIndex = -1;
    private double rocketWater;
    private UserInfo currentUser;
    private RelativeLayout comeMsgLayout;
    private MusicPlayerView musicPlayerView;
    private Button actionButton;
    private TextView continuityCountView;
    private ChatRoomMessage pendingMessage;
    private boolean eggShown = false;
    private TurntableIUserWinDialog turntableWinDialog;
    private int currentMicIndex;
    private View bannerContainer;
    private ImageView imageView;
    private RoomActivityBinding binding2;
    SendMoraDialog sendMoraDialog;

    private WarDrumInfoDialog warDrumInfoDialog;
    private WarDrumDetails warDrumDetails;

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
                long receiverUid = (Long) multiGiftRecieveInfo.getTargetUids().get(index);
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
                case 100050:
                    warDrumDetail(warDrumDetails);
                    break;
                case 100051:
                case 100056:
                    // When the info dialog is open, it is refreshed in place. Otherwise the
                    // details are kept in the field for later and the game state is cleared.
                    if (warDrumInfoDialog != null && warDrumInfoDialog.isShowing()) {
                        warDrumDetail(warDrumDetails);
                    } else {
                        this.warDrumDetails = warDrumDetails;
                        clearGameState();
                    }
                    break;
                case 100052:
                    warDrumDetail(warDrumDetails);
                    break;
                case 100053:
                    closeWarDrumSuccess();
                    break;
                case 100054:
                    closeWarDrumSuccess();
                    showWarDrumResult(warDrumDetails);
                    break;
                case 100057:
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
                musicPlayerView.showPlayer();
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
            binding2.bottomView.showOnMicView();
        } else {
            binding2.bottomView.showOffMicView();
        }
        binding2.bottomView.setMsgOpen(AvRoomDataManager.get().mServiceRoominfo.isScreen());
        clearTurntableState();
    }

    private void updateView() {
        // Posting to microView runs the refresh on the UI thread after the view's pending layout,
        // so the adapter and bound views are in place.
        binding2.microView.post(new Runnable() {
            @Override
            public void run() {
                if (binding2.microView.getAdapter() != null) {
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
                contentView.setVisibility(View.GONE);
                // When the window ends, the batched gift is sent only if more than one was
                // counted. A single gift sends nothing here.
                if (giftContinuityInfo != null && giftContinuityInfo.getFrequencyCount() > 1) {
                    CoreManager.getCore(IGiftCore.class).sendRoomGiftBefore(giftContinuityInfo.getGiftId(), (int) giftContinuityInfo.getFrequencyCount());
                }
            }
        }.start();
        contentView.setVisibility(View.VISIBLE);
    }


    private BroadcastDialog broadcastDialog = null;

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
            // allows the egg, rocketWater has reached AppConfig.loginType, and currentMicIndex is
            // below 6. Otherwise the banner is hidden.
            if (!AppConfig.isAllowedUser() && AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isShowEgg() &&
                    rocketWater >= AppConfig.loginType && currentMicIndex < 6) {
                if (bannerContainer != null && bannerContainer.getVisibility() == View.GONE) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                updateLuckyProgress();
            } else {
                if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
                    bannerContainer.setVisibility(View.GONE);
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

    public void refreshBanner2() {
        bottomBannerAdapter.setData(actionDialogs);
        // Looping and auto scroll need more than one item. An empty list leaves the pager's
        // visibility unchanged, because this method only ever makes it visible.
        binding2.secondBannerPager.setInfiniteLoop(actionDialogs.size() > 1);
        binding2.secondBannerPager.refresh();
        if (!actionDialogs.isEmpty()) {
            binding2.secondBannerPager.setVisibility(View.VISIBLE);
        }
        if (actionDialogs.size() > 1) {
            binding2.secondBannerPager.setAutoScroll(2000);
        } else {
            binding2.secondBannerPager.stopAutoScroll();
        }
    }

    void refreshMicAdapter() {
        if (binding2.microView.getRecyclerView() != null && binding2.microView.getAdapter() != null) {
            ((SimpleItemAnimator) binding2.microView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
            binding2.microView.getAdapter().notifyItemRangeChanged(0, binding2.microView.getAdapter().getItemCount());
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
        binding2.bottomView.setBottomViewListener(new HomePartyTask());
        binding2.inputLayout.setOnTouchListener((view, motionEvent) -> onTouchInput(view, motionEvent));


        binding2.inputEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // lastSearch is cleared as soon as the input no longer contains lastNickname. Text
                // typed around the nickname keeps it.
                if (AppConfig.lastSearch.length() > 0) {
                    if (!binding2.inputEdit.getText().toString().contains(AppConfig.lastNickname)) {
                        AppConfig.lastSearch = "";
                    }
                }

            }
        });
        showRoomTopic();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void METHOD_ON_CANCELE_FOLLOW_ROOM(long uid) {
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
            binding2.microView.updateMicItem(micPosition);
        }
    }

}
