package com.pelridor.erban.homeparty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomTitleView;
import com.pelridor.erban.avroom.widget.RoomPkDialog;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.im.custom.bean.RoomSvipOnlineAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAuthCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import org.json.JSONObject;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener,
        SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener,
        PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener,
        TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private static final ItemInterpolator ITEM_INTERPOLATOR = new ItemInterpolator();

    private View contentView;
    private Button actionButton;
    private TextView bannerTitle;
    private TextView pkNameText;
    private TextView pkScoreText;
    private TextView pkTimeText;

    private ChatRoomMessage chatRoomMessage;

    private RoomTitleView roomTitleView;
    private RoomPkDialog pkDialog;

    private PKDetailDialog pkDetailDialog;
    private QaGameInfo qaGameInfo;

    private TurntableInfoDialog turntableInfoDialog;
    private TurntableDetails turntableDetails;

    private WarDrumInfoDialog warDrumInfoDialog;

    private WarDrumRunInfoDialog warDrumRunInfoDialog;
    private WarDrumDetails warDrumDetails;
    private RoomWebViewDialog webViewDialog;

    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;
    RotateAnimation rotateAnimation;

    private String roomName;

    private RVBindingAdapter<KeepAliveVO.MsgList> msgAdapter;

    private String likeUserName;

    private RoomActivityBinding binding2;

    private List<String> chatMessages = new ArrayList<>();

    private boolean autoScrollEnabled = true;

    /**
     * Start time in ms of the last SVIP banner. It is used with svipShowing to space banners at
     * least 5000 ms apart.
     */
    private long lastFlowTime = 0;
    private int selectedIndex = -1;
    private boolean isPending = false;
    private int targetIndex = -1;
    private int clickCount = 0;
    private MoreDialog moreDialog = null;
    /**
     * True while a banner is being played. It is set back to false on animation end, on an empty
     * queue and on any exception.
     */
    private boolean svipShowing = true;

    /**
     * Plays the full-screen SVIP arrival banner for the first queued entry in AvRoomDataManager.
     * Entries are taken one at a time, and the animation end callback calls this method again
     * while the queue is not empty.
     */
    public void dealRoomFullScreenMsg2() {
        //防止多条消息同时到达，间隔5秒
        APPLog.i(TAG, "dealRoomFullScreenMsg");

        long now = new Date().getTime();

        try {
            // Throttle: while a banner is marked as showing, calls within 5000 ms of the last
            // start are dropped. If svipShowing is false, the next queued entry starts at once
            // whatever the time gap.
            if (svipShowing && now - lastFlowTime <= 5000) {
                return;
            }
            svipShowing = false;
            lastFlowTime = now;

            // The entry is removed from the queue here, so a failure after this point drops it and
            // it is not retried.
            RoomSvipOnlineAttachment roomSvipOnlineInfo = AvRoomDataManager.get().getAndRemoveFirsRoomSvipOnlineInfo();
            if (roomSvipOnlineInfo != null) {
                svipShowing = true;
                APPLog.i(TAG, "roomSvipOnlineInfo " + roomSvipOnlineInfo.toString());
                // Levels above 6 are clamped to 6, so a level of 9 loads svip/svip_hf_6.svga and
                // svip/svip_mp_6.svga. Levels of 6 or below are used as they are.
                if (roomSvipOnlineInfo.getSvip() > 6) {
                    roomSvipOnlineInfo.setSvip(6);
                }
                SVGUtil.playLocalSvg("svip/svip_hf_" + roomSvipOnlineInfo.getSvip() + ".svga", mContext, binding2.svgaView9);
                SVGUtil.playLocalSvg("svip/svip_mp_" + roomSvipOnlineInfo.getSvip() + ".svga", mContext, binding2.svgaView10);
                ImageLoadUtils.loadAvatar(mContext, roomSvipOnlineInfo.getAvatar(), binding2.avatarImage3, AppConfig.thumbSuffix100);
                binding2.textView38.setText(roomSvipOnlineInfo.getNick());

                float width = com.scwang.smartrefresh.layout.g.b_2.b(357.0F);
                APPLog.i(TAG, "dealRoomFullScreenMsg width " + width + " ScreenUtil.getDisplayWidth() " + ScreenUtil.getDisplayWidth());
                // Arabic layouts slide from -width to the display width (left to right). Other
                // locales slide from the display width to -width (right to left).
                if (ConfigUtil.LocaleHelper.isArabic()) {
                    slideInAnimation = new TranslateAnimation(
                            -width, ScreenUtil.getDisplayWidth(),
                            0, 0);

                } else {
                    slideInAnimation = new TranslateAnimation(
                            ScreenUtil.getDisplayWidth(), -width,
                            0, 0);
                }
                slideInAnimation.setDuration(2500);
                // 快速滑入，中间缓慢停留，最后快速滑出
                slideInAnimation.setInterpolator(
                        new Interpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                if (ConfigUtil.LocaleHelper.isArabic()) {
                                    if (input < 0.13f) {
                                        return 3 * input;
                                    }
                                    if (input < 0.95f) {
                                        return 0.39f + 0.06f * (input - 0.13f);
                                    }

                                    return 0.4392f + 2.65f * (input - 0.95f);

                                } else {
                                    if (input < 0.16f) {
                                        return 3 * input;
                                    }
                                    if (input < 0.95f) {
                                        return 0.48f + 0.06f * (input - 0.16f);
                                    }

                                    return 0.5274f + 2.65f * (input - 0.95f);
                                }
                            }
                        }
                );

                slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {
                        APPLog.i(TAG, "dealRoomFullScreenMsg onAnimationStart");
                        binding2.layout3.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        APPLog.i(TAG, "dealRoomFullScreenMsg onAnimationEnd");
                        binding2.layout3.setVisibility(View.INVISIBLE);
                        if (animation != null) {
                            animation.cancel();
                        }
                        // The flag must be cleared before the recursive call. Otherwise the 5000
                        // ms throttle would drop the next queued banner.
                        svipShowing = false;

                        if (AvRoomDataManager.get().getRoomSvipOnlineSize() > 0) {
                            dealRoomFullScreenMsg2();
                        }
                        binding2.svgaView10.stopAnimation(true);
                        binding2.svgaView9.stopAnimation(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                APPLog.i(TAG, "dealRoomFullScreenMsg startAnimation");
                binding2.layout3.startAnimation(slideInAnimation);
            } else {
                // Nothing is queued, so the flag is released and the next arrival is not
                // throttled.
                svipShowing = false;
            }
        } catch (Exception ex) {
            // Any failure releases the flag, so later arrivals are not blocked by the throttle.
            svipShowing = false;
        }
    }


    void embraceOnMic(int toPosition) {
        // Both manager flags are cleared before the mic request is sent. The current user's uid is
        // passed as the target.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        AvRoomDataManager.get().gameNeedNext = false;
        getMvpPresenter().upMicroPhone(toPosition, String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()), true);
        ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.tip_tips), getString(R.string.embrace_on_mic), true, null);
    }

    public void requestPkDialogData(int type) {
        // Types 0 and 3 send no request, and the dialog keeps its current data.
        if (type == 0 || type == 3) {
            return;
        }
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // The uid from the service room info is preferred. The current room info is used only when
        // the service room info is null.
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        } else {
            params.put("roomUid", AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "");
        }
        params.put("type", type + "");
        RxNetClient.getInstance().request(ApiUrls.getPkEjectListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomPkDialogData>>() {
            @Override
            public void onResponse(ServiceResult<RoomPkDialogData> response) {
                if (response.isSuccess()) {
                    // crePkUid is stored even when no dialog is open to receive the data.
                    AvRoomDataManager.get().crePkUid = response.getData().getCreUid();
                    if (pkDialog != null) {
                        pkDialog.updateData(response.getData(), type);
                    }
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void refreshRoomState() {
        updateMicButton();
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so nothing is hidden in that case.
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(binding2.inputEdit.getWindowToken(), 0);
    }

    void onMicPositionLeft(int micPosition, int accountId) {
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            binding2.microView.updateMicItem(micPosition - 1);
        }
        refreshMicAdapter();
        refreshRoomState();
    }

    // 更新房间信息
    void refreshRoomTagAndTitle() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        int tagId = roomInfo.tagId;
        // A tag id of 0 falls back to the service room info. Only a positive id sets the tag text,
        // and Arabic locales use the _a name.
        if (tagId == 0) {
            tagId = AvRoomDataManager.get().mServiceRoominfo.tagId;
        }
        if (tagId > 0) {
            RoomTag roomTag = CoreManager.getCore(VersionsCore.class).getRoomTagColor(tagId);
            roomTag.getColour();
            if (ConfigUtil.LocaleHelper.isArabic()) {
                pkNameText.setText("#" + roomTag.getName_a());
            } else {
                pkNameText.setText("#" + roomTag.getName());
            }
        }
        // The title view is shown only while the service room info carries a title object;
        // otherwise it is removed from layout.
        if (AvRoomDataManager.get().mServiceRoominfo.getRoomTitleVO() != null) {
            roomTitleView.setVisibility(View.VISIBLE);
            roomTitleView.bindTitle(AvRoomDataManager.get().mServiceRoominfo.getRoomTitleVO());
        } else {
            roomTitleView.setVisibility(View.GONE);
        }
        updateRoomInfo2(roomInfo);
    }

    void onMicUserLeft(int micPosition) {
        refreshRoomMicState();
        updateMicButton();
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().
                getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo != null) {
            RtcEngineManager.get().muteRemoteAudioStream(Integer.valueOf(roomQueueInfo.mChatRoomMember.getAccount()), false);
        }
        refreshMicAdapter();
        if (MicroView.isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            binding2.microView.updateMicItem(micPosition);
        }
        AvRoomDataManager.get().gameNeedNext = false;
    }

    //更新房间信息
    public void updateRoomInfo2(RoomInfo roomInfo) {
        if (roomInfo != null) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
            if (!TextUtils.isEmpty(roomInfo.getTitle())) {
                pkScoreText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the title's space in the layout when the title is empty.
                pkScoreText.setVisibility(View.INVISIBLE);
            }

            // Rooms of grade 9 and above get the highlight text colour; all others use white.
            if (AvRoomDataManager.get().mServiceRoominfo.getGrade() >= 9) {
                pkScoreText.setTextColor(
                        ContextCompat.getColor(mContext, R.color.color_D6EC65));
            } else {
                pkScoreText.setTextColor(Color.WHITE);
            }
            pkScoreText.setText(roomInfo.getTitle());
            // The lock icon is shown only for rooms with a non-empty password.
            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                pkTimeText.setVisibility(View.VISIBLE);
                pkTimeText.setBackgroundResource(R.drawable.icon_room_lock);
            } else {
                pkTimeText.setVisibility(View.GONE);
                pkScoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            refreshRoomInfo(roomInfo, userInfo);
        }
    }

    //刷新房间信息
    public void refreshRoomView() {
        reloadRoomInfo();
    }

    public void updatePkEntrance(RoomPkData data) {
        // The entrance shows once per PK period. "room_new_pk" stores the end time of the last
        // period shown. A new period is shown only when its start is later than that end. Example:
        // stored end 1000, new start 1200 gives shown, and the new end is stored; a new start of
        // 900 gives hidden. The default of -1 means nothing has been shown yet.
        if (data.getOpenTimeType() == 1) {
            long lastTime = (long) SharedPreferencesUtils.get(mContext, "room_new_pk", -1L);
            if (lastTime == -1) {
                binding2.linearLayout14.setVisibility(View.VISIBLE);
                SharedPreferencesUtils.put(mContext, "room_new_pk", data.getEndTime());
            } else {
                if (data.getStartTime() > lastTime) {

                    binding2.linearLayout14.setVisibility(View.VISIBLE);
                    SharedPreferencesUtils.put(mContext, "room_new_pk", data.getEndTime());
                } else {
                    binding2.linearLayout14.setVisibility(View.GONE);
                }
            }
        } else {
            binding2.linearLayout14.setVisibility(View.GONE);
        }
    }

    @Override
    public void addTurntableSuccess(TurntableDetails turntableDetails) {
        turntableDetail(turntableDetails);
    }

    @Override
    public void addWardrumSuccess(WarDrumDetails warDrumDetails) {
        warDrumDetail(warDrumDetails);
    }


    @Override
    public void adminInitSuccess() {
        //只有房主和管理员显示
        refreshGameLayout();
        // Posted so the check runs after the current UI pass. The icon shows for the owner, or for
        // an admin when patternUpAdmin is 1.
        binding2.imageView28.post(new Runnable() {
            @Override
            public void run() {
                if (AvRoomDataManager.get().isRoomOwner() || (AvRoomDataManager.get().isRoomAdmin()
                        && AvRoomDataManager.get().mServiceRoominfo != null
                        && AvRoomDataManager.get().mServiceRoominfo.getPatternUpAdmin() == 1)) {
                    binding2.imageView28.setVisibility(View.VISIBLE);
                    boolean zhaoJiTips = (boolean) SharedPreferencesUtils.get(mContext, "zhaoji_tips", true);
                    boolean maiweiGuild = (boolean) SharedPreferencesUtils.get(mContext, "mai_wei_guild", true);
                    // Both preferences default to true, so layout12 appears only after
                    // "zhaoji_tips" has been set to false while "mai_wei_guild" is still true.
                    if (maiweiGuild && !zhaoJiTips) {
                        binding2.layout12.setVisibility(View.VISIBLE);
                    } else {
                        binding2.layout12.setVisibility(View.GONE);
                    }
                } else {
                    binding2.imageView28.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void again() {
        // The current turntable state is cleared first, so the fresh init info does not mix with
        // the old dialog and details.
        closeTurntableSuccess();
        getDialogManager().showProgressDialog(mContext, "");
        getMvpPresenter().getTurntableInitInfo();
    }

    @Override
    public void attentionLiveSuccess(int uid, int attentionStatus) {
        binding2.messageView.updateAttention(uid, attentionStatus);
        // Status 0 shows the follow toast; any other value shows the unfollow toast.
        if (attentionStatus == 0) {
            ToastUtils.showText(getString(R.string.attention_success));
        } else {
            ToastUtils.showText(getString(R.string.cannel_attention));
        }

    }

    @Override
    public void onMemberJoined(String account, List<RoomOnlineMember> onlineMembers) {
        boolean showTips = true;
        // The whole list is scanned. A match compares the member uid as a string with the account.
        for (ListIterator<RoomOnlineMember> iter = AvRoomDataManager.get().getRoomOnlineMembers().listIterator(); iter.hasNext(); ) {
            RoomOnlineMember member = iter.next();
            if (Objects.equals(member.getUid() + "", account)) {
                showTips = false;
            }
        }


        if (showTips) {
            // Only accounts not already in the list are added, so a repeated join creates no
            // duplicate. parseLong throws on a non-numeric account. The count and list refresh
            // even when no cached member is found.
            RoomOnlineMember roomOnlineMember = AvRoomDataManager.get().getCacheOnlineMember(Long.parseLong(account));
            if (roomOnlineMember != null) {
                AvRoomDataManager.get().getRoomOnlineMembers().add(roomOnlineMember);
            }

            refreshOnlineCount();
            getOnlineList(AvRoomDataManager.get().getRoomOnlineMembers());
        }
    }


    @Override
    public void calculateSuccess() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void changeLikeStyle(int roomOwner) {
        binding2.messageView.updateLikeStyle(roomOwner, roomName);
        // The room name is added at most once, so repeated calls do not duplicate it in
        // chatMessages.
        if (!chatMessages.contains(roomName)) {
            chatMessages.add(roomName);
        }
        sendRoomWelcomeMessage();
        if (roomOwner == 200) {

            binding2.layout6.setVisibility(View.VISIBLE);
            binding2.textView20.setText(Html.fromHtml(getString(R.string.like_user_return_gift, likeUserName)));
            binding2.textView37.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            JSONObject jsonConfig = CoreManager.getCore(VersionsCore.class).getConfigData();

            // The return-gift banner hides itself 5000 ms after being shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding2.layout6.setVisibility(View.GONE);
                }
            }, 5000);
            binding2.textView37.setOnClickListener(v -> {
                onLikeGiftClick(v);
            });
            // The gift image loads only when the config holds a likeUserGiftVO object.
            if (jsonConfig.optJSONObject("likeUserGiftVO") != null) {
                GlideApp.with(mContext).load(jsonConfig.optJSONObject("likeUserGiftVO").optString("giftUrl")).into(this.binding2.imageView12);
            }
        }
    }

    @Override
    public void changeRoom(long uid) {

        // The PK detail dialog is dismissed before the confirm dialog opens, so the two do not
        // stack.
        if (pkDetailDialog != null) {
            pkDetailDialog.dismiss();
        }
        // The prompt is skipped when the fragment has no context or activity.
        if (mContext != null && getActivity() != null) {
            getDialogManager().showOkCancelDialog(mContext.getString(R.string.pk_change_room), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    AVRoomActivity.start(mContext, uid);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    //网络重连刷新麦位
    @Override
    public void chatRoomReConnectView() {
        // The mic list is redrawn only when the view and its adapter exist.
        if (binding2.microView != null && binding2.microView.getAdapter() != null) {
            binding2.microView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void closeQaGameSuccess() {
        getDialogManager().dismissDialog();
        qaGameInfo = null;
        // The local and the shared manager copies are both cleared, so other screens see the game
        // as closed.
        AvRoomDataManager.get().qaGameInfo = qaGameInfo;
        refreshQaGameView();
    }

    @Override
    public void closeTurntable() {
        // When anyone has joined, the host must confirm, and the message shows the people count.
        // An empty list closes at once.
        if (turntableDetails.getParticipate().size() > 0) {
            getDialogManager().showOkCancelDialog(getString(R.string.turntable_close_tips, "" + turntableDetails.getPeople()), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getDialogManager().showProgressDialog(mContext, "");
                    getMvpPresenter().closeTurntable();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            getDialogManager().showProgressDialog(mContext, "");
            getMvpPresenter().closeTurntable();
        }
    }

    @Override
    public void closeTurntableSuccess() {
        getDialogManager().dismissDialog();
        refreshCarouselNext();
        if (turntableInfoDialog != null) turntableInfoDialog.dismiss();
        // References are dropped so the next open builds new dialogs and details.
        turntableInfoDialog = null;
        turntableDetails = null;
    }

    @Override
    public void closeWarDrum() {
        getDialogManager().showProgressDialog(mContext, "");
        getMvpPresenter().closeWarDrum();
    }

    @Override
    public void closeWarDrumSuccess() {
        getDialogManager().dismissDialog();
        if (warDrumInfoDialog != null) warDrumInfoDialog.dismiss();
        if (warDrumRunInfoDialog != null) warDrumRunInfoDialog.dismiss();
        refreshCarouselFirst();
        // Details and both dialogs are dropped together after dismissal, so a later war drum
        // starts from new instances.
        warDrumDetails = null;
        warDrumInfoDialog = null;
        warDrumRunInfoDialog = null;
    }
}
