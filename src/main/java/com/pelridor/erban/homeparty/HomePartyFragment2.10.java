package com.pelridor.erban.homeparty;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.presenter.BindPresenter;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.chatroom.RoomMenuActions;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.LotteryEggDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.PKWinDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.FingerGuess;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindPresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements
        View.OnClickListener,
        GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick,
        IHomePartyView,
        MicroViewAdapter.OnMicroItemClickListener,
        RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener,
        MoreDialog.OnMoreDialogItemClick,
        BroadcastDialog.BroadcastListener,
        View.OnTouchListener,
        SendMoraDialog.MoraListener,
        BaseQuickAdapter.OnItemChildClickListener,
        PKMoraDialog.MoraJoinListener,
        PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener,
        TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private static final ItemInterpolator interpolator = new ItemInterpolator();
    SendMoraDialog sendMoraDialog;//猜拳
    PKMoraDialog pkMoraDialog;
    TranslateAnimation slideOutAnimation;
    private long lastClickTime3 = 0;
    private long lastFlowTime = 0;
    private long comeMsgDelay;
    private int selectedIndex = -1;
    private int selectedIndex2 = -1;
    private GiftDialog giftDialog = null;
    private ShareDialog shareDialog = null;
    private QaGameInfo qaGameInfo;
    private PKWinDialog pkWinDialog;
    private CarEffectListener carListener;

    private Button actionButton;

    private ViewFlipper announcementFlipper;
    private ImageView giftImageView;
    private RoomExitDialog roomExitDialog;

    private boolean comeMsgPending = true;
    private ChatRoomMessage pendingMessage;

    private RelativeLayout comeMsgLayout;
    private String roomName;
    private int comeMsgTag;
    private String likeUserName;
    private com.pelridor.erban.databinding.RoomActivityBinding binding2;
    private LotteryEggDialog lotteryEggDialog;

    public interface CarEffectListener {
        void onRoomNotice(String carImgUrl, String roomNotice);

        void onGiftBroadcast(String carImgUrl, String avatar, String nickName, int svgaWide, int svgaHigh, boolean svgaCircular, String roomNotice);

        void onGiftCarFill(String url, int type, List<GiftCarFillParam> vapCarList, String soundResources);
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealUserComeMsg() {
        Date date = new Date();
        long currentTime3 = date.getTime();
        try {
            if (comeMsgPending) {
                // A banner is still running. Calls within 5000 ms of the last start return without
                // taking anything from the queue, so the entry waits for a later call. Once 5 s
                // have passed the flag is cleared anyway, so a missing onAnimationEnd cannot block
                // the queue.
                if (currentTime3 - lastClickTime3 <= 5000) {
                    return;
                } else {
                    comeMsgPending = false;
                }
            }
            // The timestamp is taken before dequeuing, so an empty queue also restarts the 5 s
            // window.
            lastClickTime3 = currentTime3;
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

                binding2.layout4.setVisibility(View.GONE);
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
                    SVGUtil.playLocalSvg("room/sboss_tips_small.svga", mContext, binding2.svgaView2);
                    binding2.svgaView2.getLayoutParams().width = UIUtil.dip2px(mContext, 41);
                    binding2.svgaView2.getLayoutParams().height = UIUtil.dip2px(mContext, 22);
                    binding2.svgaView2.setVisibility(View.VISIBLE);
                } else if (AvRoomDataManager.get().mServiceRoominfo.getBossUid() == roomMemberComeInfo.getUid()) {
                    binding2.svgaView2.getLayoutParams().width = UIUtil.dip2px(mContext, 40);
                    binding2.svgaView2.getLayoutParams().height = UIUtil.dip2px(mContext, 14);
                    binding2.svgaView2.setImageResource(R.drawable.room_boss_tag);
                    binding2.svgaView2.setVisibility(View.VISIBLE);
                } else {
                    binding2.svgaView2.setVisibility(View.GONE);
                }
                binding2.imageView4.getLayoutParams().width = com.scwang.smartrefresh.layout.g.b_2.b(375f);
                binding2.imageView4.getLayoutParams().height = com.scwang.smartrefresh.layout.g.b_2.b(75f);
                binding2.constraintLayout.setVisibility(View.GONE);
                // Crown style takes priority over VIP, and VIP over experience tier. The same
                // three conditions appear in onAnimationStart and where the animation starts, so
                // all three must be changed together.
                if (roomMemberComeInfo.isOldGiftRankOne() && roomMemberComeInfo.getEntryEffectType() == 4) {//王冠
                    // The divider width differs per style: 85 for crown, 77 for VIP, 50 for tier.
                    binding2.dividerView.getLayoutParams().width = com.scwang.smartrefresh.layout.g.b_2.b(85.0f);
                    binding2.dividerView.setVisibility(View.VISIBLE);
                    binding2.imageView4.setImageResource(R.drawable.ic_room_gift_top_bg);
                    binding2.constraintLayout.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(mContext, roomMemberComeInfo.getAvatar(), binding2.avatarImage1, AppConfig.thumbSuffix100);
                } else if (vipLevel > 0 && roomMemberComeInfo.getEntryEffectType() == 2) {//priv
                    binding2.dividerView.getLayoutParams().width = com.scwang.smartrefresh.layout.g.b_2.b(77.0f);
                    binding2.dividerView.setVisibility(View.VISIBLE);
                    // Only VIP levels 1 to 8 have a background. Other levels leave imageView4 with
                    // whatever image it last had.
                    switch (vipLevel) {
                        case 1:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_1);
                            break;
                        case 2:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_2);
                            break;
                        case 3:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_3);
                            break;
                        case 4:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_4);
                            break;
                        case 5:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_5);
                            break;
                        case 6:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_6);
                            break;
                        case 7:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_7);
                            break;
                        case 8:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_vip_8);
                            break;
                        default:
                            break;
                    }
                } else {
                    binding2.dividerView.getLayoutParams().width = com.scwang.smartrefresh.layout.g.b_2.b(50.0f);
                    binding2.dividerView.setVisibility(View.VISIBLE);
                    switch (micLevel) {
                        case 5:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_60);
                            break;
                        case 6:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_70);
                            break;
                        case 7:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_80);
                            break;
                        case 8:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_90);
                            break;
                        case 9:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_100);
                            break;
                        case 10:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_110);
                            break;
                        case 11:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_120);
                            break;
                        case 12:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_130);
                            break;
                        case 13:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_140);
                            break;
                        case 14:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_150);
                            break;
                        // 15 is the cap and shares the tier-14 drawable.
                        case 15:
                            binding2.imageView4.setImageResource(R.drawable.bg_come_msg_tip_150);
                            break;
                        default:
                            break;
                    }
                }

                binding2.textView23.setText(roomMemberComeInfo.getNickName());
                if (roomMemberComeInfo.isOldGiftRankOne() && roomMemberComeInfo.getEntryEffectType() == 4) {
                    binding2.textView22.setText(getString(R.string.gift_king_coming));
                    binding2.textView23.setTextColor(getResources().getColor(R.color.color_F5BC01));
                } else {
                    String carName = roomMemberComeInfo.getCarName();
                    binding2.textView22.setText(TextUtils.isEmpty(carName) ? getString(R.string.come_msg_tip_not_car) : getString(R.string.come_msg_tip_car, carName));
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
                binding2.layout1.measure(w, h);

                final float offsetWidth = binding2.layout1.getMeasuredWidth();          // 开场动画的X位移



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
                            binding2.layout1.setVisibility(View.VISIBLE);
                        } else if (vipLevel > 0 && roomMemberComeInfo.getEntryEffectType() == 2) {
                            binding2.layout1.setVisibility(View.VISIBLE);
                        } else if (bgLevel >= 5) {
                            binding2.layout1.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the flag before recursing lets the next dealUserComeMsg pass
                        // the throttle at once. Each call takes one entry, so the recursion ends
                        // when the queue is empty.
                        binding2.layout1.setVisibility(View.INVISIBLE);
                        comeMsgPending = false;
                        if (AvRoomDataManager.get().getMemberComeSize() > 0) {
                            dealUserComeMsg();
                        }
                        // Stops the boss svga so it does not keep playing after the banner is
                        // hidden.
                        binding2.svgaView2.stopAnimation(true);
                        if (animation != null) {
                            animation.cancel();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                });

                if (roomMemberComeInfo.isOldGiftRankOne() && roomMemberComeInfo.getEntryEffectType() == 4) {
                    binding2.layout1.startAnimation(slideOutAnimation);
                } else if (vipLevel > 0 && roomMemberComeInfo.getEntryEffectType() == 2) {
                    binding2.layout1.startAnimation(slideOutAnimation);
                } else if (bgLevel >= 5) {
                    binding2.layout1.startAnimation(slideOutAnimation);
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
        PopupButton forbidMicItem = RoomMenuActions.createForbidMicItem(position, () -> closeMicroPhone2(position));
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
        binding2.messageView.addMessages(filterDuplicateMoraMessages(msgList));
    }



    @Override
    public void getFingerGuessState(int errno) {
        getDialogManager().dismissDialog();
        // errno 1 means the game is closed and shows a toast. Any other value opens a new PK
        // dialog with pendingMessage.
        if (errno == 1) {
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
        }
    }

}
