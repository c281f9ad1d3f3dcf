/*
 * Renders the room information panel shown inside AVRoomActivity: avatar, title, notice, level
 * progress, medals, privileges, owner country and number, family card, follow state and a join or
 * leave membership button. lazyLoad triggers requestRoomData, whose results come back through the
 * @CoreEvent methods onGetRoomDetail and onIsFollowRoom; these store state and call updateView.
 * updateView combines the cached roomDetail with the shared AvRoomDataManager singleton, so both
 * must be populated before anything is drawn. Membership runs from the join text through
 * joinOrQuitRoom to either requestEnterRoom and joinVipGuest or the quit dialog. EventBus is
 * registered in onCreate and unregistered in onDestroy so that Op.RoomInfoRef can refresh the
 * header.
 */
package com.pelridor.erban.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeView;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomSettingActivity;
import com.pelridor.erban.base.LazyFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.RoomInfoMedalAdapter;
import com.pelridor.erban.ui.widget.RoomPrivilegeAdapter;
import com.pelridor.erban.ui.widget.XiaYiYeNestedScrollView;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.home.NewcomerSignGift;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomDetail;
import com.pelridor.xchat_core.room.bean.RoomDetailKv;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.params.CommonParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ClipboardUtil;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.LevelIconUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRoomInfoFragment extends LazyFragment implements View.OnClickListener {

    private static final String TAG = HomeRoomInfoFragment.class.getSimpleName();
    /**
     * Price returned by the member pay request; a value above zero triggers a confirmation dialog
     * that shows it before joining.
     */
    private int vipGuestPrice;
    /**
     * Cached in initViews and sent as a decimal string to the join and quit calls.
     */
    private long currentUid;
    /**
     * Stays null until onGetRoomDetail delivers it, and updateView does nothing while it is null.
     */
    private RoomDetail roomDetail;
    private RoomDetailKv roomDetailKv;
    private ImageView roomIcon;
    private TextView roomTitle;
    private TextView roomTopic;
    private ImageView countryFlag;
    private ImageView levelBadge;
    private ProgressBar levelProgress;
    private TextView expText;
    private TextView likeText;
    private TextView expMaxText;
    private TextView roomIdText;
    /**
     * Injected through setHomePartyPresenter; onIsFollowRoom calls it when the follow result is
     * true, so it must be set before that event arrives.
     */
    private HomePartyPresenter homePartyPresenter;
    private RoomInfoMedalAdapter medalAdapter;
    private RoomPrivilegeAdapter privilegeAdapter;
    private TextView roomLevelLabel;
    private TextView medalEmptyText;
    /**
     * The host activity's dialog manager, taken in initViews, which shows progress, confirm and
     * custom dialogs for this fragment.
     */
    private CommonDialog loadingDialog;
    private ImageView copyIdView;
    /**
     * Window of the newcomer gift dialog, replaced on each showNewcomerGiftDialog call.
     */
    private Window dialogWindow;
    /**
     * Last known follow state from the praise events; onClick uses it to choose between following
     * at once and confirming an unfollow.
     */
    private boolean isFollowing;
    private View followLayout;
    private View settingView;
    private View levelInfoView;
    private ShapeView ovalView;
    private TextView joinRoomText;
    private TextView familyName;
    private ImageView familyBg;
    private ImageView familyAvatar;
    private View familyLayout;
    private ImageView rankFirst;
    private ImageView rankSecond;
    private ImageView rankThird;
    private TextView familyNum;
    private TextView familyMaxNum;
    private TextView familyNameplate;
    private ImageView familyLevelBg;
    private RecyclerView medalList;
    private RecyclerView privilegeList;
    private XiaYiYeNestedScrollView nestedScrollView;
    private SVGAImageView familyBgSvga;

    /**
     * Binds every view, routes clicks to onClick, sets owner-only visibility, and creates the
     * medal and privilege lists. It must complete before any event handler runs, because those
     * handlers use the views and loadingDialog assigned here.
     */
    @Override
    public void initViews() {
        roomIcon = mView.findViewById(R.id.room_icon);
        roomTitle = mView.findViewById(R.id.tvRoomTitle);
        roomTopic = mView.findViewById(R.id.tvRoomTopic);
        levelBadge = mView.findViewById(R.id.iv_new_room_level);
        levelProgress = mView.findViewById(R.id.sbRoomLevelEx);
        View rootLayout = mView.findViewById(R.id.rlInfoRoot);
        rootLayout.setOnClickListener(this);
        expText = mView.findViewById(R.id.tvRoomLevelEx);
        likeText = mView.findViewById(R.id.ll_room_like);
        levelInfoView = mView.findViewById(R.id.rl_room_level_info);
        familyName = mView.findViewById(R.id.tv_family_name);
        rankFirst = mView.findViewById(R.id.iv_first);
        countryFlag = mView.findViewById(R.id.iv_country);
        rankSecond = mView.findViewById(R.id.iv_second);
        rankThird = mView.findViewById(R.id.iv_third);
        familyBg = mView.findViewById(R.id.iv_family_bg);
        familyAvatar = mView.findViewById(R.id.iv_family_avatar);
        familyLayout = mView.findViewById(R.id.ll_family);
        familyLevelBg = mView.findViewById(R.id.iv_family_lev_bg);
        familyNameplate = mView.findViewById(R.id.tv_family_namesp);
        familyName = mView.findViewById(R.id.tv_family_name);
        familyNum = mView.findViewById(R.id.tv_family_num);
        familyMaxNum = mView.findViewById(R.id.tv_family_max_num);
        expMaxText = mView.findViewById(R.id.tvRoomNextLevelEx);
        medalEmptyText = mView.findViewById(R.id.tvRoomMedalEmpty);
        roomLevelLabel = mView.findViewById(R.id.roomLevelLabel);
        roomIdText = mView.findViewById(R.id.tvRoomID);
        familyBgSvga = mView.findViewById(R.id.svgs_family_bg);
        medalList = mView.findViewById(R.id.rvRoomMedal);
        privilegeList = mView.findViewById(R.id.rv_room_privilege);
        followLayout = mView.findViewById(R.id.llRoomFollow);
        joinRoomText = mView.findViewById(R.id.tvJoinRoom);
        nestedScrollView = mView.findViewById(R.id.mNestedScrollView);
        settingView = mView.findViewById(R.id.iv_room_setting);
        copyIdView = mView.findViewById(com.lions.mobile.R.id.iv_copy_id);
        ovalView = mView.findViewById(R.id.sv_oval);
        // This listener is later replaced in updateView by one that copies the owner's number;
        // until then, clicks reach onClick and hit its default branch.
        copyIdView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        likeText.setOnClickListener(this);
        joinRoomText.setOnClickListener(this);
        mView.findViewById(R.id.ll_room_level).setOnClickListener(this);
        levelInfoView.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        // For the owner, the oval badge stays visible while the "pk_oval_setting1" preference is
        // true, and it defaults to true. The settings click writes false, so the badge shows until
        // the owner opens settings once. For non-owners the oval keeps its layout visibility.
        if (AvRoomDataManager.get().isRoomOwner()) {
            boolean isshowOval = (boolean) SharedPreferencesUtils.get(mContext, "pk_oval_setting1", true);
            if (isshowOval) {
                ovalView.setVisibility(View.VISIBLE);
            } else {
                ovalView.setVisibility(View.GONE);
            }
        }
        // The owner gets the settings entry and neither follow control. Other users get the like
        // text, and for them followLayout keeps its layout visibility.
        if (AvRoomDataManager.get().isRoomOwner()) {
            settingView.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.GONE);
            likeText.setVisibility(View.GONE);
        } else {
            settingView.setVisibility(View.GONE);
            likeText.setVisibility(View.VISIBLE);
        }
        medalAdapter = new RoomInfoMedalAdapter(R.layout.list_item_room_medal, 22);
        // Medals are laid out in a grid of five per row.
        GridLayoutManager medalGridLayoutManager = new GridLayoutManager(mContext, 5);
        medalList.setLayoutManager(medalGridLayoutManager);
        medalList.setAdapter(medalAdapter);
        privilegeAdapter = new RoomPrivilegeAdapter(R.layout.list_item_room_privilege, 24);
        // The third argument reverses the horizontal list in right-to-left locales, so privileges
        // start from the right edge.
        LinearLayoutManager privilegeLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, LocaleHelper.isRtl());
        privilegeList.setLayoutManager(privilegeLayoutManager);
        privilegeList.setAdapter(privilegeAdapter);
        currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // The cast requires the host to be AVRoomActivity; any other host throws
        // ClassCastException here.
        loadingDialog = ((AVRoomActivity) mContext).getDialogManager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_info;
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    protected void lazyLoad() {
        requestRoomData();
    }

    /**
     * Vip guests and admins get the leave confirmation; everyone else goes through the paid join
     * flow. updateView uses the same check to choose the button label, so label and action stay in
     * step.
     */
    private void joinOrQuitRoom() {
        if (AvRoomDataManager.get().isRoomVipGuest() || AvRoomDataManager.get().isRoomAdmin()) {
            showQuitRoomDialog();
        } else {
            requestEnterRoom();
        }
    }

    /**
     * Asks the service to change the member role in the current room, then shows a toast chosen by
     * type and re-renders. Type 1 picks set_room_admin_success, 2 del_room_admin_member, 3
     * cancel_room_admin_member, and anything else black_operate_success. The toast is skipped when
     * the target uid is the current user, so the quit dialog's call with type 2 and currentUid
     * only refreshes. Without mCurrentRoomInfo nothing is sent.
     */
    private void setRoomManager(final int type, final String uid) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            IMNetEaseManager.get().setManagerByService("" + AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), uid,
                    type, new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember data) {
                            String tip = getString(R.string.black_operate_success);
                            if (1 == type) {
                                tip = getString(R.string.set_room_admin_success);
                            } else if (2 == type) {
                                tip = getString(R.string.del_room_admin_member);
                            } else if (3 == type) {
                                tip = getString(R.string.cancel_room_admin_member);
                            }
                            if (!uid.equals("" + CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                                ToastUtils.show(tip);
                            }
                            updateView();
                        }

                        @Override
                        public void onFail(int code, String error) {
                            ToastUtils.show(error);
                        }
                    });
        }
    }

    /**
     * Maps a single digit from 0 to 9 to its numeral drawable; any other value leaves the image
     * unchanged.
     */
    private void setRankDigit(ImageView imageView, int digit) {
        switch (digit) {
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
     * Fills the family card from AvRoomDataManager.familyVO, or hides the card when there is none.
     */
    private void updateFamilyInfo() {
        if (AvRoomDataManager.get().familyVO != null) {
            familyLayout.setVisibility(View.VISIBLE);
            int level = AvRoomDataManager.get().familyVO.getFamilyGradeVO().getLev();
            // Buckets the family level into four visual grades: above 9 gives 4, 7 to 9 gives 3, 5
            // to 6 gives 2, and anything lower gives 1. For example, level 8 becomes grade 3.
            int origin_grade;
            if (level > 9) {
                origin_grade = 4;
            } else if (level > 6) {
                origin_grade = 3;
            } else if (level > 4) {
                origin_grade = 2;
            } else {
                origin_grade = 1;
            }
            switch (origin_grade) {
                // Only grades 3 and 4 play an animated background and hide the static one. Grades
                // 1 and 2 do not change the visibility of familyBgSvga or familyBg.
                case 4:
                    familyLevelBg.setImageResource(R.drawable.family_lev_bg_4);
                    familyBg.setImageResource(R.drawable.family_lev_4);
                    familyNameplate.setBackgroundResource(R.drawable.family_nameplate_4);
                    familyBgSvga.setVisibility(View.VISIBLE);
                    familyBg.setVisibility(View.INVISIBLE);
                    SVGUtil.playLocalSvg("4ji_user_family_tk.svga", mContext, familyBgSvga);
                    familyNameplate.setTextColor(ContextCompat.getColor(mContext, R.color.color_family_4));
                    break;
                case 3:
                    familyLevelBg.setImageResource(R.drawable.family_lev_bg_3);
                    familyBg.setImageResource(R.drawable.family_lev_3);
                    familyNameplate.setBackgroundResource(R.drawable.family_nameplate_3);
                    familyBgSvga.setVisibility(View.VISIBLE);
                    familyBg.setVisibility(View.INVISIBLE);
                    SVGUtil.playLocalSvg("3ji_user_family_tk.svga", mContext, familyBgSvga);
                    familyNameplate.setTextColor(ContextCompat.getColor(mContext, R.color.color_family_3));
                    break;
                case 2:
                    familyLevelBg.setImageResource(R.drawable.family_lev_bg_2);
                    familyBg.setImageResource(R.drawable.family_lev_2);
                    familyNameplate.setBackgroundResource(R.drawable.family_nameplate_2);
                    familyNameplate.setTextColor(ContextCompat.getColor(mContext, R.color.color_family_2));
                    break;
                case 1:
                default:
                    familyLevelBg.setImageResource(R.drawable.family_lev_bg_1);
                    familyBg.setImageResource(R.drawable.family_lev_1);
                    familyNameplate.setBackgroundResource(R.drawable.family_nameplate_1);
                    familyNameplate.setTextColor(ContextCompat.getColor(mContext, R.color.color_family_1));
                    break;
            }

            familyNameplate.setText(AvRoomDataManager.get().familyVO.getNameplate());
            familyNum.setText("" + AvRoomDataManager.get().familyVO.getPeople());
            // Shown as "/max" next to the member count, for example 12 and "/50".
            familyMaxNum.setText("/" + AvRoomDataManager.get().familyVO.getFamilyGradeVO().getNumberNum());
            familyName.setText(AvRoomDataManager.get().familyVO.getName());

            // Splits the rank, capped at 999, into up to three digit images. Leading zeros are
            // hidden, but a zero after a shown hundreds digit stays visible. For example, 305
            // shows 3, 0, 5; 42 hides the first and shows 4, 2; 7 shows only the last digit; 1500
            // is drawn as 999.
            int rank = AvRoomDataManager.get().familyVO.getRank();
            if (rank > 999) {
                rank = 999;
            }
            int firstNumber = rank / 100;
            int secondNumber;
            if (rank >= 100) {
                secondNumber = (rank % 100) / 10;
            } else {
                secondNumber = rank / 10;
            }
            int thirdNumber = rank % 10;

            if (firstNumber > 0) {
                rankFirst.setVisibility(View.VISIBLE);
                setRankDigit(rankFirst, firstNumber);
            } else {
                rankFirst.setVisibility(View.GONE);
            }

            if (firstNumber > 0 || secondNumber > 0) {
                rankSecond.setVisibility(View.VISIBLE);
                setRankDigit(rankSecond, secondNumber);
            } else {
                rankSecond.setVisibility(View.GONE);
            }

            rankThird.setVisibility(View.VISIBLE);
            setRankDigit(rankThird, thirdNumber);

            ImageLoadUtils.loadImage(mContext, AvRoomDataManager.get().familyVO.getAvatar(), familyAvatar);
        } else {
            familyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the room as a vip guest when isFlag is true and leaves when it is false, using the
     * service room id. It returns silently when mServiceRoominfo is missing. On success it toasts
     * and re-renders.
     */
    private void joinVipGuest(final Boolean isFlag, final String uid) {
        if (AvRoomDataManager.get().mServiceRoominfo == null) {
            return;
        }
        IMNetEaseManager.get().joinVipGuestByService("" + AvRoomDataManager.get().mServiceRoominfo.getRoomId(), uid,
                isFlag, new DataCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember data) {
                        ToastUtils.show(mContext.getString(R.string.black_operate_success));
                        updateView();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // Only code 10062 gets a response here: a confirm dialog with the
                        // no_money_tip text whose OK opens the wallet screen. Any other failure
                        // shows nothing.
                        if (10062 == code) {
                            loadingDialog.showOkCancelDialog(mContext.getString(R.string.no_money_tip),
                                    true,
                                    new CommonDialog.ConfirmListener() {
                                        @Override
                                        public void onOk() {
                                            MyWalletNewActivity.launch(mContext);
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
    public void onClick(View v) {
        // Dispatches clicks from the views wired in initViews; ids not listed fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.ll_family: {
                // Opens the family web page with the family id; nothing happens when no family is
                // loaded.
                if (AvRoomDataManager.get().familyVO != null) {
                    CommonWebViewActivity.startWithId(mContext,
                            ApiUrls.getFamilyPageUrl(),
                            AvRoomDataManager.get().familyVO.getId(),
                            0);
                }
                break;
            }
            case R.id.ll_room_level:
            case R.id.rl_room_level_info:
                CommonWebViewActivity.start(mContext,
                        ApiUrls.getRoomLevelPageUrl());
                break;
            case R.id.tvJoinRoom:
                joinOrQuitRoom();
                break;
            case R.id.ll_room_like:
                // Following is immediate, while unfollowing asks for confirmation first. The label
                // itself changes only when onFollowRoom or onCancelFollowRoom fires.
                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    return;
                }
                if (isFollowing) {
                    loadingDialog.showOkCancelDialog(mContext.getString(R.string.room_follow_cancel_tips),
                            true,
                            new CommonDialog.ConfirmListener() {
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
                break;
            case R.id.iv_room_setting:
                // Clears the oval preference for the owner and hides the badge before opening the
                // room settings screen with the service room info.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    SharedPreferencesUtils.put(mContext, "pk_oval_setting1", false);
                }
                ovalView.setVisibility(View.GONE);
                if (AvRoomDataManager.get().mServiceRoominfo != null) {
                    RoomSettingActivity.start(mContext, AvRoomDataManager.get().mServiceRoominfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On confirmation, a vip guest leaves through joinVipGuest(false) and an admin removes their
     * own role through setRoomManager with type 2. It uses the fragment's getDialogManager rather
     * than loadingDialog.
     */
    private void showQuitRoomDialog() {
        getDialogManager().showOkCancelDialog(getString(R.string.user_quit_room_member),
                true,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        if (AvRoomDataManager.get().isRoomVipGuest()) {
                            joinVipGuest(false, "" + currentUid);
                        } else {
                            setRoomManager(2, "" + currentUid);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Copies the owner's number to the clipboard and confirms with a toast; it is bound to the
     * room id text in updateView.
     */
    private void copyOwnerErbanNo(UserInfo userInfo, View view) {
        ClipboardUtil.copy(mContext, userInfo.getErbanNo() + "");
        toast(getString(R.string.copy_id_success));
    }

    /**
     * Same copy and toast as copyOwnerErbanNo, bound to the copy icon in updateView.
     */
    private void copyErbanNo(UserInfo userInfo, View view) {
        ClipboardUtil.copy(mContext, userInfo.getErbanNo() + "");
        toast(getString(R.string.copy_id_success));
    }

    public void setHomePartyPresenter(HomePartyPresenter homePartyPresenter) {
        this.homePartyPresenter = homePartyPresenter;
    }

    /**
     * Re-renders each time the page becomes visible, using the last cached detail; before the
     * first detail arrives, updateView returns at once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateView();
        }
    }

    /**
     * Draws the whole panel and needs roomDetail plus both mCurrentRoomInfo and mServiceRoominfo;
     * if any of them is missing, the previous content stays.
     */
    private void updateView() {
        if (roomDetail == null) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null || AvRoomDataManager.get().mServiceRoominfo == null) {
            return;
        }

        // When the detail has an empty avatar, the room owner's cached user avatar is used
        // instead; if that user is not cached, the icon keeps its previous image.
        if (roomDetail.getAvatar().isEmpty()) {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            if (userInfo != null) {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), roomIcon, AppConfig.thumbSuffix126);
            }
        } else {
            // A gif flag of 1 on the service room info loads the detail avatar as an animation;
            // any other value loads a resized static thumbnail.
            if (AvRoomDataManager.get().mServiceRoominfo.getGif() == 1) {
                ImageLoadUtils.loadGifImage(mContext, roomDetail.getAvatar(), roomIcon);
            } else {
                ImageLoadUtils.loadAvatarWithSuffix(mContext, roomDetail.getAvatar(), roomIcon, AppConfig.thumbSuffix126);
            }
        }
        roomTitle.setText(roomDetail.getTitle());
        // The service room grade, not the detail grade, decides the title color: 9 and above uses
        // the highlight color, lower grades use white.
        if (AvRoomDataManager.get().mServiceRoominfo.getGrade() >= 9) {
            roomTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_D6EC65));
        } else {
            roomTitle.setTextColor(Color.WHITE);
        }
        if (AvRoomDataManager.get().mServiceRoominfo.getRoomNotice() == null || AvRoomDataManager.get().mServiceRoominfo.getRoomNotice().isEmpty()) {
            roomTopic.setText(mContext.getString(R.string.room_topic_def));
        } else {
            roomTopic.setText(AvRoomDataManager.get().mServiceRoominfo.getRoomNotice());
        }
        levelProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.music_voice_seekbar));
        // Progress is the truncated percentage exp * 100 / expMax; for example, exp 350 of 1000
        // gives 35. From detail grade 10 the bar is forced to 100 and both exp texts are hidden.
        int defProgress = (int) (roomDetail.getExp().intValue() * 100f / roomDetail.getExpMax().intValue());
        if (roomDetail.getGrade() >= 10) {
            defProgress = 100;
            expText.setVisibility(View.GONE);
            expMaxText.setVisibility(View.GONE);
        }
        levelProgress.setProgress(defProgress);
        expText.setText(roomDetail.getExp().toString());
        expMaxText.setText("/" + roomDetail.getExpMax());
        // Without a room owner, the flag, the number and the copy listeners keep their previous
        // state.
        UserInfo roomOwner = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
        if (roomOwner != null) {
            CountryRegionInfo countryRegionInfo =
                    CountryUtils.getCountryOrDefault(mContext, roomOwner.getCountry(), roomOwner.getUid());
            if (countryRegionInfo != null) {
                // Resolves the flag drawable by the name from the country info; getIdentifier
                // returns 0 for an unknown name, which falls back to ic_cn.
                int id = mContext.getResources().getIdentifier(countryRegionInfo.getNationFlagStr(),
                        "mipmap", mContext.getApplicationContext().getPackageName());
                countryFlag.setImageResource(id != 0 ? id : R.mipmap.ic_cn);
            }
            roomIdText.setText(mContext.getApplicationContext().getString(R.string.room_u_id, "" + roomOwner.getErbanNo()));
            // Both copy listeners capture this owner instance, so a later render with a new owner
            // rebinds them.
            copyIdView.setOnClickListener(v -> copyErbanNo(roomOwner, v));
            roomIdText.setOnClickListener(v -> copyOwnerErbanNo(roomOwner, v));
        }
        privilegeAdapter.setNewData(roomDetail.getPrivilege());
        roomLevelLabel.setText(mContext.getString(R.string.room_level_l, "" + roomDetail.getGrade()));
        medalAdapter.setNewData(roomDetail.getRoomMedal());
        // The label changes with the same vip guest or admin check that joinOrQuitRoom uses;
        // visibility and color are identical in both branches.
        if (AvRoomDataManager.get().isRoomVipGuest() || AvRoomDataManager.get().isRoomAdmin()) {
            joinRoomText.setVisibility(View.VISIBLE);
            joinRoomText.setText(R.string.room_my_join);
            joinRoomText.setTextColor(ContextCompat.getColor(mContext, R.color.color_b3ffffff));
        } else {
            joinRoomText.setVisibility(View.VISIBLE);
            joinRoomText.setText(R.string.add_room_member);
            joinRoomText.setTextColor(ContextCompat.getColor(mContext, R.color.color_b3ffffff));
        }
        // The level badge appears only from grade 4, with the icon chosen for that grade.
        if (roomDetail.getGrade() >= 4) {
            levelBadge.setVisibility(View.VISIBLE);
            levelBadge.setImageResource(LevelIconUtils.getRoomLevelIcon(mContext, roomDetail.getGrade()));
        } else {
            levelBadge.setVisibility(View.GONE);
        }

        // The family card is drawn last and depends only on AvRoomDataManager.familyVO, not on
        // roomDetail.
        updateFamilyInfo();
    }

    /**
     * Requests the room detail for everyone, but queries the follow state only for non-owners when
     * current room info exists, since owners have no follow control.
     */
    private void requestRoomData() {
        CoreManager.getCore(IRoomCore.class).getRoomDetail();
        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        if (!AvRoomDataManager.get().isRoomOwner() && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            CoreManager.getCore(IPraiseCore.class).isFollowRoom(currentUid, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
    }

    /**
     * Sends roomUid, uid and ticket to the member pay URL behind a progress dialog, which is
     * dismissed on every outcome. The response data is parsed as the join price. For example, "50"
     * shows a confirm dialog with 50 whose OK joins, while "0" joins at once. Without current room
     * info, an error toast is shown and no request is made.
     */
    private void requestEnterRoom() {
        Map<String, String> params = CommonParams.getDefaultParams();
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            params.put("roomUid", AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "");
            params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            loadingDialog.showProgressDialog(mContext, mContext.getString(R.string.waiting_text));
            RxNetClient.getInstance().request(
                    ApiUrls.getRoomMemberPayUrl(),
                    params,
                    new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                        @Override
                        public void onError(Exception e) {
                            loadingDialog.dismissDialog();
                            ToastUtils.show(mContext.getString(R.string.return_data_error));
                        }

                        @Override
                        public void onResponse(ServiceResult<String> response) {
                            loadingDialog.dismissDialog();
                            if (response != null && response.isSuccess()) {
                                vipGuestPrice = Integer.parseInt(response.getData());
                                if (vipGuestPrice > 0) {
                                    loadingDialog.showOkCancelDialog(mContext.getString(R.string.add_room_member_pay, "" + vipGuestPrice),
                                            true,
                                            new CommonDialog.ConfirmListener() {
                                                @Override
                                                public void onOk() {
                                                    joinVipGuest(true, "" + currentUid);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                } else {
                                    joinVipGuest(true, "" + currentUid);
                                }
                            } else {
                                // A failed result shows the server message, or the generic error
                                // text when the response is null.
                                ToastUtils.show(response != null ? response.getMessage() : mContext.getString(R.string.return_data_error));
                            }
                        }
                    }
            );
        } else {
            ToastUtils.show(mContext.getString(R.string.return_data_error));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a repeated onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //use headwear
    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseHeadwear() {
        loadingDialog.dismissDialog();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseHeadwearFail() {
        loadingDialog.dismissDialog();
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCancelFollowRoom(long roomUid) {
        isFollowing = false;
        if (AvRoomDataManager.get().mServiceRoominfo != null && roomUid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
            likeText.setText(R.string.main_attention);
            likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_8F3AFF));
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onFollowRoom(long roomUid) {
        isFollowing = true;
        if (AvRoomDataManager.get().mServiceRoominfo != null && roomUid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
            likeText.setText(R.string.main_me_following);
            likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_b3ffffff));
        }
        ToastUtils.show(mContext.getString(R.string.pay_attention_success));
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomDetail(RoomDetail roomDetail) {
        this.roomDetail = roomDetail;
        updateView();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onGetRoomDetailFail(String error) {

    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsFollowRoom(Boolean isFollow, long roomUid) {
        isFollowing = isFollow;
        if (isFollow) {
            if (AvRoomDataManager.get().mServiceRoominfo != null && roomUid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                likeText.setText(R.string.main_me_following);
                likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_b3ffffff));
            }
            homePartyPresenter.removeFollowMsg();
        } else {
            if (AvRoomDataManager.get().mServiceRoominfo != null && roomUid == AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                likeText.setText(R.string.main_attention);
                likeText.setTextColor(ContextCompat.getColor(mContext, R.color.color_8F3AFF));
            }
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onDutyRoomBox(List<NewcomerSignGift> newcomerSignGifts) {
        if (roomDetailKv != null) {
            roomDetailKv.setObtainType(2);
        }
        loadingDialog.dismissDialog();
        updateView();
        if (newcomerSignGifts.size() > 0) {
            showNewcomerGiftDialog(newcomerSignGifts);
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onDutyRoomBoxFail(String data) {
        loadingDialog.dismissDialog();
        ToastUtils.show(data);
    }

    /**
     * Shows a custom dialog for the first gift and, when the list has two or more, the second box
     * for the second gift; further gifts are ignored. Gifts of type 3 or 0 show only "*num", while
     * other types append the tian string, so num 7 of type 1 reads "*7" followed by that text. The
     * caller must pass at least one gift.
     */
    public void showNewcomerGiftDialog(List<NewcomerSignGift> newcomerSignGifts) {
        dialogWindow = loadingDialog.showCustomDialog(R.layout.layout_task_success_dialog, false);
        NewcomerSignGift newcomerSignGift = newcomerSignGifts.get(0);
        // 第二个礼物盒
        View secondTaskView = dialogWindow.findViewById(R.id.rl_task_second);
        ImageView newcomerSignGiftImage = dialogWindow.findViewById(R.id.newcomer_sign_gift);
        ImageView newcomerSignGiftImage2 = dialogWindow.findViewById(R.id.newcomer_sign_gift2);
        ImageLoadUtils.loadImage(mContext.getApplicationContext(), newcomerSignGift.getUrl(), newcomerSignGiftImage);
        TextView tv_gift_name = dialogWindow.findViewById(R.id.tv_gift_name);
        TextView tv_gift_num = dialogWindow.findViewById(R.id.tv_gift_num);

        TextView tv_gift_name2 = dialogWindow.findViewById(R.id.tv_gift_name2);
        TextView tv_gift_num2 = dialogWindow.findViewById(R.id.tv_gift_num2);
        if (newcomerSignGift.getType() == 3 || newcomerSignGift.getType() == 0) {
            tv_gift_name.setText(newcomerSignGift.getName());
            tv_gift_num.setText("*" + newcomerSignGift.getNum());
        } else {
            tv_gift_name.setText(newcomerSignGift.getName());
            tv_gift_num.setText("*" + newcomerSignGift.getNum() + mContext.getResources().getString(R.string.tian));
        }
        if (newcomerSignGifts.size() > 1) {
            NewcomerSignGift newcomerSignGift2 = newcomerSignGifts.get(1);
            ImageLoadUtils.loadImage(mContext.getApplicationContext(), newcomerSignGift2.getUrl(), newcomerSignGiftImage2);
            secondTaskView.setVisibility(View.VISIBLE);

            if (newcomerSignGift2.getType() == 3 || newcomerSignGift2.getType() == 0) {
                tv_gift_name2.setText(newcomerSignGift2.getName());
                tv_gift_num2.setText("*" + newcomerSignGift2.getNum());
            } else {
                tv_gift_name2.setText(newcomerSignGift2.getName());
                tv_gift_num2.setText("*" + newcomerSignGift2.getNum() + mContext.getResources().getString(R.string.tian));
            }
        } else {
            secondTaskView.setVisibility(View.GONE);
        }
        TextView taskConfirm = dialogWindow.findViewById(R.id.newcomer_sign_confirm);
        taskConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through the dialog manager that opened the custom dialog.
                loadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Runs on the main thread and refreshes only the avatar, title and notice from
     * mServiceRoominfo; the cached roomDetail, the title color and the level views are left
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomInfoRef event) {
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            if (AvRoomDataManager.get().mServiceRoominfo.getGif() == 1) {//1表示为头像为动图
                ImageLoadUtils.loadGifImage(mContext, AvRoomDataManager.get().mServiceRoominfo.getAvatar(), roomIcon);
            } else {
                ImageLoadUtils.loadImage(mContext, AvRoomDataManager.get().mServiceRoominfo.getAvatar(), roomIcon);
            }
            roomTitle.setText(AvRoomDataManager.get().mServiceRoominfo.getTitle());
            if (AvRoomDataManager.get().mServiceRoominfo.getRoomNotice() == null || AvRoomDataManager.get().mServiceRoominfo.getRoomNotice().isEmpty()) {
                roomTopic.setText(mContext.getString(R.string.room_topic_def));
            } else {
                roomTopic.setText(AvRoomDataManager.get().mServiceRoominfo.getRoomNotice());
            }
        }
    }
}
