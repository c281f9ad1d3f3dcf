/*
 * Shows a user's profile card as a full-screen dialog inside a voice room, and offers the room
 * moderation actions the viewer's role allows. onCreate binds the views, registers the dialog with
 * CoreManager, reads the cached UserInfo, asks for the follow status and renders through
 * updateView. The CoreEvent callbacks then refresh the card or the follow button as answers
 * arrive. After the dialog is created, a caller runs createAllRoomPublicScreenButtonItems or
 * onMicAvatarClickButton to pick which operation buttons appear, and onClick sends each tap to the
 * host listener or to the static helpers. dismiss stops every SVGA animation, and
 * onDetachedFromWindow unregisters from CoreManager.
 */
package com.pelridor.erban.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.UserTitleView;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.chatroom.RoomMenuActions;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.user.FamilyView;
import com.pelridor.erban.ui.user.KeepsakeView;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.user.MedalView;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_core.user.bean.MedalDetailsVo;
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ClipboardUtil;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One OnClickListener serves every button on the card. onClick tells them apart by view id, so a
 * new button needs both a setOnClickListener in onCreate and a branch in onClick.
 */
public class UserInfoDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "UserInfoDialog";
    private CircleImageView avatar;
    private HighlightTextView nick;
    private HighlightTextView erbanId;
    private View ll_bg;
    private View ll_svga_bg;
    private TextView tv_city;
    private View ll_follow_root;
    private UserGenderView userGenderView;
    private View userFollowBtn;
    private View atUserBtn;
    private View sendGiftBtn;
    private View ll_follow;
    private ImageView ivFollowIcon;
    private ImageView iv_headwear;
    private SVGAImageView ivHeadwearSvg;
    private ImageView iv_Hat;
    private ImageView iv_cp_level;
    private TextView attentionBtn;
    /**
     * Mirrors the follow state reported by onIsLiked, onPraise and onCanceledPraise. onClick reads
     * it to choose between praise and cancelPraise, so it is only accurate after one of those
     * events has arrived.
     */
    private boolean isAttention;
    /**
     * The user whose card is shown. It is compared with myUid to hide self-directed controls, and
     * it filters onRequestUserInfo so updates for other users are ignored.
     */
    private long uid;
    private UserInfo userInfo;
    /**
     * Null when the two-argument constructor is used. The kick and blacklist helpers then fetch
     * the member by account first, and the gift button falls back to the uid-based gift dialog.
     */
    private ChatRoomMember chatRoomMember;
    private long myUid;
    private Context context;
    private RoomInfo roomInfo;
    private RoomMicInfo mRoomMicInfo;
    private View userOperateLayout;
    public View inviteOnMicBtn;
    public View lockMicBtn;
    private View user_cp_info;
    public View managerBtn;
    public View blackListBtn;
    public View kickOutRoomBtn;
    /**
     * Host callback for mic, gift and @ actions. It may be unset, so every call site checks it for
     * null first.
     */
    private OnUserInfoDialogBtnClickListener onUserInfoDialogBtnClickListener;
    private String roomId;
    /**
     * Account string of the target, set by createAllRoomPublicScreenButtonItems or
     * onMicAvatarClickButton. The mic, gift, manager, blacklist and kick branches of onClick read
     * it, so one of those two methods must run before those buttons are tapped.
     */
    private String mAccount;
    private ImageView onMicIv;
    private ImageView lockMicIv;
    private TextView tv_inviteonmic;
    private TextView tv_lockmic;
    private ImageView iv_report;
    /**
     * Mic slot passed to the open/close mic callbacks. It stays 0 unless onMicAvatarClickButton
     * sets it.
     */
    private int onMicPosition;
    private TextView tv_userDesc;
    private TextView tv_country;
    private View rl_bg_room_user_info;
    private SVGAImageView vip_svga_head;
    private SVGAImageView iv_gold_frame;
    private MedalView iv_medal_1, iv_medal_2, iv_medal_3, iv_medal_4, iv_medal_5, iv_medal_6;
    public View ll_user_medal;
    private LevelView mLevelView;
    private LinearLayout ll_official;
    private UserTitleView user_title_view;
    /**
     * Circle-cropped avatars of the user and of the top CP partner. Both load asynchronously, and
     * startCpAn waits until both are non-null.
     */
    private Bitmap myAvatar, taAvatar;
    private SVGAImageView cp_dongxiao;
    /**
     * One-shot latch so the CP animation starts once, even though each avatar load calls
     * startCpAn.
     */
    private boolean cpAn = false;
    private KeepsakeView cp_user_keepsake_view;
    private FamilyView familyView;
    private SVGAImageView iv_vip_i;
    private ImageView ivCopyId;
    private ImageView iv_id_pretty_erban_no;
    private HighlightTextView tv_user_id_pretty_erban_no;
    public View fl_info_root;
    private SVGAImageView siv_erban;
    public View ll_id_bg_pretty_erban_no;

    /**
     * Builds the card without a chat-room member, for example from the public screen.
     * Member-dependent actions then look the member up by account.
     */
    public UserInfoDialog(Context context, long uid) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        this.uid = uid;
    }

    /**
     * Builds the card with the member already known, so kick and blacklist can skip the member
     * fetch and the gift button can use the mic-queue gift dialog.
     */
    public UserInfoDialog(Context context, long uid, ChatRoomMember chatRoomMember) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        this.uid = uid;
        this.chatRoomMember = chatRoomMember;
    }

    /**
     * Invites the account onto the first free mic. findFreePosition returns Integer.MIN_VALUE as
     * its "no free mic" marker, and then only a toast is shown and nothing is sent.
     */
    public static void createInviteOnMicItem(String account) {
        int position = AvRoomDataManager.get().findFreePosition();
        if (position == Integer.MIN_VALUE) {
            ToastUtils.showText(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_empty_mic));
            return;
        }

        // A successful invite needs no handling here. A failure toasts the throwable's message.
        // NumberUtils.toLong converts the account string before the SDK call.
        IMNetEaseManager.get().inviteMicroPhoneBySdk(NumberUtils.toLong(account), position)
                .subscribe(result -> {
                }, throwable -> ToastUtils.showText(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage()));
    }

    /**
     * 踢出房间
     */
    public static void createKickOutRoomItem(Context context, ChatRoomMember chatRoomMember, String roomId, String account) {
        // With a known member the duration dialog opens at once. Otherwise the member is fetched
        // first. In both cases context must be a BaseMvpActivity, because the cast supplies the
        // dialog host.
        if (chatRoomMember != null) {
            ((BaseMvpActivity) context).getBackClickListener().showKickOutTimeDialog(new CommonDialog.KickOutTimeListener() {
                @Override
                public void onTwelveHour() {
                    // Each of the four duration choices sends requestKickOut with the matching
                    // AppConfig hour constant: shortHours, dayHours, threeDayHours or weekHours.
                    RoomMenuActions.requestKickOut(context, account, chatRoomMember, roomId, AppConfig.shortHours);

                }

                @Override
                public void onOneDay() {
                    RoomMenuActions.requestKickOut(context, account, chatRoomMember, roomId, AppConfig.dayHours);

                }

                @Override
                public void onThreeDay() {
                    RoomMenuActions.requestKickOut(context, account, chatRoomMember, roomId, AppConfig.threeDayHours);

                }

                @Override
                public void onSevenDay() {
                    RoomMenuActions.requestKickOut(context, account, chatRoomMember, roomId, AppConfig.weekHours);

                }
            });
        } else {
            List<String> accounts = new ArrayList<>();
            accounts.add(account);
            // Looks the account up in the NIM chat-room service. The answer arrives
            // asynchronously, so the kick dialog appears only after the fetch completes.
            NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                @Override
                public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                    // Only code 200 with at least one member continues. Any other code, a null
                    // list or an empty list ends silently with no dialog and no message.
                    if (code == 200 && members != null && members.size() > 0) {
                        ChatRoomMember fetChchatRoomMember = members.get(0);
                        // The fetched member is recorded in AvRoomDataManager's full member list
                        // and in its online users before the dialog opens, and that fetched object
                        // is the one passed to requestKickOut.
                        AvRoomDataManager.get().mRoomAllMemberList.add(fetChchatRoomMember);
                        AvRoomDataManager.get().addOnlineChatRoomUser(fetChchatRoomMember);
                        ((BaseMvpActivity) context).getBackClickListener().showKickOutTimeDialog(new CommonDialog.KickOutTimeListener() {
                            @Override
                            public void onTwelveHour() {
                                RoomMenuActions.requestKickOut(context, account, fetChchatRoomMember, roomId, AppConfig.shortHours);

                            }

                            @Override
                            public void onOneDay() {
                                RoomMenuActions.requestKickOut(context, account, fetChchatRoomMember, roomId, AppConfig.dayHours);

                            }

                            @Override
                            public void onThreeDay() {
                                RoomMenuActions.requestKickOut(context, account, fetChchatRoomMember, roomId, AppConfig.threeDayHours);

                            }

                            @Override
                            public void onSevenDay() {
                                RoomMenuActions.requestKickOut(context, account, fetChchatRoomMember, roomId, AppConfig.weekHours);

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 添加到黑名单item
     */
    public static void createMarkBlackListItem(Context context, ChatRoomMember chatRoomMember, String roomId, String account) {
        // Same two-path pattern as the kick helper. A known member gets the confirmation at once.
        // Otherwise the member is fetched, recorded in AvRoomDataManager, and then confirmed. The
        // prompt text formats the member's nick into add_to_black_tip.
        if (chatRoomMember != null) {
            ((BaseMvpActivity) context).getBackClickListener().showOkCancelDialog(context.getResources().getString(R.string.add_to_black_tip, chatRoomMember.getNick()), true, new CommonDialog.OkActionListener() {
                @Override
                public void onOk() {
                    // The blacklist request uses the member's own account, not the account
                    // argument. In the direct path these are assumed to name the same user.
                    RoomMenuActions.requestAddToBlacklist(context, roomId, chatRoomMember.getAccount(), true, chatRoomMember);
                }
            });

        } else {
            List<String> accounts = new ArrayList<>();
            accounts.add(account);

            NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                            if (code == 200 && members != null && members.size() > 0) {
                                ChatRoomMember fetChchatRoomMember = members.get(0);
                                AvRoomDataManager.get().mRoomAllMemberList.add(fetChchatRoomMember);
                                AvRoomDataManager.get().addOnlineChatRoomUser(fetChchatRoomMember);
                                ((BaseMvpActivity) context).getBackClickListener().showOkCancelDialog(context.getResources().getString(R.string.add_to_black_tip,
                                        fetChchatRoomMember.getNick()), true,
                                        new CommonDialog.OkActionListener() {
                                            @Override
                                            public void onOk() {
                                                RoomMenuActions.requestAddToBlacklist(context, roomId, fetChchatRoomMember.getAccount(), true, fetChchatRoomMember);
                                            }
                                        });
                            }
                        }
                    });
        }
    }


    /**
     * 举报item
     */
    public static void createReportItem(final Context context, int type) {
        // Logs the click, then builds four reason buttons in a fixed order. Each button sends
        // requestReport with the given type and its own reason code from 1 to 4, in the order
        // shown.
        AnalyticsUtils.logEvent(context, "click_room_report");
        List<PopupButton> popupButtonList = new ArrayList<>();

        PopupButton itemPolitical =
                new PopupButton(context.getResources().getString(R.string.report_rule_political), new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        RoomMenuActions.requestReport(context, type, 1);
                    }
                });

        PopupButton itemVulgar = new PopupButton(context.getResources().getString(R.string.report_rule_vulgar), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                RoomMenuActions.requestReport(context, type, 2);
            }
        });

        PopupButton itemAdv = new PopupButton(context.getResources().getString(R.string.report_rule_adv), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                RoomMenuActions.requestReport(context, type, 3);
            }
        });

        PopupButton itemAttack = new PopupButton(context.getResources().getString(R.string.report_rule_attack), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                RoomMenuActions.requestReport(context, type, 4);
            }
        });

        popupButtonList.add(itemPolitical);
        popupButtonList.add(itemVulgar);
        popupButtonList.add(itemAdv);
        popupButtonList.add(itemAttack);

        CommonDialog commonDialog = null;

        // Picks the dialog host from the activity type: BaseMvpActivity supplies
        // getBackClickListener and BaseActivity supplies getLoadingDialog. For any other context
        // commonDialog stays null and no menu is shown.
        if (context instanceof BaseMvpActivity) {
            commonDialog = ((BaseMvpActivity) context).getBackClickListener();
        } else if (context instanceof BaseActivity) {
            commonDialog = ((BaseActivity) context).getLoadingDialog();
        }
        if (commonDialog != null) {
            commonDialog.showButtonListDialog(context.getResources().getString(R.string.dialog_user_info_report_text), popupButtonList, context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.reprot_tips));
        }
    }


    /**
     * Fades the CP panel in from fully transparent to opaque over 340 ms. setFillAfter keeps it
     * opaque after the animation ends, and the view is made visible in the same call so the fade
     * is what the user sees.
     */
    private void playCpAn() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(340);
        animation.setFillAfter(true);
        animation.setFillBefore(false);
        user_cp_info.startAnimation(animation);
        user_cp_info.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the first CP entry flagged as top and shows its level in mLevelView. The big animated
     * CP panel appears only for grades above 4. In every other case, including no CP data or no
     * top entry, the panel is set to GONE.
     */
    private void showKeepsake() {
        //先找到置顶的
        RelationshipUserCurrent currentCpData = null;
        if (userInfo.getCpData() != null) {
            for (int i = 0; i < userInfo.getCpData().size(); i++) {
                RelationshipUserCurrent cp = userInfo.getCpData().get(i);
                if (cp.getTop()) {
                    currentCpData = cp;
                    break;
                }
            }
        }

        if (currentCpData != null) {
            mLevelView.setCpLevel(currentCpData.getGrade());
        }

        // For example, grade 4 only sets the level in mLevelView, while grade 5 or 6 also sizes
        // and fills the CP panel.
        if (currentCpData != null && currentCpData.getGrade() > 4) {
            final int cpLevel = currentCpData.getGrade();
            int rWidth = UIUtil.getScreenWidth(context);
            // Keeps the panel at a 375:355 ratio to the screen width. For example, width 1080
            // gives 1080 * 355 / 375 = 1022 after integer division.
            int rHeight = rWidth * 355 / 375;
            user_cp_info.getLayoutParams().height = rHeight;
            // The two avatar loads finish in any order. Each one stores its bitmap and calls
            // startCpAn, and only the call that finds both bitmaps present actually starts the
            // animation.
            ImageLoadUtils.loadCircleBitmapTo(context, userInfo.getAvatar(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    myAvatar = resource;
                    startCpAn(cpLevel);
                }
            });
            ImageLoadUtils.loadCircleBitmapTo(context, currentCpData.getCpUserData().getAvatar(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    taAvatar = resource;
                    startCpAn(cpLevel);
                }
            });
            // Shows the first keepsake of the top CP. Without any keepsake, the bundled
            // cp/aixin_dx.svga asset plays instead.
            if (currentCpData.getKeepsakeList() != null && !currentCpData.getKeepsakeList().isEmpty()) {
                cp_user_keepsake_view.setKeepsake(currentCpData.getKeepsakeList().get(0));
            } else {
                cp_user_keepsake_view.playSvgFile("cp/aixin_dx.svga");
            }

            // Grade 5 gets its own badge. Every higher grade shares the cp_level_6 badge.
            if (currentCpData.getGrade() == 5) {
                iv_cp_level.setImageResource(R.drawable.cp_level_5);
            } else {
                iv_cp_level.setImageResource(R.drawable.cp_level_6);
            }

        } else {
            user_cp_info.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the CP animation once both avatars are present and the latch is unset. The latch is
     * set before the asynchronous decode so a second avatar callback cannot start it again.
     */
    private void startCpAn(final int cpLevel) {
        if (!cpAn && myAvatar != null && taAvatar != null) {
            cpAn = true;
            SVGAParser parser = new SVGAParser(getContext().getApplicationContext());
            // The asset name comes from the grade. For example, grade 6 decodes cp/cp_user_6.svga
            // from assets, so every grade above 4 that can be reached needs a matching asset file.
            String name = "cp/cp_user_" + cpLevel + ".svga";
            parser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                    // Injects the two bitmaps into the SVGA file's image slots named Avatar_1 and
                    // Avatar_2. The user's own avatar goes to the first slot and the partner's to
                    // the second.
                    dynamicItem.setDynamicImage(myAvatar, "Avatar_1");
                    dynamicItem.setDynamicImage(taAvatar, "Avatar_2");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                    cp_dongxiao.setImageDrawable(drawable);
                    cp_dongxiao.startAnimation();
                }

                // Decode failures are ignored. The panel still fades in below, because that step
                // is queued outside the decode callback, but no animation is drawn.
                @Override
                public void onError() {

                }
            }, null);
            //展示
            user_cp_info.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCpAn();
                }
            }, 100);
        }
    }

    /**
     * Renders every part of the card from userInfo and does nothing while it is null. It runs from
     * onCreate and again from onRequestUserInfo, so most branches set the visibility of both
     * alternatives explicitly so a second pass shows the new data.
     */
    @SuppressLint("StringFormatMatches")
    private void updateView() {
        if (userInfo != null) {
            ImageLoadUtils.loadAvatarWithSuffix(getContext(), userInfo.getAvatar(), avatar, AppConfig.rowSuffix160);
            nick.setText(userInfo.getNick());
            erbanId.setText("ID " + userInfo.getErbanNo());
            // Tapping the plain ID copies the numeric erbanNo and shows a confirmation toast.
            erbanId.setOnClickListener(v -> {
                ClipboardUtil.copyText(context, "" + userInfo.getErbanNo());
                ToastUtils.showText(context.getString(R.string.copy_id_success));
            });

            // The copy icon prefers the customized ID when the user has one, and otherwise copies
            // erbanNo. Both paths show the same toast.
            ivCopyId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo.getCustomizedIdVO() != null) {
                        ClipboardUtil.copyText(context, "" + userInfo.getCustomizedIdVO().getCustomizedId());
                        ToastUtils.showText(context.getString(R.string.copy_id_success));
                    } else {
                        ClipboardUtil.copyText(context, "" + userInfo.getErbanNo());
                        ToastUtils.showText(context.getString(R.string.copy_id_success));
                    }
                }
            });
            tv_user_id_pretty_erban_no.setOnClickListener(v -> {
                ClipboardUtil.copyText(context, "" + userInfo.getErbanNo());
                ToastUtils.showText(context.getString(R.string.copy_id_success));
            });

            // The nick highlight runs for any VIP grade above 0 or an SVIP grade of 3 or more. The
            // pretty-number badge is shown here only when the user also has a pretty number and
            // SVIP 3 or more. The ID branches below can still hide it again.
            if (userInfo.getSvipGrade() < 3 && userInfo.getVipGrade() <= 0) {
                nick.getHighlightAnimHolder().stopHighlightEffect();
            } else {
                nick.setUserInfo(context, userInfo.getSvipGrade(), userInfo.getVipGrade());
                if (userInfo.isHasPrettyErbanNo() && userInfo.getSvipGrade() >= 3) {
                    tv_user_id_pretty_erban_no.setUserInfo(context, userInfo.getSvipGrade(), userInfo.getVipGrade());
                    ll_id_bg_pretty_erban_no.setVisibility(View.VISIBLE);
                }
            }
            //显示自定义ID
            if (userInfo.getCustomizedIdVO() != null) {
                // A customized ID takes precedence over both the plain ID and the pretty-number
                // badge, which are hidden so that only the siv_erban image shows the ID.
                erbanId.setVisibility(View.GONE);
                ll_id_bg_pretty_erban_no.setVisibility(View.GONE);
                siv_erban.setVisibility(View.VISIBLE);
                // Scales the image width to keep the ID artwork's aspect ratio at the view's fixed
                // height, and skips this when the height is 0 to avoid dividing by zero. For
                // example, view height 60 with artwork 200x50 gives width 60 * 200 / 50 = 240.
                if (userInfo.getCustomizedIdVO().getHeight() > 0) {
                    siv_erban.getLayoutParams().width = siv_erban.getLayoutParams().height * userInfo.getCustomizedIdVO().getWidth() / userInfo.getCustomizedIdVO().getHeight();
                }
                if (!TextUtils.isEmpty(userInfo.getCustomizedIdVO().getSvag())) {
                    // Right-to-left locales use the A variant of the artwork, getSvagA or getPicA,
                    // while other locales use getSvag or getPic. An SVGA file, when present, wins
                    // over the static picture.
                    if (ConfigUtil.LocaleHelper.isRtl()) {
                        try {
                            // The stored SVGA address is decoded with UrlUtil.DECODE_KEY before
                            // playback. Any exception from decoding or playing is rethrown as a
                            // RuntimeException, which leaves updateView unfinished.
                            SVGUtil.playSvg(UrlUtil.decodeUrl(userInfo.getCustomizedIdVO().getSvagA(), UrlUtil.DECODE_KEY), context, siv_erban);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        try {
                            SVGUtil.playSvg(UrlUtil.decodeUrl(userInfo.getCustomizedIdVO().getSvag(), UrlUtil.DECODE_KEY), context, siv_erban);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                } else {
                    if (ConfigUtil.LocaleHelper.isRtl()) {
                        GlideApp.with(context).load(userInfo.getCustomizedIdVO().getPicA()).into(siv_erban);
                    } else {
                        GlideApp.with(context).load(userInfo.getCustomizedIdVO().getPic()).into(siv_erban);
                    }
                }
            } else if (userInfo.isHasPrettyErbanNo()) {
                erbanId.setVisibility(View.GONE);
                // Levels 0 to 3 each get their own icon. Levels 1 to 3 also recolor the number,
                // while level 0 keeps the default text color. Any other value, including
                // negatives, takes the default branch.
                int prettyErbanLev = userInfo.getPrettyErbanLev();
                switch (prettyErbanLev) {
                    case 0://普通ID
                        iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon);
                        break;
                    case 1://绿色
                        tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(context, R.color.color_ff1BB52A));
                        iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_1);
                        break;
                    case 2://蓝色
                        iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_2);
                        tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(context, R.color.color_ff028BE0));
                        break;
                    case 3://粉色
                        iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_3);
                        tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(context, R.color.color_ffF60080));
                        break;
                    default://红色
                        iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_4);
                        tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(context, R.color.color_ffF4020B));
                        break;
                }
                ll_id_bg_pretty_erban_no.setVisibility(View.VISIBLE);
                tv_user_id_pretty_erban_no.setText(userInfo.getErbanNo() + "");
            } else {
                // Users with neither a customized nor a pretty ID see the plain ID. It gets the
                // highlight effect only at SVIP grade 3 or more.
                erbanId.setVisibility(View.VISIBLE);
                ll_id_bg_pretty_erban_no.setVisibility(View.GONE);
                if (userInfo.getSvipGrade() >= 3) {
                    erbanId.setUserInfo(context, userInfo.getSvipGrade(), userInfo.getVipGrade());
                } else {
                    erbanId.getHighlightAnimHolder().stopHighlightEffect();
                }
            }
            String sex = userInfo.getGender() == 1 ? context.getString(R.string.user_Boy) : context.getString(R.string.user_Girl);
            try {
                int age = 0;
                if (userInfo.getBirth() != 0) {
                    age = TimeUtil.getAge(new Date(userInfo.getBirth()));
                }
                String ageStr = age + "";
            } catch (Exception e) {
            }
            // An empty country code is replaced by "SA" before the lookup, and the uid is passed
            // along as well. The result feeds both the country label and the " | "-prefixed city
            // label.
            CountryRegionInfo countryInfo = CountryUtils.getCountryOrDefault(context, TextUtils.isEmpty(userInfo.getCountry()) ? "SA" : userInfo.getCountry(), userInfo.getUid());
            if (countryInfo != null) {
                tv_country.setText(CountryUtils.getCountryDisplayName(countryInfo));
            }
            tv_city.setText(" | " + CountryUtils.getCountryDisplayName(countryInfo));
            userGenderView.setUserGender(userInfo.getGender());
            // An empty signature shows a placeholder, which differs for your own profile
            // (signature_text) and for someone else's (other_signature_text).
            if (TextUtils.isEmpty(userInfo.getUserDesc())) {
                if (uid == myUid) {
                    tv_userDesc.setText(context.getString(R.string.signature_text));
                } else {
                    tv_userDesc.setText(context.getString(R.string.other_signature_text));
                }
            } else {
                tv_userDesc.setText(userInfo.getUserDesc());
            }
            // The default card background is kept only when the user has neither a custom card
            // background (getUserInfoBack) nor a VIP grade. Any VIP grade above 0 also plays the
            // grade's SVGA into iv_vip_i.
            if (userInfo.getUserInfoBack() != null) {
                rl_bg_room_user_info.setBackground(null);
                if (userInfo.getVipGrade() > 0) {
                    rl_bg_room_user_info.setBackground(null);
                    SVGUtil.playVipSvga(userInfo.getVipGrade(), context, iv_vip_i);
                }
            } else {
                if (userInfo.getVipGrade() > 0) {
                    rl_bg_room_user_info.setBackground(null);
                    SVGUtil.playVipSvga(userInfo.getVipGrade(), context, iv_vip_i);
                } else {
                    rl_bg_room_user_info.setBackgroundResource(R.drawable.bg_room_user_info);
                }
            }
            // Local copy of the VIP grade. The frame code below clamps it to at most 8 when
            // choosing resources.
            int vipGrade = userInfo.getVipGrade();
            //设置头像框
            if (userInfo.getUserInfoBack() != null) {
                // The frame geometry needs fl_info_root's measured size, so it waits for a layout
                // pass. The listener removes itself on the first call, so the sizing runs once per
                // registration.
                fl_info_root.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int mHeaderViewHeight = fl_info_root.getHeight();
                                fl_info_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                RelativeLayout.LayoutParams FLPARAMS = (RelativeLayout.LayoutParams) ll_bg.getLayoutParams();
                                RelativeLayout.LayoutParams SVGAPARAMS = (RelativeLayout.LayoutParams) ll_svga_bg.getLayoutParams();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_gold_frame.getLayoutParams();
                                LinearLayout.LayoutParams svgaparams = (LinearLayout.LayoutParams) vip_svga_head.getLayoutParams();
                                // The frame has a 375:600 ratio to the card width, and its
                                // overhang p is 108/600 of the frame height. For example, width
                                // 1080 gives height 1728 and p = 1728 * 108 / 600 = 311.
                                params.height = fl_info_root.getWidth() * 600 / 375;
                                params.width = fl_info_root.getWidth();
                                svgaparams.height = params.height;
                                svgaparams.width = params.width;
                                int p = params.height * 108 / 600;
                                // The two background layers grow by the overhang and are shifted
                                // up by their full height. For example, a header 900 px tall with
                                // p = 311 gives height 1211 and top margin -1211.
                                int finalHeight = mHeaderViewHeight + p;
                                FLPARAMS.height = finalHeight;
                                FLPARAMS.topMargin = -finalHeight;
                                SVGAPARAMS.height = finalHeight;
                                SVGAPARAMS.topMargin = -finalHeight;
                                Log.d(TAG, "iv_gold_frame mHeaderViewHeight = " + mHeaderViewHeight + " width " + params.width +
                                        " height " + params.height + " p " + p);
                                iv_gold_frame.setLayoutParams(params);
                            }
                        });
            } else {
                // Without a custom card background, the layout listener is registered only for VIP
                // users. The callback checks the grade again because it reads the userInfo field
                // at layout time, which a later onRequestUserInfo may have replaced.
                if (vipGrade > 0) {
                    fl_info_root.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    int mHeaderViewHeight = fl_info_root.getHeight();
                                    fl_info_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                    if (userInfo.getVipGrade() > 0) {
                                        RelativeLayout.LayoutParams FLPARAMS = (RelativeLayout.LayoutParams) ll_bg.getLayoutParams();
                                        RelativeLayout.LayoutParams SVGAPARAMS = (RelativeLayout.LayoutParams) ll_svga_bg.getLayoutParams();
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_gold_frame.getLayoutParams();
                                        LinearLayout.LayoutParams svgaparams = (LinearLayout.LayoutParams) vip_svga_head.getLayoutParams();

                                        params.height = fl_info_root.getWidth() * 600 / 375;
                                        params.width = fl_info_root.getWidth();
                                        svgaparams.height = params.height;
                                        svgaparams.width = params.width;
                                        int p = params.height * 108 / 600;
                                        int finalHeight = mHeaderViewHeight + p;
                                        FLPARAMS.height = finalHeight;
                                        FLPARAMS.topMargin = -finalHeight;
                                        SVGAPARAMS.height = finalHeight;
                                        SVGAPARAMS.topMargin = -finalHeight;
                                        Log.d(TAG, "iv_gold_frame mHeaderViewHeight = " + mHeaderViewHeight + " width " + params.width +
                                                " height " + params.height + " p " + p);
                                        iv_gold_frame.setLayoutParams(params);
                                    }
                                }
                            });
                }
            }

            mLevelView.setExperLevel(userInfo.getExperLevel());
            // The SVIP level view is looked up again on every pass rather than kept in a field.
            LevelView levelView = (LevelView) findViewById(R.id.lv_svip);
            levelView.setSVipLevel(userInfo.getSvipGrade());
            // When the family object is present, its grade object is expected too, because
            // getFamilyGradeVO().getLev() is read directly to show the family nameplate.
            if (userInfo.getFamilyVO() != null) {
                mLevelView.showFamilyNameplate(userInfo.getFamilyVO().getFamilyGradeVO().getLev(), userInfo.getFamilyVO().getNameplate());
            }
            mLevelView.setNewExperLevel(userInfo.getNewExpLevel());
            mLevelView.setCharmLevel(userInfo.getCharmLevel());
            mLevelView.setHasPrettyErbanNo(false);

            //设置家族名称
            if (userInfo.getNameplate() >= 0 && !TextUtils.isEmpty(userInfo.getFamilyName())) {
                familyView.setVisibility(View.VISIBLE);
                familyView.setType(userInfo.getNameplate());
                familyView.setName(userInfo.getFamilyName());
            }

            // With a custom card background, VIP users also get the grade's SVGA over the avatar.
            // A dynamic background first loads the picture through Glide and then plays the SVGA
            // at the decoded getPicUrlTwo address into the same view. A static background loads
            // only the picture.
            if (userInfo.getUserInfoBack() != null) {

                if (vipGrade > 0) {
                    try {
                        // The grade is capped at 8 when building the asset name. For example,
                        // grade 11 plays vip/user_kapian_vip8.svga, while grade 3 plays
                        // vip/user_kapian_vip3.svga.
                        SVGUtil.playLocalSvg("vip/user_kapian_vip" + (vipGrade > 8 ? 8 : vipGrade) + ".svga", context, vip_svga_head);
                    } catch (Exception e) {
                        com.orhanobut.logger.Logger.d("资源图片不存在");
                    }
                }
                if (userInfo.getUserInfoBack().isDynamic()) {

                    try {
                        GlideApp.with(context).load(userInfo.getUserInfoBack().getPicUrl()).into(iv_gold_frame);
                        SVGUtil.playSvg(UrlUtil.decodeUrl(userInfo.getUserInfoBack().getPicUrlTwo(), UrlUtil.DECODE_KEY), context, iv_gold_frame);
                    } catch (Exception e) {
                        com.orhanobut.logger.Logger.d("资源图片不存在");
                    }
                } else {
                    GlideApp.with(context).load(userInfo.getUserInfoBack().getPicUrl()).into(iv_gold_frame);
                }
                iv_gold_frame.setVisibility(View.VISIBLE);
            } else {
                if (vipGrade > 0) {

                    if (vipGrade > 8) {
                        vipGrade = 8;
                    }
                    try {
                        // Without a custom background, the frame is picked by drawable name, for
                        // example user_kapian_vip5 for grade 5. getIdentifier returns 0 when no
                        // drawable has that name, and that result is passed on unchanged.
                        int resId = context.getResources().getIdentifier("user_kapian_vip" + vipGrade, "drawable", context.getPackageName());
                        iv_gold_frame.setImageResource(resId);
                        SVGUtil.playLocalSvg("vip/user_kapian_vip" + vipGrade + ".svga", context, vip_svga_head);
                    } catch (Exception e) {
                        com.orhanobut.logger.Logger.d("资源图片不存在");
                    }

                    iv_gold_frame.setVisibility(View.VISIBLE);
                } else {
                    iv_gold_frame.setVisibility(View.GONE);
                }
            }

            //设置头饰
            ivHeadwearSvg.stopAnimation();
            // Headwear shows only when getHeadwearUrl is set. A non-empty getVgg then switches to
            // the animated SVGA view and hides the static image. Otherwise the static image loads
            // from the headwear URL.
            if (!TextUtils.isEmpty(userInfo.getHeadwearUrl())) {
                iv_headwear.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userInfo.getVgg())) {
                    iv_headwear.setVisibility(View.GONE);
                    ivHeadwearSvg.setVisibility(View.VISIBLE);
                    ivHeadwearSvg.setLoops(-1);
                    SVGUtil.playSvg(userInfo.getVgg(), context, ivHeadwearSvg);
                } else
                    ImageLoadUtils.loadImageFit(context, userInfo.getHeadwearUrl(), iv_headwear);
            } else {
                ivHeadwearSvg.setVisibility(View.GONE);
                iv_headwear.setVisibility(View.GONE);
            }

            // The mic hat is an independent static image. It is shown only when getRoomMicHat is
            // not empty.
            if (!TextUtils.isEmpty(userInfo.getRoomMicHat())) {
                iv_Hat.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageFit(context, userInfo.getRoomMicHat(), iv_Hat);
            } else {
                iv_Hat.setVisibility(View.GONE);
            }

            // All six medal slots and their row are hidden first, so a second pass with fewer
            // medals does not leave old ones visible.
            ll_user_medal.setVisibility(View.GONE);
            iv_medal_1.setVisibility(View.GONE);
            iv_medal_2.setVisibility(View.GONE);
            iv_medal_3.setVisibility(View.GONE);
            iv_medal_4.setVisibility(View.GONE);
            iv_medal_5.setVisibility(View.GONE);
            iv_medal_6.setVisibility(View.GONE);
            if (userInfo.getWearVo() != null && userInfo.getWearVo().size() > 0) {
                ll_user_medal.setVisibility(View.VISIBLE);
                iv_medal_1.setVisibility(View.VISIBLE);
                MedalDetailsVo wearVo = userInfo.getWearVo().get(0);
                iv_medal_1.setCompress(AppConfig.thumbSuffix160);
                iv_medal_1.bindMedal(wearVo);
            }
            // Each further slot n, from 2 to 6, is filled from getWearVo().get(n - 1) when
            // getWear() holds at least n entries. For example, three entries fill slots 1 to 3.
            if (userInfo.getWear().size() > 1) {
                iv_medal_2.setVisibility(View.VISIBLE);
                MedalDetailsVo wearVo = userInfo.getWearVo().get(1);
                iv_medal_2.setCompress(AppConfig.thumbSuffix160);
                iv_medal_2.bindMedal(wearVo);
            }
            if (userInfo.getWear().size() > 2) {
                iv_medal_3.setVisibility(View.VISIBLE);
                MedalDetailsVo wearVo = userInfo.getWearVo().get(2);
                iv_medal_3.setCompress(AppConfig.thumbSuffix160);
                iv_medal_3.bindMedal(wearVo);
            }
            if (userInfo.getWear().size() > 3) {
                iv_medal_4.setVisibility(View.VISIBLE);
                MedalDetailsVo wearVo = userInfo.getWearVo().get(3);
                iv_medal_4.setCompress(AppConfig.thumbSuffix160);
                iv_medal_4.bindMedal(wearVo);
            }
            if (userInfo.getWear().size() > 4) {
                iv_medal_5.setVisibility(View.VISIBLE);
                MedalDetailsVo wearVo = userInfo.getWearVo().get(4);
                iv_medal_5.setCompress(AppConfig.thumbSuffix160);
                iv_medal_5.bindMedal(wearVo);
            }
            if (userInfo.getWear().size() > 5) {
                iv_medal_6.setVisibility(View.VISIBLE);
                MedalDetailsVo wearVo = userInfo.getWearVo().get(5);
                iv_medal_6.setCompress(AppConfig.thumbSuffix160);
                iv_medal_6.bindMedal(wearVo);
            }

            AppConfig.getOverrideString(userInfo.getUid() + "");

            //展示认证标签
            if (userInfo.getIconList() != null && userInfo.getIconList().size() > 0) {
                // One shared params object gives every badge a 15 dp height, wrap_content width
                // and a 5 dp start margin. The container is emptied before adding, so repeated
                // passes do not duplicate badges.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(context, 15));
                imageParams.setMarginStart(ScreenUtil.dip2px(5));
                ll_official.removeAllViews();
                for (int i = 0; i < userInfo.getIconList().size(); i++) {
                    ImageView iv_officialIcon = new ImageView(context);
                    iv_officialIcon.setLayoutParams(imageParams);
                    ImageLoadUtils.loadImageFit(context, AppConfig.toIconUrl(userInfo.getIconList().get(i)), iv_officialIcon);
                    ll_official.addView(iv_officialIcon);
                }
                ll_official.setVisibility(View.VISIBLE);
            } else {
                ll_official.removeAllViews();
                ll_official.setVisibility(View.GONE);
            }

            // The title view and the CP panel are rendered last. showKeepsake reads userInfo
            // directly and uses views bound in onCreate.
            user_title_view.showTitle(userInfo.getUserTitle());
            showKeepsake();
        }
    }

    /**
     * Chooses which operation buttons to show when the card is opened from the public screen. It
     * does nothing unless a room is current and account is not empty. The account must be numeric
     * because Long.parseLong throws otherwise. The lock-mic button is never shown on this path.
     */
    public void createAllRoomPublicScreenButtonItems(Context context, String account) {
        this.mAccount = account;
        LogUtils.debug("overseas", "---createAllRoomPublicScreenButtonItems---");
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && !TextUtils.isEmpty(account)) {
            roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            roomId = String.valueOf(roomInfo.getRoomId());

            // All role checks are made against the target account. The viewer's own role is tested
            // separately below through the no-argument forms isGuess(), isRoomOwner() and
            // isRoomAdmin().
            boolean isTargetUserRoomOwner = AvRoomDataManager.get().isOwner(account);
            long userID = Long.parseLong(account);
            boolean isTargetUserVoiceAdmin = AvRoomDataManager.get().isGuess(userID);
            boolean isTargetRoomAdmin = AvRoomDataManager.get().isRoomAdmin(Long.parseLong(account));
            boolean isTargetRoomCreator = AvRoomDataManager.get().isRoomOwner(account);
            // 用户是否在麦上，用来判断邀请上麦和抱下麦
            boolean isUserOnMic = AvRoomDataManager.get().isOnMic(account);
            // 是否为尊贵嘉宾
            boolean isMysticUser = AvRoomDataManager.get().isRoomVipGuest(userID);
            //游客用户
            if (AvRoomDataManager.get().isGuess()) {
                // When the viewer is in the isGuess() state, the whole operation area is hidden
                // whatever the target's role.
                userOperateLayout.setVisibility(View.GONE);
            } else {
                userOperateLayout.setVisibility(View.VISIBLE);
                //当前用户身份为房主
                if (AvRoomDataManager.get().isRoomOwner()) {
                    // A room-owner viewer looking at an owner target gets only a take-down-mic
                    // button, and only while that target is on a mic. Otherwise the whole area is
                    // hidden.
                    if (isTargetUserRoomOwner) {
                        if (isUserOnMic) {
                            userOperateLayout.setVisibility(View.VISIBLE);
                            inviteOnMicBtn.setVisibility(View.VISIBLE);
                            tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                            onMicIv.setImageResource(R.drawable.room_btn_down);
                        } else {
                            userOperateLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A room-owner viewer gets invite or take-down, manage, blacklist and kick
                        // only for targets that are room admins, match isGuess(uid), or are VIP
                        // guests. For other targets the area stays visible and each button keeps
                        // the visibility set in the layout.
                        if (isTargetRoomAdmin || isTargetUserVoiceAdmin || isMysticUser) {
                            inviteOnMicBtn.setVisibility(View.VISIBLE);
                            if (isUserOnMic) {
                                tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                                onMicIv.setImageResource(R.drawable.room_btn_down);

                            } else {
                                tv_inviteonmic.setText(context.getString(R.string.inviteonmic));
                                onMicIv.setImageResource(R.drawable.room_btn_up);
                            }
                            managerBtn.setVisibility(View.VISIBLE);
                            blackListBtn.setVisibility(View.VISIBLE);
                            kickOutRoomBtn.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    // 管理员身份切房管不允许操作房管
                    if (isTargetUserRoomOwner || isTargetRoomCreator || isTargetRoomAdmin) {
                        // An admin viewer gets no operations at all on owners, creators or other
                        // admins.
                        userOperateLayout.setVisibility(View.GONE);
                    } else {
                        if (isTargetRoomAdmin) {
                            inviteOnMicBtn.setVisibility(View.VISIBLE);
                            if (isUserOnMic) {
                                tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                                onMicIv.setImageResource(R.drawable.room_btn_down);
                            } else {
                                tv_inviteonmic.setText(context.getString(R.string.inviteonmic));
                                onMicIv.setImageResource(R.drawable.room_btn_up);
                            }
                        } else {
                            // An admin viewer's actions on a isGuess(uid) or VIP-guest target
                            // match the owner's set except that there is no blacklist button.
                            if (isTargetUserVoiceAdmin || isMysticUser) {
                                inviteOnMicBtn.setVisibility(View.VISIBLE);
                                if (isUserOnMic) {
                                    tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                                    onMicIv.setImageResource(R.drawable.room_btn_down);
                                } else {
                                    tv_inviteonmic.setText(context.getString(R.string.inviteonmic));
                                    onMicIv.setImageResource(R.drawable.room_btn_up);
                                }
                                managerBtn.setVisibility(View.VISIBLE);
                                kickOutRoomBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the account off its mic only if it is currently on one. The slot is looked up fresh,
     * and the actual removal is left to the host listener.
     */
    public void createKickDownMicItem(String account) {
        if (AvRoomDataManager.get().isOnMic(NumberUtils.toLong(account))) {
            int micPosition = AvRoomDataManager.get().getMicPosition(NumberUtils.toLong(account));
            if (onUserInfoDialogBtnClickListener != null) {
                onUserInfoDialogBtnClickListener.kickMicroPhone(micPosition, account);
            }
        }
    }

    /**
     * Every SVGA view is stopped and cleared so animations do not keep running after the card
     * closes. The null checks matter because dismiss can run before onCreate binds the views, and
     * onDetachedFromWindow sets ivHeadwearSvg to null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (iv_gold_frame != null) {
            iv_gold_frame.stopAnimation(true);
            iv_gold_frame.clear();
        }

        if (vip_svga_head != null) {
            vip_svga_head.stopAnimation(true);
            vip_svga_head.clear();
        }

        if (siv_erban != null) {
            siv_erban.stopAnimation(true);
            siv_erban.clear();
        }

        if (ivHeadwearSvg != null) {
            ivHeadwearSvg.stopAnimation(true);
            ivHeadwearSvg.clear();
        }

        if (iv_vip_i != null) {
            iv_vip_i.stopAnimation(true);
            iv_vip_i.clear();
        }
        if (cp_dongxiao != null) {
            cp_dongxiao.stopAnimation(true);
            cp_dongxiao.clear();
        }
    }

    /**
     * Switches the follow button back to its unfollowed look. The uid argument is not compared, so
     * any cancel-follow event received while the dialog is registered resets the button.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid) {
        isAttention = false;
        ll_follow.setBackgroundResource(R.drawable.shape_user_followed_bg);
        attentionBtn.setText(context.getResources().getString(R.string.main_attention));
        attentionBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
        ivFollowIcon.setImageResource(R.drawable.home_btn_unlike);


    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the gift dialog opens. A target on a mic with a known member
        // gets the mic-queue variant with type 2. Otherwise the uid-only variant is used, with
        // empty room id and type.
        if (v.getId() == R.id.user_gift_btn) {
            // 礼物
            AnalyticsUtils.logEvent(getContext(), "click_giving_gifts");
            dismiss();
            if (AvRoomDataManager.get().isOnMic(mAccount) && chatRoomMember != null) {
                if (onUserInfoDialogBtnClickListener != null) {
                    onUserInfoDialogBtnClickListener.showGiftDialog(AvRoomDataManager.get().mMicQueueMemberMap,
                            chatRoomMember,
                            2);
                }
            } else {
                if (onUserInfoDialogBtnClickListener != null) {
                    onUserInfoDialogBtnClickListener.showGiftDialog(NumberUtils.toLong(mAccount),
                            "",
                            "");
                }
            }
        } else if (v.getId() == R.id.at_user_page_btn) {
            dismiss();
            if (onUserInfoDialogBtnClickListener != null && userInfo != null) {
                onUserInfoDialogBtnClickListener.onAtUserBtnClick(userInfo.getUid(), userInfo.getNick(), "");
            }
        } else if (v.getId() == R.id.ll_user_medal) {
            // Opens the badge page in a web dialog for this uid. The cast means context must be an
            // Activity.
            RoomWebViewDialog dialog = new RoomWebViewDialog((Activity) context, ApiUrls.getBadgeCardPageUrl(), uid);
            dialog.show();
        } else if (v.getId() == R.id.ll_follow) {
            // 关注和取消关注的点击事件
            if (userInfo == null) {
                return;
            }
            // Only sends the follow or unfollow request. The button's look and isAttention change
            // later, when onPraise or onCanceledPraise arrives.
            if (isAttention) {
                AnalyticsUtils.logEvent(context, "click_user_cancel_follow");
                CoreManager.getCore(IPraiseCore.class).cancelPraise(userInfo.getUid());
            } else {
                AnalyticsUtils.logEvent(context, "click_user_info_follow");
                CoreManager.getCore(IPraiseCore.class).praise(userInfo.getUid());
            }
        } else if (v.getId() == R.id.user_inviteonmic_btn) {
            // 邀请上麦
            if (!AvRoomDataManager.get().isOnMic(mAccount)) {
                // 不在麦上，邀请上麦
                createInviteOnMicItem(mAccount);
                // The icon and label are flipped right away, without waiting for the invite to
                // succeed, and the dialog is dismissed just after.
                onMicIv.setImageResource(R.drawable.room_btn_down);
                tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));

            } else {
                // 在麦上，抱下麦
                createKickDownMicItem(mAccount);
                onMicIv.setImageResource(R.drawable.room_btn_up);
                tv_inviteonmic.setText(context.getString(R.string.inviteonmic));

            }
            dismiss();
        } else if (v.getId() == R.id.user_lockmic_btn) {
            // 锁麦/开麦
            if (AppConfig.isMicMuteByUid) {
                // The target's mute state comes from a lookup by uid cast to int or from
                // mRoomMicInfo, depending on AppConfig.isMicMuteByUid. onMicPosition and
                // mRoomMicInfo are set only by onMicAvatarClickButton.
                if (!AvRoomDataManager.get().isMicMute((int) uid)) {
                    if (onUserInfoDialogBtnClickListener != null) {
                        onUserInfoDialogBtnClickListener.onCloseMicPhoneBtnClick(onMicPosition);
                    }
                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                    tv_lockmic.setText(context.getString(R.string.openmic));
                } else {
                    if (onUserInfoDialogBtnClickListener != null) {
                        onUserInfoDialogBtnClickListener.onOpenMicPhoneBtnClick(onMicPosition);
                    }
                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                    tv_lockmic.setText(context.getString(R.string.lockmic));
                }
            } else {
                // This branch reads mRoomMicInfo directly, so it needs a non-null value, which
                // only onMicAvatarClickButton provides.
                if (!mRoomMicInfo.isMicMute()) {
                    if (onUserInfoDialogBtnClickListener != null) {
                        onUserInfoDialogBtnClickListener.onCloseMicPhoneBtnClick(onMicPosition);
                    }
                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                    tv_lockmic.setText(context.getString(R.string.openmic));
                } else {
                    if (onUserInfoDialogBtnClickListener != null) {
                        onUserInfoDialogBtnClickListener.onOpenMicPhoneBtnClick(onMicPosition);
                    }
                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                    tv_lockmic.setText(context.getString(R.string.lockmic));
                }
            }
            dismiss();
        } else if (v.getId() == R.id.user_manager_btn) {
            // 管理按钮打开管理菜单
            dismiss();
            // The manager menu gets the target account and the stored roomInfo, which either
            // create method sets.
            new ManagerDialog(context, mAccount, roomInfo).show();
        } else if (v.getId() == R.id.user_blacklist_btn) {
            // 拉黑用户
            createMarkBlackListItem(context, chatRoomMember, roomId, mAccount);
            dismiss();
        } else if (v.getId() == R.id.user_kickoutroom_btn) {
            // 踢出房间
            createKickOutRoomItem(context, chatRoomMember, roomId, mAccount);
            dismiss();
        } else if (v.getId() == R.id.iv_report) {
            //举报
            dismiss();
            // Report type 1 is sent with whichever reason code the user picks in the popup.
            createReportItem(context, 1);
        } else if (v.getId() == R.id.avatar) {
            // Tapping the avatar opens the full profile page for this uid, then closes the card.
            NewUserInfoActivity.Companion.start(context, uid);
            dismiss();
        } else if (v.getId() == R.id.user_info_root || v.getId() == R.id.user_cp_info) {
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog registers for core events before isPraised is requested below, so an
        // onIsLiked answer has a registered receiver. onDetachedFromWindow removes the
        // registration.
        CoreManager.addClient(this);
        setContentView(R.layout.dialog_user_info);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        avatar = findViewById(R.id.avatar);
        user_title_view = findViewById(com.lions.mobile.R.id.user_title_view);
        nick = findViewById(R.id.nick);
        erbanId = findViewById(R.id.tv_erban_id);
        tv_city = findViewById(R.id.tv_city);
        ll_follow_root = findViewById(R.id.ll_follow_root);
        ll_id_bg_pretty_erban_no = findViewById(com.lions.mobile.R.id.ll_id_bg_pretty_erban_no);
        tv_user_id_pretty_erban_no = findViewById(com.lions.mobile.R.id.tv_user_id_pretty_erban_no);
        // Makes the pretty-number text bold while keeping the view's current typeface family.
        tv_user_id_pretty_erban_no.setTypeface(null, Typeface.BOLD);
        siv_erban = findViewById(com.lions.mobile.R.id.siv_customize_id);
        attentionBtn = findViewById(R.id.attention_btn);
        tv_inviteonmic = findViewById(R.id.tv_inviteonmic);
        mLevelView = findViewById(R.id.level_info_user_dialog);
        ll_bg = findViewById(R.id.ll_bg);
        ll_svga_bg = findViewById(R.id.ll_svga_bg);
        userGenderView = findViewById(R.id.user_gender_age);
        userFollowBtn = findViewById(R.id.user_follow_btn);
        atUserBtn = findViewById(R.id.at_user_page_btn);
        sendGiftBtn = findViewById(R.id.user_gift_btn);
        userOperateLayout = findViewById(R.id.ll_operate_root);
        ivFollowIcon = findViewById(R.id.iv_follow_icon);
        iv_headwear = findViewById(com.lions.mobile.R.id.iv_headwear);
        iv_cp_level = findViewById(R.id.iv_cp_level);
        iv_Hat = findViewById(R.id.iv_Hat);
        iv_gold_frame = findViewById(R.id.iv_gold_frame);
        iv_medal_1 = findViewById(R.id.iv_u_medal_1);
        iv_medal_2 = findViewById(R.id.iv_u_medal_2);
        iv_medal_3 = findViewById(R.id.iv_u_medal_3);
        iv_medal_4 = findViewById(R.id.iv_u_medal_4);
        iv_medal_5 = findViewById(R.id.iv_u_medal_5);
        iv_medal_6 = findViewById(R.id.iv_u_medal_6);
        ll_user_medal = findViewById(R.id.ll_user_medal);
        ll_user_medal.setOnClickListener(this);
        ll_official = findViewById(com.lions.mobile.R.id.ll_official);

        user_cp_info = findViewById(R.id.user_cp_info);
        cp_user_keepsake_view = findViewById(R.id.cp_user_keepsake_view);

        familyView = findViewById(R.id.family_view);
        iv_vip_i = findViewById(R.id.iv_vip_i);
        vip_svga_head = findViewById(R.id.vip_svga_head);
        cp_dongxiao = findViewById(R.id.cp_dongxiao);
        rl_bg_room_user_info = findViewById(R.id.rl_bg_room_user_info);
        iv_id_pretty_erban_no = findViewById(com.lions.mobile.R.id.iv_id_pretty_erban_no);
        ivHeadwearSvg = findViewById(com.lions.mobile.R.id.iv_headwear_svg);
        fl_info_root = findViewById(R.id.fl_info_root);
        ll_follow = findViewById(R.id.ll_follow);
        userFollowBtn.setOnClickListener(this);
        atUserBtn.setOnClickListener(this);
        sendGiftBtn.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        avatar.setOnClickListener(this);
        findViewById(R.id.user_info_root).setOnClickListener(this);
        fl_info_root.setOnClickListener(this);
        user_cp_info.setOnClickListener(this);
        tv_country = findViewById(com.lions.mobile.R.id.tv_country);
        tv_userDesc = findViewById(R.id.tv_userDesc);
        inviteOnMicBtn = findViewById(R.id.user_inviteonmic_btn);
        lockMicBtn = findViewById(R.id.user_lockmic_btn);
        managerBtn = findViewById(R.id.user_manager_btn);
        blackListBtn = findViewById(R.id.user_blacklist_btn);
        kickOutRoomBtn = findViewById(R.id.user_kickoutroom_btn);
        onMicIv = findViewById(R.id.iv_inviteonmic_icon);
        lockMicIv = findViewById(R.id.iv_lockmic_icon);
        tv_lockmic = findViewById(R.id.tv_lockmic);
        iv_report = findViewById(R.id.iv_report);
        ivCopyId = findViewById(com.lions.mobile.R.id.iv_copy_id);
        inviteOnMicBtn.setOnClickListener(this);
        lockMicBtn.setOnClickListener(this);
        managerBtn.setOnClickListener(this);
        blackListBtn.setOnClickListener(this);
        kickOutRoomBtn.setOnClickListener(this);
        iv_report.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is stretched to the full width and height of the screen, and the dialog's own
        // enter and exit animation style is applied.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        // Takes the cached profile, which may be null. updateView then shows nothing until
        // onRequestUserInfo delivers data for this uid.
        userInfo = CoreManager.getCore
                (IUserCore.class).getCacheUserInfoByUid(uid, true);
        myUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // On your own card the follow, @, gift, operation and report controls are hidden, and no
        // follow status is requested.
        if (uid == myUid) {
            ll_follow_root.setVisibility(View.GONE);
            userFollowBtn.setVisibility(View.GONE);
            atUserBtn.setVisibility(View.GONE);
            sendGiftBtn.setVisibility(View.GONE);
            userOperateLayout.setVisibility(View.GONE);
            iv_report.setVisibility(View.GONE);
        } else {
            CoreManager.getCore(IPraiseCore.class).isPraised(myUid, uid);
        }
        updateView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The headwear animation is stopped and its callback dropped before the field is set to
        // null. Later code that touches ivHeadwearSvg therefore needs a null check, as dismiss
        // has.
        ivHeadwearSvg.stopAnimation();
        ivHeadwearSvg.setCallback(null);
        ivHeadwearSvg = null;
        CoreManager.removeClient(this);
    }


    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onIsLiked(Boolean isLiked, long liked) {
        isAttention = isLiked;
        if (isLiked) {
            ivFollowIcon.setImageResource(R.drawable.home_btn_like);
            ll_follow.setBackgroundResource(R.drawable.shape_bg_f3_11);
            attentionBtn.setText(context.getResources().getString(R.string.has_attention));
            attentionBtn.setTextColor(ContextCompat.getColor(context, R.color.color_575454));
        } else {
            ivFollowIcon.setImageResource(R.drawable.home_btn_unlike);
            ll_follow.setBackgroundResource(R.drawable.shape_user_followed_bg);
            attentionBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
            attentionBtn.setText(context.getResources().getString(R.string.main_attention));
        }
    }


    /**
     * Chooses operation buttons when the card is opened from a mic avatar, and stores the slot,
     * room and mic info used later by onClick. chatRoomMember must be non-null and its account
     * numeric. roomId comes from the current room, not from the roomInfo argument.
     */
    public void onMicAvatarClickButton(int position, ChatRoomMember chatRoomMember, RoomInfo roomInfo,
                                       RoomMicInfo roomMicInfo) {
        this.mAccount = chatRoomMember.getAccount();
        this.onMicPosition = position;
        this.roomInfo = roomInfo;
        this.mRoomMicInfo = roomMicInfo;
        LogUtils.debug("overseas", "---onMicAvatarClickButton---");
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && !TextUtils.isEmpty(chatRoomMember.getAccount())) {
            roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());

            boolean isTargetUserRoomOwner = AvRoomDataManager.get().isOwner(chatRoomMember.getAccount());
            boolean isTargetUserVoiceAdmin = AvRoomDataManager.get().isGuess(Long.parseLong(chatRoomMember.getAccount()));
            boolean isTargetRoomAdmin = AvRoomDataManager.get().isRoomAdmin(Long.parseLong(chatRoomMember.getAccount()));
            boolean isTargetRoomCreator = AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount());
            // 用户是否在麦上，用来判断邀请上麦和抱下麦
            boolean isUserOnMic = AvRoomDataManager.get().isOnMic(chatRoomMember.getAccount());
            // 是否为尊贵嘉宾
            boolean isMysticUser = AvRoomDataManager.get().isRoomVipGuest(Long.parseLong(chatRoomMember.getAccount()));
            //游客用户
            if (AvRoomDataManager.get().isGuess()) {
                // When the viewer is in the isGuess() state, the operation area is hidden for
                // non-owner targets. For an owner target it is shown with a take-down-mic button
                // only while that owner is on a mic, and otherwise it keeps the visibility set in
                // the layout.
                if (isTargetUserRoomOwner) {
                    if (isUserOnMic) {
                        userOperateLayout.setVisibility(View.VISIBLE);
                        inviteOnMicBtn.setVisibility(View.VISIBLE);
                        tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                        onMicIv.setImageResource(R.drawable.room_btn_down);
                    }
                } else {
                    userOperateLayout.setVisibility(View.GONE);
                }
            } else {
                userOperateLayout.setVisibility(View.VISIBLE);
                //当前用户身份为房主
                if (AvRoomDataManager.get().isRoomOwner()) {
                    if (isTargetUserRoomOwner) {
                        // A room-owner viewer tapping an owner's mic avatar sees only the
                        // take-down button, always labeled for taking down.
                        inviteOnMicBtn.setVisibility(View.VISIBLE);
                        onMicIv.setImageResource(R.drawable.room_btn_down);
                        tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                    } else {
                        // For admin, isGuess(uid) or VIP-guest targets the owner gets take-down,
                        // lock or unlock mic with a label matching the current mute state, manage,
                        // blacklist and kick.
                        if (isTargetRoomAdmin || isTargetUserVoiceAdmin || isMysticUser) {
                            inviteOnMicBtn.setVisibility(View.VISIBLE);
                            tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                            onMicIv.setImageResource(R.drawable.room_btn_down);
                            lockMicBtn.setVisibility(View.VISIBLE);
                            // The mute state source depends on AppConfig.isMicMuteByUid: either a
                            // lookup by uid cast to int, or the roomMicInfo passed in.
                            if (AppConfig.isMicMuteByUid) {
                                if (AvRoomDataManager.get().isMicMute((int) uid)) {
                                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                                    tv_lockmic.setText(context.getString(R.string.openmic));
                                } else {
                                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                                    tv_lockmic.setText(context.getString(R.string.lockmic));
                                }
                            } else {
                                if (roomMicInfo.isMicMute()) {
                                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                                    tv_lockmic.setText(context.getString(R.string.openmic));
                                } else {
                                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                                    tv_lockmic.setText(context.getString(R.string.lockmic));
                                }
                            }
                            managerBtn.setVisibility(View.VISIBLE);
                            blackListBtn.setVisibility(View.VISIBLE);
                            kickOutRoomBtn.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    // 管理员身份切房管不允许操作房管
                    if (isTargetRoomCreator || (isTargetRoomAdmin && !isTargetUserRoomOwner)) {
                        userOperateLayout.setVisibility(View.GONE);
                    } else {
                        if (isTargetUserRoomOwner) {
                            userOperateLayout.setVisibility(View.VISIBLE);
                            inviteOnMicBtn.setVisibility(View.VISIBLE);
                            tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                            onMicIv.setImageResource(R.drawable.room_btn_down);
                            lockMicBtn.setVisibility(View.VISIBLE);
                            if (AppConfig.isMicMuteByUid) {
                                if (AvRoomDataManager.get().isMicMute((int) uid)) {
                                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                                    tv_lockmic.setText(context.getString(R.string.openmic));
                                } else {
                                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                                    tv_lockmic.setText(context.getString(R.string.lockmic));
                                }
                            } else {
                                if (roomMicInfo.isMicMute()) {
                                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                                    tv_lockmic.setText(context.getString(R.string.openmic));
                                } else {
                                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                                    tv_lockmic.setText(context.getString(R.string.lockmic));
                                }
                            }
                        } else if (isTargetUserVoiceAdmin || isMysticUser) {
                            userOperateLayout.setVisibility(View.VISIBLE);
                            inviteOnMicBtn.setVisibility(View.VISIBLE);
                            tv_inviteonmic.setText(context.getString(R.string.embrace_down_mic));
                            onMicIv.setImageResource(R.drawable.room_btn_down);
                            lockMicBtn.setVisibility(View.VISIBLE);
                            if (AppConfig.isMicMuteByUid) {
                                if (AvRoomDataManager.get().isMicMute((int) uid)) {
                                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                                    tv_lockmic.setText(context.getString(R.string.openmic));
                                } else {
                                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                                    tv_lockmic.setText(context.getString(R.string.lockmic));
                                }
                            } else {
                                if (roomMicInfo.isMicMute()) {
                                    lockMicIv.setImageResource(R.drawable.room_btn_canttalk);
                                    tv_lockmic.setText(context.getString(R.string.openmic));
                                } else {
                                    lockMicIv.setImageResource(R.drawable.room_btn_talk);
                                    tv_lockmic.setText(context.getString(R.string.lockmic));
                                }
                            }
                            managerBtn.setVisibility(View.VISIBLE);
                            kickOutRoomBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        isAttention = true;
        ll_follow.setBackgroundResource(R.drawable.shape_bg_f3_11);
        attentionBtn.setText(context.getResources().getString(R.string.has_attention));
        attentionBtn.setTextColor(ContextCompat.getColor(context, R.color.color_575454));
        ivFollowIcon.setImageResource(R.drawable.home_btn_like);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == uid) {
            this.userInfo = userInfo;
            updateView();
        }
    }

    /**
     * Set this before the buttons are tapped. Each callback site checks for null, so without a
     * listener those taps do nothing apart from dismissing.
     */
    public void setUserInfoDialogBtnClickListener(OnUserInfoDialogBtnClickListener listener) {
        onUserInfoDialogBtnClickListener = listener;
    }


    /**
     * Implemented by the room host to carry out mic, @ and gift actions that need the room's own
     * state. The dialog supplies only the slot, account or member involved.
     */
    public interface OnUserInfoDialogBtnClickListener {
        void onOpenMicPhoneBtnClick(int micPosition);

        void onCloseMicPhoneBtnClick(int micPosition);

        void kickMicroPhone(int micPosition, String account);

        void onAtUserBtnClick(long tagUid, String tagNick, String text);

        /**
         * Two gift entry points: one by uid with a room id and type as strings, and one by
         * mic-queue map with the selected member and a numeric type. onClick passes 2 as that
         * type.
         */
        void showGiftDialog(long selectUid, String roomId, String type);

        void showGiftDialog(SparseArray<RoomQueueInfo> micMemberInfoList, ChatRoomMember selectMember, int type);
    }
}
