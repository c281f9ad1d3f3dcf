/*
 * Shows the current voice room's details in a full-height bottom sheet: avatar, title, level
 * progress, members, medals, privileges, a family card, and follow and join controls. onCreate
 * binds the views and registers the dialog with CoreManager. It then calls loadData, which asks
 * the room and praise cores for the room detail and the follow status. Their answers come back
 * through the @CoreEvent methods, which store them and redraw through updateView or the heart
 * icon. Role flags, notice, gif flag, title-colour grade and family data are read from the
 * AvRoomDataManager singleton; the remaining values come from the last RoomDetail. The join button
 * runs loadMemberPay, then an optional paid confirmation, then userJoinRoomMember, and
 * onDetachedFromWindow unregisters the dialog so events stop arriving.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomMemberActivity;
import com.pelridor.erban.avroom.activity.RoomSettingActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.marqueeview.Utils;
import com.pelridor.xchat_core.home.NewcomerSignGift;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomDetail;
import com.pelridor.xchat_core.room.bean.RoomDetailKv;
import com.pelridor.xchat_core.room.bean.RoomMemberBase;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LevelIconUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * The host context must be an AVRoomActivity, because onCreate casts it to get the shared
 * CommonDialog. setHomePartyPresenter must be called before the dialog is shown, because
 * onIsFollowRoom calls the presenter whenever the room turns out to be followed.
 */
public class RoomInfoDialog extends BottomSheetDialog implements View.OnClickListener {
    private final static String TAG = "RoomInfoDialog";

    private ImageView room_icon;

    private TextView tvRoomTitle;
    private ProgressBar sbRoomLevelEx;
    private TextView tvRoomLevelEx;
    private ImageView iv_new_room_level;
    private ImageView iv_family_bg;
    private ImageView iv_family_lev_bg;
    private TextView tv_family_name;
    private ImageView ll_room_like;
    private View rl_room_level_info;

    private ImageView iv_first, iv_second, iv_third;
    private TextView tvRoomNextLevelEx;
    private TextView tvRoomMedalEmpty;
    private TextView roomLevelLabel;
    private SVGAImageView svgs_family_bg;

    private RecyclerView rvRoomMedal;
    private RecyclerView rvRoomMember;
    private RecyclerView rv_room_privilege;

    private TextView tvRoomOnlineNum;

    private TextView tvRoomMember;
    private TextView tvRoomTopic;

    private View llRoomFollow;

    private ImageView tvJoinRoom;

    private RoomInfoMemberAdapter adapter;
    private RoomInfoMedalAdapter medalAdapter;
    private RoomPrivilegeAdapter privilegeAdapter;
    /**
     * Last detail delivered by onGetRoomDetail. It is null until that event arrives, and
     * updateView returns early while it is null.
     */
    private RoomDetail roomDetail;
    /**
     * Welfare entry chosen by dutyBox. onDutyRoomBox writes obtain type 2 into it, so that event
     * is only expected after a dutyBox call has set this field.
     */
    private RoomDetailKv roomDetailKv;

    /**
     * Current account uid, read in onCreate. The pay flow passes it as a string to
     * userJoinRoomMember as the joining user.
     */
    private long uid;
    /**
     * Follow state, set by onIsFollowRoom, onFollowRoom and onCancelFollowRoom. It decides whether
     * tapping the heart asks before unfollowing or follows at once.
     */
    private boolean isAttention;
    private View ll_family;
    private TextView tv_family_namesp;
    private TextView tv_family_num;
    private TextView tv_family_max_num;
    private View iv_room_setting;
    private HomePartyPresenter homePartyPresenter;
    /**
     * Window returned by showCustomLayout for the reward layout. The reward views are looked up
     * inside it.
     */
    private Window newcomerSignSuccessView;
    /**
     * Dialog helper taken from the host activity. It shows the loading indicator, the
     * confirmations and the reward layout.
     */
    private CommonDialog dialogManager;
    Context context;
    /**
     * Price parsed from the member pay response. A value above zero puts a confirmation in front
     * of the join request.
     */
    private int cost;
    private XiaYiYeNestedScrollView mNestedScrollView;

    public RoomInfoDialog(Context context) {
        super(context, R.style.ErbanRoomInfoDialog);
        this.context = context;
    }

    public HomePartyPresenter getHomePartyPresenter() {
        return homePartyPresenter;
    }

    public void setHomePartyPresenter(HomePartyPresenter homePartyPresenter) {
        this.homePartyPresenter = homePartyPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before loadData so the events that the requests trigger can reach
        // the @CoreEvent methods of this dialog.
        CoreManager.register(this);

        setContentView(R.layout.dialog_room_info);
        setCanceledOnTouchOutside(true);

        room_icon = (ImageView) findViewById(R.id.room_icon);
        tvRoomTitle = (TextView) findViewById(R.id.tvRoomTitle);
        tvRoomTopic = findViewById(R.id.tvRoomTopic);
        iv_new_room_level = (ImageView) findViewById(R.id.iv_new_room_level);
        sbRoomLevelEx = (ProgressBar) findViewById(R.id.sbRoomLevelEx);
        // The root view closes the dialog when tapped; see the rlInfoRoot case in onClick.
        findViewById(R.id.rlInfoRoot).setOnClickListener(this);

        tvRoomLevelEx = (TextView) findViewById(R.id.tvRoomLevelEx);
        tvRoomMember = (TextView) findViewById(R.id.tvRoomMember);

        ll_room_like = findViewById(R.id.ll_room_like);
        rl_room_level_info = findViewById(R.id.rl_room_level_info);

        tv_family_name = (TextView) findViewById(R.id.tv_family_name);
        iv_first = findViewById(R.id.iv_first);
        iv_second = findViewById(R.id.iv_second);
        iv_third = findViewById(R.id.iv_third);
        iv_family_bg = findViewById(R.id.iv_family_bg);
        iv_family_avatar = findViewById(R.id.iv_family_avatar);
        ll_family = findViewById(R.id.ll_family);
        iv_family_lev_bg = findViewById(R.id.iv_family_lev_bg);
        tv_family_namesp = findViewById(R.id.tv_family_namesp);
        tv_family_name = findViewById(R.id.tv_family_name);
        tv_family_num = findViewById(R.id.tv_family_num);
        tv_family_max_num = findViewById(R.id.tv_family_max_num);

        tvRoomNextLevelEx = (TextView) findViewById(R.id.tvRoomNextLevelEx);
        tvRoomMedalEmpty = (TextView) findViewById(R.id.tvRoomMedalEmpty);
        roomLevelLabel = (TextView) findViewById(R.id.roomLevelLabel);
        tvRoomOnlineNum = (TextView) findViewById(R.id.tvRoomOnlineNum);
        rvRoomMember = (RecyclerView) findViewById(R.id.rvRoomMember);
        svgs_family_bg = findViewById(R.id.svgs_family_bg);
        rvRoomMedal = (RecyclerView) findViewById(R.id.rvRoomMedal);
        rv_room_privilege = (RecyclerView) findViewById(R.id.rv_room_privilege);

        llRoomFollow = findViewById(R.id.llRoomFollow);

        tvJoinRoom = findViewById(R.id.tvJoinRoom);
        mNestedScrollView = findViewById(R.id.mNestedScrollView);
        iv_room_setting = findViewById(R.id.iv_room_setting);

        findViewById(R.id.ivAllRoomMember).setOnClickListener(this);
        iv_room_setting.setOnClickListener(this);
        findViewById(R.id.ivAllRoomMember).setOnClickListener(this);
        ll_room_like.setOnClickListener(this);
        tvJoinRoom.setOnClickListener(this);
        findViewById(R.id.ll_room_level).setOnClickListener(this);
        rl_room_level_info.setOnClickListener(this);
        ll_family.setOnClickListener(this);

        // The owner gets the settings gear, and the follow bar and heart are hidden. Everyone else
        // gets the heart and no gear, and the scroll listener set in updateView later controls the
        // follow bar.
        if (AvRoomDataManager.get().isRoomOwner()) {
            iv_room_setting.setVisibility(View.VISIBLE);
            llRoomFollow.setVisibility(View.GONE);
            ll_room_like.setVisibility(View.GONE);
        } else {
            iv_room_setting.setVisibility(View.GONE);
            ll_room_like.setVisibility(View.VISIBLE);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics reports the full screen size including system bars, unlike getMetrics.
        defaultDisplay.getRealMetrics(displayMetrics);

        FrameLayout bottomSheet = findViewById(com.pelridor.erban.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // The peek height is the full real height minus the navigation bar when the device has
            // soft keys. For example, 2340 px minus a 126 px bar gives a peek of 2214 px, so the
            // sheet opens almost fully expanded.
            behavior.setPeekHeight(displayMetrics.heightPixels - (Utils.hasSoftKeys(context) ? Utils.getNavigationBarHeight(context) : 0));
            BottomSheetBehavior behavior1 = BottomSheetBehavior.from(bottomSheet);
            behavior1.setSkipCollapsed(false);
            // Because the sheet is not hideable, swiping down cannot hide it; it closes through an
            // outside touch or a tap on the root view.
            behavior1.setHideable(false);

        }

        // Width and height are both set to MATCH_PARENT so the window covers the screen and the
        // bottom sheet controls the visible area.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        adapter = new RoomInfoMemberAdapter(R.layout.list_item_room_member, 23);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's RoomMemberBase is read from the adapter data, and that
                // member's uid opens their profile page.
                RoomMemberBase info = (RoomMemberBase) adapter.getData().get(position);

                NewUserInfoActivity.Companion.start(context, info.getUid());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL,
                false);
        rvRoomMember.setLayoutManager(layoutManager);
        rvRoomMember.setAdapter(adapter);

        medalAdapter = new RoomInfoMedalAdapter(R.layout.list_item_room_medal, 22);

        // Medals are laid out five per row.
        GridLayoutManager medalLayoutManager = new GridLayoutManager(context, 5);
        rvRoomMedal.setLayoutManager(medalLayoutManager);
        rvRoomMedal.setAdapter(medalAdapter);

        privilegeAdapter = new RoomPrivilegeAdapter(R.layout.list_item_room_privilege, 24);

        LinearLayoutManager privilegeLayoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL,
                ConfigUtil.LocaleHelper.isRtl());
        rv_room_privilege.setLayoutManager(privilegeLayoutManager);
        rv_room_privilege.setAdapter(privilegeAdapter);

        uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        loadData();

        // dialogManager is assigned only here, after loadData has already run. Every later path
        // that shows or dismisses loading, or asks for confirmation, relies on it being set.
        dialogManager = ((AVRoomActivity) context).getDialogManager();
    }

    /**
     * Stores the chosen welfare entry so that onDutyRoomBox can mark it, shows loading, and
     * requests the box by the entry id. Positions at or past the size of the welfare list do
     * nothing.
     */
    private void dutyBox(int pos) {
        if (pos < roomDetail.getWelfare().size()) {
            roomDetailKv = roomDetail.getWelfare().get(pos);
            dialogManager.showLoading(context, "");
            CoreManager.getCore(IRoomCore.class).dutyRoomBox(roomDetailKv.getId());
        }
    }

    private void loadData() {
        // The answer arrives through onGetRoomDetail, or through onGetRoomDetailFail, which leaves
        // the view unchanged.
        CoreManager.getCore(IRoomCore.class).getRoomDetail();

        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // The follow status is only queried for non-owners. The room owner's uid is sent, and the
        // answer arrives through onIsFollowRoom.
        if (!AvRoomDataManager.get().isRoomOwner()) {
            CoreManager.getCore(IPraiseCore.class).isFollowRoom(currentUid, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
    }

    /**
     * 获取房间成员付费信息
     */
    private void loadMemberPay() {
        Map<String, String> params = RequestParams.getCommonParams();
        // Without current room info no request is sent and an error toast is shown instead.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            params.put("roomUid", "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            dialogManager.showLoading(context, context.getString(R.string.waiting_text));
            // The request carries the room owner uid, the current uid and its ticket. Loading is
            // shown before posting and dismissed on error and on any response.
            RxNetClient.getRxNet().post(ApiUrls.getRoomMemberPayUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                @Override
                public void onError(Exception e) {
                    dialogManager.dismissLoading();
                }

                @Override
                public void onResponse(ServiceResult<String> response) {
                    if (response != null && response.isSuccess()) {
                        dialogManager.dismissLoading();
                        //收费
                        cost = Integer.parseInt(response.getData());
                        if (cost > 0) {
                            dialogManager.showConfirm(context.getString(R.string.add_room_member_pay, cost + ""), true, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    // Confirming sends the join with isVipEnter true and the
                                    // current uid. Cancelling does nothing, so the user stays
                                    // outside the room membership.
                                    userJoinRoomMember(true, uid + "");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {
                            userJoinRoomMember(true, uid + "");
                        }
                    } else {
                        // On a failed or null response the loading is closed. The server message
                        // is toasted only when a response object exists.
                        dialogManager.dismissLoading();
                        if (response != null) {
                            ToastUtils.showText(response.getMessage());
                        }

                    }
                }
            });
        } else {
            ToastUtils.showText(context.getString(R.string.return_data_error));
        }
    }

    /**
     * 房间成员操作
     */
    private void roomMemberOpe() {
        loadMemberPay();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in onCreate. Any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.iv_room_setting:
                RoomSettingActivity.start(context, AvRoomDataManager.get().mServiceRoominfo);
                break;
            case R.id.ll_room_level:
            case R.id.rl_room_level_info:
                // Both level areas open the same room level web page.
                CommonWebViewActivity.start(context, ApiUrls.getRoomLevelPageUrl());
                break;
            case R.id.ll_room_like:
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    // Unfollowing needs a confirmation, while following is sent at once. In both
                    // cases the icon and isAttention change only when onFollowRoom or
                    // onCancelFollowRoom arrives.
                    if (isAttention) {
                        dialogManager.showConfirm(context.getString(R.string.room_follow_cancel_tips), true, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                CoreManager.getCore(IPraiseCore.class).cancelFollowRoom(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    } else {
                        CoreManager.getCore(IPraiseCore.class).followRoom(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
                    }
                }
                break;
            case R.id.rlInfoRoot:
                dismiss();
                break;
            case R.id.ivAllRoomMember:
                // Opens the full room member list screen.
                Intent intent = new Intent(context, RoomMemberActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tvJoinRoom:
                // Starts the join flow: pay check, then optional confirmation, then the join
                // request.
                roomMemberOpe();
                break;
            case R.id.ll_family:
                // The family page opens only when family data exists, and the family id is passed
                // to it.
                if (AvRoomDataManager.get().familyVO != null) {
                    CommonWebViewActivity.startWithId(context, ApiUrls.getFamilyPageUrl(), AvRoomDataManager.get().familyVO.getId(), 0);
                }
                break;
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomDetail(RoomDetail roomDetail) {
        // Stores the detail and redraws everything from it; the failure handler below leaves the
        // current view as it is.
        this.roomDetail = roomDetail;
        updateView();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomDetailFail(String error) {

    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onFollowRoom(long uid) {
        // isAttention is set and the toast is shown for any uid. The heart image changes only when
        // the event uid equals the uid of the service room info.
        isAttention = true;
        if (AvRoomDataManager.get().mServiceRoominfo != null && uid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
            ll_room_like.setImageResource(R.drawable.room_favorated);
        }
        ToastUtils.showText(context.getString(R.string.pay_attention_success));
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCancelFollowRoom(long uid) {
        isAttention = false;
        if (AvRoomDataManager.get().mServiceRoominfo != null && uid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
            ll_room_like.setImageResource(R.drawable.room_favorate);
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsFollowRoom(Boolean isAttention, long roomUid) {
        // When the room is followed, homePartyPresenter.removeFollowMsg runs, so the presenter
        // must still be set at that point. The heart image is again updated only for the matching
        // room uid.
        this.isAttention = isAttention;
        if (isAttention) {
            if (AvRoomDataManager.get().mServiceRoominfo != null && roomUid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                ll_room_like.setImageResource(R.drawable.room_favorated);
            }
            homePartyPresenter.removeFollowMsg();
        } else {
            if (AvRoomDataManager.get().mServiceRoominfo != null && roomUid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                ll_room_like.setImageResource(R.drawable.room_favorate);
            }
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onDutyRoomBox(List<NewcomerSignGift> datas) {
        // The claimed entry is marked before updateView redraws. The reward popup appears only
        // when at least one gift came back.
        roomDetailKv.setObtainType(2);
        dialogManager.dismissLoading();
        updateView();
        if (datas.size() > 0) {
            showNewcomerSignSuccessView(datas);
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onDutyRoomBoxFail(String error) {
        dialogManager.dismissLoading();
        ToastUtils.showText(error);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseHeadwear() {
        // Both headwear results only close the loading indicator; the view is not redrawn.
        dialogManager.dismissLoading();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseHeadwearFail() {
        dialogManager.dismissLoading();
    }

    private void updateView() {
        if (roomDetail == null) {
            return;
        }
        tvRoomMember.setText(context.getString(R.string.room_m_count, roomDetail.getMemberNum() + ""));
        // With an empty room avatar, the cached avatar of the room owner's uid is shown instead.
        // If that user is not cached, the icon keeps whatever image it had.
        if (roomDetail.getAvatar().isEmpty()) {
            UserInfo cacheUserInfoByUid = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            if (cacheUserInfoByUid != null) {
                ImageLoadUtils.loadImageFit(context, cacheUserInfoByUid.getAvatar(), room_icon);
            }
        } else {
            // 判断房间头像地址是否是gif
            if (AvRoomDataManager.get().mServiceRoominfo.getGif() == 1) {
                // The gif flag comes from the service room info, while the image URL comes from
                // the room detail.
                ImageLoadUtils.loadGifImage(context, roomDetail.getAvatar(), room_icon);
            } else {
                ImageLoadUtils.loadImageFit(context, roomDetail.getAvatar(), room_icon);
            }
        }
        tvRoomTitle.setText(roomDetail.getTitle());
        //判断房间等级加文字颜色
        if (AvRoomDataManager.get().mServiceRoominfo.getGrade()>=9){
            tvRoomTitle.setTextColor(ContextCompat.getColor(context, R.color.color_D6EC65));
        }else {
            tvRoomTitle.setTextColor(Color.WHITE);
        }

        // A null or empty notice falls back to the default topic string.
        if (AvRoomDataManager.get().mServiceRoominfo.getRoomNotice() != null && !AvRoomDataManager.get().mServiceRoominfo.getRoomNotice().isEmpty()) {
            tvRoomTopic.setText(AvRoomDataManager.get().mServiceRoominfo.getRoomNotice());
        } else {
            tvRoomTopic.setText(context.getString(R.string.room_topic_def));
        }

        // The percentage is computed in float and truncated by the int cast. For example, exp 350
        // with expMax 1000 gives 35. An expMax of 0 makes the division Infinity or NaN, which the
        // cast turns into Integer.MAX_VALUE or 0.
        sbRoomLevelEx.setProgress((int) ((float) roomDetail.getExp() * 100 / (float) roomDetail.getExpMax()));
        // At grade 10 and above the bar is forced full and the experience numbers are hidden. They
        // are still filled in below but stay hidden.
        if (roomDetail.getGrade() >= 10) {
            sbRoomLevelEx.setProgress(100);
            tvRoomLevelEx.setVisibility(View.GONE);
            tvRoomNextLevelEx.setVisibility(View.GONE);
        }

        tvRoomLevelEx.setText(roomDetail.getExp().toString());
        tvRoomNextLevelEx.setText("/" + roomDetail.getExpMax());
        tvRoomOnlineNum.setText(roomDetail.getMemberNum() + "/" + roomDetail.getMemberMax());

        privilegeAdapter.setNewData(roomDetail.getPrivilege());

        roomLevelLabel.setText(context.getString(R.string.room_level_l, roomDetail.getGrade() + ""));

        rvRoomMember.setVisibility(View.VISIBLE);
        adapter.setNewData(roomDetail.getMember());
        medalAdapter.setNewData(roomDetail.getRoomMedal());
        // The join button is shown in both cases. Only its image changes, depending on whether the
        // current user is a VIP guest or an admin.
        if (AvRoomDataManager.get().isRoomVipGuest() || AvRoomDataManager.get().isRoomAdmin()) {
            tvJoinRoom.setVisibility(View.VISIBLE);
            tvJoinRoom.setImageResource(R.drawable.room_joined);
        }else{
            tvJoinRoom.setVisibility(View.VISIBLE);
            tvJoinRoom.setImageResource(R.drawable.room_join);
        }



        // The level badge appears only from grade 4 upward, with the icon that LevelIconUtils
        // returns for that grade.
        if (roomDetail.getGrade() >= 4) {
            iv_new_room_level.setVisibility(View.VISIBLE);
            iv_new_room_level.setImageResource(LevelIconUtils.getLevelIcon(context, roomDetail.getGrade()));
        } else {
            iv_new_room_level.setVisibility(View.GONE);
        }

        // The listener is replaced on every redraw. The follow bar is shown only for non-owners
        // while the scroll offset is below 10 px, and hidden once the sheet scrolls further.
        mNestedScrollView.setXiaYiYeOnScrollChanged(new XiaYiYeNestedScrollView.OnXiaYiYeScrollChanged() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
                if (scrollY < 10 && !AvRoomDataManager.get().isRoomOwner()) {
                    llRoomFollow.setVisibility(View.VISIBLE);
                } else {
                    llRoomFollow.setVisibility(View.GONE);
                }
            }
        });

        showUserFamily();
    }

    private ImageView iv_family_avatar;

    /**
     * Family levels map to four styles: above 9 gives style 4, 7 to 9 gives 3, 5 and 6 give 2, and
     * anything lower, including 0 or negative, gives 1. For example, level 8 gets style 3.
     */
    private void showUserFamily() {
        if (AvRoomDataManager.get().familyVO != null) {
            ll_family.setVisibility(View.VISIBLE);
            int levelIcon;
            int gradeLev = AvRoomDataManager.get().familyVO.getFamilyGradeVO().getLev();
            if (gradeLev > 9) {
                levelIcon = 4;
            } else if (gradeLev > 6) {
                levelIcon = 3;
            } else if (gradeLev > 4) {
                levelIcon = 2;
            } else {
                levelIcon = 1;
            }
            // Styles 3 and 4 play a local SVGA animation in place of the static background, which
            // is made invisible. Styles 1 and 2 only set drawables and colours.
            switch (levelIcon) {
                case 2:
                    iv_family_lev_bg.setImageResource(R.drawable.family_lev_bg_2);
                    iv_family_bg.setImageResource(R.drawable.family_lev_2);
                    tv_family_namesp.setBackgroundResource(R.drawable.family_nameplate_2);
                    tv_family_namesp.setTextColor(ContextCompat.getColor(context, R.color.color_family_2));
                    break;
                case 3:
                    iv_family_lev_bg.setImageResource(R.drawable.family_lev_bg_3);
                    iv_family_bg.setImageResource(R.drawable.family_lev_3);
                    tv_family_namesp.setBackgroundResource(R.drawable.family_nameplate_3);
                    //3 四级家族播放svga
                    svgs_family_bg.setVisibility(View.VISIBLE);
                    iv_family_bg.setVisibility(View.INVISIBLE);
                    SVGUtil.playLocalSvg("3ji_user_family_tk.svga", context, svgs_family_bg);
                    tv_family_namesp.setTextColor(ContextCompat.getColor(context, R.color.color_family_3));

                    break;
                case 4:
                    iv_family_lev_bg.setImageResource(R.drawable.family_lev_bg_4);
                    iv_family_bg.setImageResource(R.drawable.family_lev_4);
                    tv_family_namesp.setBackgroundResource(R.drawable.family_nameplate_4);
                    //3 四级家族播放svga
                    svgs_family_bg.setVisibility(View.VISIBLE);
                    iv_family_bg.setVisibility(View.INVISIBLE);
                    SVGUtil.playLocalSvg("4ji_user_family_tk.svga", context, svgs_family_bg);
                    tv_family_namesp.setTextColor(ContextCompat.getColor(context, R.color.color_family_4));
                    break;
                default:
                    iv_family_lev_bg.setImageResource(R.drawable.family_lev_bg_1);
                    iv_family_bg.setImageResource(R.drawable.family_lev_1);
                    tv_family_namesp.setBackgroundResource(R.drawable.family_nameplate_1);
                    tv_family_namesp.setTextColor(ContextCompat.getColor(context, R.color.color_family_1));
                    break;
            }
            tv_family_namesp.setText(AvRoomDataManager.get().familyVO.getNameplate());
            tv_family_num.setText(AvRoomDataManager.get().familyVO.getPeople() + "");
            tv_family_max_num.setText("/" + AvRoomDataManager.get().familyVO.getFamilyGradeVO().getNumberNum());
            tv_family_name.setText(AvRoomDataManager.get().familyVO.getName());
            // The rank is capped at 999 and split into decimal digits. For example, 47 gives
            // hundreds 0, tens 4 and ones 7, and 1234 is capped to 999.
            int rank = AvRoomDataManager.get().familyVO.getRank();
            if (rank > 999) {
                rank = 999;
            }
            int bai = (rank) / 100;
            int shi = (rank) % 100 / 10;
            int ge = (rank) % 10;
            if (bai > 0) {
                iv_first.setVisibility(View.VISIBLE);
                showNum(iv_first, bai);
            } else {
                iv_first.setVisibility(View.GONE);
            }

            // The tens image is shown when either the hundreds or the tens digit is non-zero. So
            // 105 shows 1, 0 and 5, and 7 shows only the ones image.
            if (bai > 0 || shi > 0) {
                iv_second.setVisibility(View.VISIBLE);
                showNum(iv_second, shi);
            } else {
                iv_second.setVisibility(View.GONE);
            }

            // The ones digit is always shown, so rank 0 displays a single 0.
            iv_third.setVisibility(View.VISIBLE);
            showNum(iv_third, ge);
            ImageLoadUtils.loadImageFit(context, AvRoomDataManager.get().familyVO.getAvatar(), iv_family_avatar);
        } else {
            ll_family.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a single digit from 0 to 9 onto its drawable. Any other value, such as the negative
     * digits a negative rank produces, leaves the image unchanged.
     */
    private void showNum(ImageView imageView, int num) {
        switch (num) {
            case 0:
                imageView.setImageResource(R.drawable.f_num_0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.f_num_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.f_num_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.f_num_3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.f_num_4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.f_num_5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.f_num_6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.f_num_7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.f_num_8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.f_num_9);
                break;
        }
    }

    /**
     * 用户入场
     *
     * @param isVipEnter 是否VIP
     * @param userId     用户id
     */
    private void userJoinRoomMember(Boolean isVipEnter, String userId) {
        // Without service room info the method returns silently, and no feedback is shown.
        if (null == AvRoomDataManager.get().mServiceRoominfo) return;
        // The room id and user id are sent as strings, and isVipEnter is passed through to the
        // join request.
        IMNetEaseManager.get().joinVipGuestByService(AvRoomDataManager.get().mServiceRoominfo.getRoomId() + "",
                userId, isVipEnter, new DataCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                ToastUtils.showText(context.getString(R.string.black_operate_success));
                // Redrawing re-reads the role flags, so after a successful join the button image
                // can switch to the joined state.
                updateView();
            }

            @Override
            public void onFail(int code, String error) {
                // Only code 10062 gets a reaction: a confirmation that opens the wallet. Every
                // other failure code is dropped without feedback.
                if (10062 == code) {
                    dialogManager.showConfirm(context.getString(R.string.no_money_tip), true,
                            new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    MyWalletNewActivity.launch(context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops core events from reaching this detached dialog. The presenter
        // reference is cleared at the same time.
        CoreManager.unregister(this);
        homePartyPresenter = null;
    }

    /**
     * Fills the reward layout from the gift list. The first gift is always shown, a second row
     * appears only when there are two or more gifts, and any further gifts are ignored. The list
     * must not be empty; onDutyRoomBox checks this before calling.
     */
    public void showNewcomerSignSuccessView(List<NewcomerSignGift> datas) {
        newcomerSignSuccessView = dialogManager.showCustomLayout(R.layout.layout_task_success_dialog, false);
        NewcomerSignGift giftVo = datas.get(0);
        View rl_task_second = newcomerSignSuccessView.findViewById(R.id.rl_task_second);
        ImageView newcomer_sign_gift = (ImageView) newcomerSignSuccessView.findViewById(R.id.newcomer_sign_gift);
        ImageView newcomer_sign_gift2 = (ImageView) newcomerSignSuccessView.findViewById(R.id.newcomer_sign_gift2);
        ImageLoadUtils.loadImageFit(context.getApplicationContext(), giftVo.getUrl(), newcomer_sign_gift);
        TextView tv_gift_name = newcomerSignSuccessView.findViewById(R.id.tv_gift_name);
        TextView tv_gift_num = newcomerSignSuccessView.findViewById(R.id.tv_gift_num);
        TextView tv_gift_name2 = newcomerSignSuccessView.findViewById(R.id.tv_gift_name2);
        TextView tv_gift_num2 = newcomerSignSuccessView.findViewById(R.id.tv_gift_num2);
        // Types 3 and 0 show a plain count, for example "*7". All other types add the
        // R.string.tian suffix after the count.
        if (giftVo.getType() == 3 || giftVo.getType() == 0) {
            tv_gift_name.setText(giftVo.getName());
            tv_gift_num.setText("*" + giftVo.getNum());
        } else {
            tv_gift_name.setText(giftVo.getName());
            tv_gift_num.setText("*" + giftVo.getNum() + context.getResources().getString(R.string.tian));
        }
        if (datas.size() > 1) {
            giftVo = datas.get(1);
            ImageLoadUtils.loadImageFit(context.getApplicationContext(), giftVo.getUrl(), newcomer_sign_gift2);
            rl_task_second.setVisibility(View.VISIBLE);
            if (giftVo.getType() == 3 || giftVo.getType() == 0) {
                tv_gift_name2.setText(giftVo.getName());
                tv_gift_num2.setText("*" + giftVo.getNum());
            } else {
                tv_gift_name2.setText(giftVo.getName());
                tv_gift_num2.setText("*" + giftVo.getNum() + context.getResources().getString(R.string.tian));

            }
        } else {
            rl_task_second.setVisibility(View.GONE);
        }
        newcomerSignSuccessView.findViewById(R.id.newcomer_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button calls dismissLoading on the shared dialog helper, the same
                // call used to close the loading indicator.
                dialogManager.dismissLoading();
            }
        });
    }

}
