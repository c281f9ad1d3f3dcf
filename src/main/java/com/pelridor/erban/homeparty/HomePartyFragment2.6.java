package com.pelridor.erban.homeparty;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.adapter.RoomGameAdapter;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomRedPackageView;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.databinding.UserCardBinding;
import com.pelridor.erban.libcommon.base.factory.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomGameDialog;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.xchat_core.bean.RoomMicCharm;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.room.IBgClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LogUtils;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import io.reactivex.functions.BiConsumer;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

@BindPresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements
        View.OnClickListener,
        GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick,
        IHomePartyView,
        MicroViewAdapter.OnMicroItemClickListener,
        RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener,
        MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener,
        View.OnTouchListener,
        SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener,
        PKMoraDialog.MoraJoinListener,
        PKDetailDialog.PKListener,
        HomeOnlineMemberAdapter.OnlineMemberListener,
        TurntableInfoDialog.TurntableInfoListener,
        TurntableIUserWinDialog.TurntableIUserWinListener,
        WarDrumInfoDialog.WarDrumInfoListener,
        WarDrumRunInfoDialog.WarDrumRunInfoListener,
        MicroItemView.OnMicroItemClickListener {

    private TextView titleText;
    private TextView subTitleText;
    private TextView noticeText;
    private Button actionButton;
    private TextView pkResultText;
    private ImageView giftImageView;
    private HomeOnlineMemberAdapter onlineMemberAdapter;
    private RoomRedPackageView redPackageView, redPackageViewRight;
    private long lastClickTime;
    private TurntableDetails turntableDetails;
    private RoomGameAdapter gameAdapter;
    private View headerView;
    private UserCardBinding binding;
    private RelativeLayout comeMsgLayout;
    /**
     * Set only while a web dialog is showing.
     */
    private RoomWebViewDialog webViewDialog = null;
    private CountDownTimer friendCountDownTimer;
    private String roomName;
    private RVBindingAdapter<KeepAliveVO.MsgList> msgAdapter;
    private String likeUserName;
    private double totalWealth;
    private double rocketWater;
    private View contentView;
    private RoomActivityBinding binding2;
    private CustomAttachment lastGiftAttachment;
    private TextView wealthText;
    private int selectedIndex = -1;
    /**
     * Users waiting for the arrival card, shown in order.
     */
    private List<UserInfo> onlineUsers = new ArrayList<>();
    private List<KeepAliveVO.MsgList> msgList = new ArrayList<>();
    private RoomGameDialog gameDialog = null;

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
        AppConfig.lastSearch = likeUserName;
        AppConfig.lastNickname = payName;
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
                .m(new BiConsumer<ChatRoomMessage, Throwable>() {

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
            comeMsgLayout.setVisibility(View.GONE);
        } else {
            comeMsgLayout.setVisibility(View.VISIBLE);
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
                            binding2.rvTaskNotice.setVisibility(View.GONE);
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
        binding2.rvTaskNotice.setAdapter(msgAdapter);
        binding2.rvTaskNotice.setItemViewSwipeEnabled(true);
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
        binding2.rvTaskNotice.setOnItemMoveListener(mOnItemMoveListener);
        binding2.rvTaskNotice.setVisibility(View.VISIBLE);
        // The notice list is shown for five seconds from setup, then hidden and cleared whatever
        // the user did.
        binding2.rvTaskNotice.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding2.rvTaskNotice.setVisibility(View.GONE);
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
        if (binding2.layoutUserCard.getRoot().getVisibility() == View.GONE) {
            binding2.layoutUserCard.getRoot().setVisibility(View.VISIBLE);
            binding2.layoutUserCard.getRoot().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in));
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
                        binding.svgaSvip.setVisibility(View.VISIBLE);
                        SVGUtil.playLocalSvg("svip/svip_mp_" + userInfo.getSvipGrade() + ".svga", mContext, binding.svgaSvip);
                    } else {
                        binding.svgaSvip.setVisibility(View.GONE);
                        binding.svgaSvip.stopAnimation();
                    }
                    SVGUtil.playVipSvga(userInfo.getVipGrade(), mContext, binding.svgaVip);
                }
            });
            binding.btnChat.setOnClickListener(view -> onChatClick(userInfo, view));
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
                    binding2.layoutUserCard.getRoot().startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out));
                    binding2.layoutUserCard.getRoot().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding2.layoutUserCard.getRoot().setVisibility(View.GONE);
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
            binding2.ivGameTable.setImageResource(R.drawable.game_table_bg);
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
                        binding2.ivGamePointer.setRotation(rotation);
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
        // roomType must be set before this and before the isItemViewMode check below, since both
        // read it.
        refreshGameLayout();
        AvRoomDataManager.get().roomMicSkin = AvRoomDataManager.get().mServiceRoominfo.getMicSkinId();
        // In item view mode the listener goes on the view itself. Otherwise it goes on the adapter
        // before setupAdapter and refresh.
        if (MicroView.isItemViewMode(AvRoomDataManager.get().roomType)) {
            binding2.microView.setOnMicroItemClickListener(HomePartyFragment2.this);
        } else {
            binding2.microView.getAdapter().setOnMicroItemClickListener(HomePartyFragment2.this);
            binding2.microView.setupAdapter();
            binding2.microView.getAdapter().refresh();
        }
        refreshMicAdapter();
        refreshLayout();

    }
    private void handleGiftMessage(ChatRoomMessage chatRoomMessage) {
        CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
        // A first value of 3 is handled as a single gift. Every other value is cast to
        // MultiGiftAttachment, so only gift attachments may be passed in.
        if (customAttachment.getFirst() == 3) {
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
            binding2.messageView.setMsgOpen(screen);
            if (!screen) {
                binding2.etInput.clearFocus();
                binding2.inputLayout.setVisibility(View.GONE);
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
            giftImageView.setVisibility(View.GONE);
        }
        refreshRoomAvatar(userInfo);
        UserInfo cacheLoginUserInfo = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
        if (cacheLoginUserInfo != null) {
            pkResultText.setText(mContext.getApplicationContext().getString(R.string.room_u_id, "" + cacheLoginUserInfo.getErbanNo()));
        }
        refreshOnlineCount();
    }

    private void postTurntableDetails() {
        if (turntableDetails != null) {
            EventBus.getDefault().k(turntableDetails);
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
            RoomOnlineMember roomOnlineMember = (RoomOnlineMember) onlineMemberAdapter.getData().get(position);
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
}
