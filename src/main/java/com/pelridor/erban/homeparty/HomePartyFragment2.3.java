package com.pelridor.erban.homeparty;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.adapter.PkPagerAdapter;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKDrawDialog;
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
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.FullBannerBean;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkResultAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkScoreAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkStartAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomTurntableAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.net.request.RequestParams;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

@BindPresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener, ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener, SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private static final ItemInterpolator INTERPOLATOR = new ItemInterpolator();

    private long lastClickTime;

    private View bannerContainer;

    private ViewFlipper announcementFlipper;

    private int currentMicIndex;

    private ChatRoomMessage chatRoomMessage;

    private PKDrawDialog pkDrawDialog;

    private PKWinDialog pkWinDialog;

    private PKDetailDialog pkDetailDialog;

    private PkDetails pkDetails;

    private TurntableDetails turntableDetails;

    private TurntableInfoDialog turntableInfoDialog;

    private ImageView imageView;

    private double totalWealth;

    private double rocketWater;

    private PkPagerAdapter bannerAdapter2;

    private TextView wealthText;

    private RVBindingAdapter<KeepAliveVO.MsgList> msgAdapter;

    private int selectedIndex=-1;

    private boolean eggShown=false;

    private int selectedIndex2=-1;

    private TextView countdownText;

    private int activityCount=0;

    private RoomActivityBinding binding2;

    private String roomName;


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
                        binding2.microView.refreshAllMicItems();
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
            getRoomMessageSender().sendMessage(context, "");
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
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }


    private void handleTurntableMessage(RoomTurntableAttachment attachment) {
        TurntableDetails turntableBean = attachment.getTurntableDetails();
        try {
            // Codes not listed here are ignored. Any exception thrown while handling is caught and
            // dropped, leaving the dialogs as they were.
            switch (attachment.getFirst()) {
                case 100022:
                    turntableDetail(turntableBean);
                    break;
                // With the info dialog open it is updated in place. Otherwise the details are kept
                // in turntableDetails and posted.
                case 100023:
                    if (turntableInfoDialog != null && turntableInfoDialog.isShowing()) {
                        turntableDetail(turntableBean);
                    } else {
                        turntableDetails = turntableBean;
                        postTurntableDetails();
                    }
                    break;
                case 100024:
                    dismissTurntableInfo();


                    //隐藏转盘中图标

                    EventBus.getDefault().post(new Op.HideTurntableState(""));


                    break;
                case 100025:
                    closeTurntableSuccess();
                    break;
                case 100026:
                    if (turntableInfoDialog != null && turntableInfoDialog.isShowing()) {
                        turntableInfoDialog.outUser(turntableBean.getNick(), turntableBean.getAvatar(), turntableBean.getUid());
                    }
                    break;
                // The win dialog appears only if the info dialog is open, but
                // closeTurntableSuccess runs either way.
                case 100027:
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
        bannerAdapter2.refresh();
        // Looping is enabled only with at least two items. It is re-checked after every refresh
        // because the item count may change.
        binding2.bannerPager2.setInfiniteLoop(bannerAdapter2.getItems().size() > 1);
        binding2.bannerPager2.notifyDataChanged();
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
        bannerAdapter2.refreshPrevious();
        // Same sequence as refreshCarousel, after stepping back.
        binding2.bannerPager2.setInfiniteLoop(bannerAdapter2.getItems().size() > 1);
        binding2.bannerPager2.notifyDataChanged();
        updateCarouselVisibility();
    }

    private void setRoomActNum(int actNum) {
        this.activityCount = actNum;
        // The count shows exactly only in the range 1 to 99, so 42 shows "42" and 150 shows "99+".
        String actNumStr = "99+";
        // Owners and admins always get the animated entry, even at zero. Other users get it only
        // when the count is positive, and the static icon otherwise.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {

            SVGUtil.playLocalSvg("room/activity_rukou.svga", context, binding2.svgaView6);
            if (actNum > 0) {
                binding2.textView21.setVisibility(View.VISIBLE);
                if (actNum <= 99) {
                    actNumStr = actNum + "";
                }
                binding2.textView21.setText(actNumStr);
            } else {
                binding2.textView21.setVisibility(View.GONE);
            }
        } else {

            if (actNum > 0) {

                binding2.textView21.setVisibility(View.VISIBLE);
                if (actNum <= 99) {
                    actNumStr = actNum + "";
                }
                binding2.textView21.setText(actNumStr);
                SVGUtil.playLocalSvg("room/activity_rukou.svga", context, binding2.svgaView6);
            } else {

                binding2.textView21.setVisibility(View.GONE);
                binding2.svgaView6.setImageResource(R.drawable.ic_room_act);
            }
        }
    }

    private void refreshCarouselNext() {
        bannerAdapter2.refreshNext();
        // Same sequence as refreshCarousel, after stepping forward.
        binding2.bannerPager2.setInfiniteLoop(bannerAdapter2.getItems().size() > 1);
        binding2.bannerPager2.notifyDataChanged();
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
            if (binding2.svgaView7.getVisibility() == View.VISIBLE) {
                binding2.svgaView7.stopAnimation(true);
            }
            binding2.layout21.getLayoutParams().width = ScreenUtil.dip2px(29);
            binding2.svgaView7.setVisibility(View.GONE);
            binding2.imageView3.setVisibility(View.VISIBLE);
            GlideApp.with(context).clear(binding2.avatarImage6);
            binding2.avatarImage6.setImageResource(R.drawable.boss_def);
            return;
        }



        // A super boss (uid above 0) takes priority and widens the slot to 44dp with an animation.
        // Otherwise the room boss avatar uses the 29dp layout.
        if (AvRoomDataManager.get().getBossInfo().getsBossUid() > 0) {

            binding2.layout21.getLayoutParams().width = ScreenUtil.dip2px(44);
            binding2.imageView3.setVisibility(View.GONE);
            binding2.svgaView7.setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg("room/sboss_bg_small.svga", context, binding2.svgaView7);
            ImageLoadUtils.loadAvatarWithSuffix(context, AvRoomDataManager.get().getBossInfo().getsBossAva(), binding2.avatarImage6, AppConfig.thumbSuffix48);
        } else {

            binding2.layout21.getLayoutParams().width = ScreenUtil.dip2px(29);
            binding2.imageView3.setVisibility(View.VISIBLE);
            binding2.svgaView7.setVisibility(View.GONE);
            ImageLoadUtils.loadAvatarWithSuffix(context, AvRoomDataManager.get().getBossInfo().getRoomBossAva(), binding2.avatarImage6, AppConfig.thumbSuffix48);
        }
    }

    private void refreshCarouselLast() {
        bannerAdapter2.refreshLast();
        binding2.bannerPager2.setInfiniteLoop(bannerAdapter2.getItems().size() > 1);
        // Same sequence as refreshCarousel, after moving to the last item.
        binding2.bannerPager2.notifyDataChanged();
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
        bannerAdapter2.refreshFirst();
        binding2.bannerPager2.setInfiniteLoop(bannerAdapter2.getItems().size() > 1);
        // Same sequence as refreshCarousel, after moving to the first item.
        binding2.bannerPager2.notifyDataChanged();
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
            int rocketGrade2 = Integer.parseInt(mRoomInfo.getBlastGrade());
            selectedIndex2=rocketGrade2;
            // A positive blast grade overrides the rocket grade in currentMicIndex and starts the
            // lucky animation.
            if(rocketGrade2>0){
                currentMicIndex=rocketGrade2;
                playLuckyAnimation(rocketGrade2, "", false);
            }
            wealthText.setText(StringUtils2.formatCount(mRoomInfo.getTotalWealth()));

            if (mRoomInfo.getWeekSupportTop() != null && mRoomInfo.getWeekSupportTop().size() > 0) {
                ImageLoadUtils.loadAvatarWithSuffix(context, mRoomInfo.getWeekSupportTop().get(0), binding2.avatarImage7, AppConfig.thumbSuffix48);
                binding2.imageView13.setVisibility(View.VISIBLE);
                // Up to three top supporters are filled. Slots beyond the list size are not hidden
                // here.
                if (mRoomInfo.getWeekSupportTop().size() > 1) {
                    binding2.imageView14.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(context, mRoomInfo.getWeekSupportTop().get(1), binding2.avatarImage8, AppConfig.thumbSuffix48);
                }
                if (mRoomInfo.getWeekSupportTop().size() > 2) {
                    binding2.imageView15.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(context, mRoomInfo.getWeekSupportTop().get(2), binding2.avatarImage9, AppConfig.thumbSuffix48);
                }
            }
            // Stopping first restarts the flipper even if it was already running.
            announcementFlipper.stopFlipping();
            announcementFlipper.startFlipping();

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
        if (bannerAdapter2.getItems().size() > 0) {
            binding2.bannerPager2.setVisibility(View.VISIBLE);
        } else {
            binding2.bannerPager2.setVisibility(View.GONE);
        }
    }
}
