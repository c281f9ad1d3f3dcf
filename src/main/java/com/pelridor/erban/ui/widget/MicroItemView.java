/*
 * Renders one microphone seat of a voice room as a custom layout: the constructors inflate the
 * seat layout, and setData binds a RoomQueueInfo to the avatar, nickname, seat icons, head wear,
 * VIP badge, charm counter and markers. Room-wide state (mic skin, room type, PK lists, boss info,
 * charm map, mute and game lists) is read from the AvRoomDataManager singleton on every bind. The
 * infoItem field is overwritten by setData, setMicSpeak and the four face setters. setData assigns
 * waveView and the head-wear subviews before using them, so setMicSpeak needs setData to have run
 * at least once. The face setters show a one-shot effect and then null it in the item.
 */
package com.pelridor.erban.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.FaceView;
import com.pelridor.erban.avroom.widget.MicHeadWear;
import com.pelridor.erban.avroom.widget.MicWaveView;
import com.pelridor.erban.avroom.widget.UserTitleView;
import com.pelridor.erban.avroom.widget.WaveView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.bean.RoomFaceViewBean;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.RoomMatchAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.SvgaFaceReceiveInfo;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.util.Map;

/**
 * The fields taken from micHeadWear (iv_boss_tag, svgaImageView, micHeadView, svgUserVip,
 * ivHatView) and waveView are assigned only inside setData. They stay null until the first bind.
 */
public class MicroItemView extends RelativeLayout {

    /**
     * Kept so that init can inflate with it and the bind code can load images and look up
     * resources by name.
     */
    private Context context;

    FrameLayout rlMicLayout;
    RelativeLayout rl_item;
    MicWaveView micWaveView;
    ImageView ivMuteImage;
    ImageView ivLockImage;
    ImageView ivUpImage;
    CircleImageView ivAvatar;
    TextView ivGender;
    HighlightTextView tvNick;
    ImageView micHeadView;
    ImageView svgUserVip;
    WaveView waveView;
    View ll_bottom;
    View avatarBg;
    TextView mic_charm;
    UserTitleView userTitleView;
    SVGAImageView svgaImageView;
    SVGAImageView ivHatView;
    MicHeadWear micHeadWear;
    ImageView iv_boss_tag;
    ImageView gameSateView;
    FaceView fvView;
    ImageView iv_mic_pk;

    /**
     * Each constructor stores the context before calling init, because init inflates with it.
     */
    public MicroItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MicroItemView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21.
     */
    public MicroItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Mic skins 2 to 5 each map to their own lock drawable. Any other value, such as 0 or 1,
     * returns the caller's default; for example skin 3 gives the car variant.
     */
    private int getLockMicroResId(int defResId) {
        if (AvRoomDataManager.get().roomMicSkin == 2) {
            return R.drawable.icon_room_lock_micro_rose;
        } else if (AvRoomDataManager.get().roomMicSkin == 3) {//碰碰车
            return R.drawable.icon_room_lock_micro_car;
        } else if (AvRoomDataManager.get().roomMicSkin == 4) {//钻石
            return R.drawable.icon_room_lock_micro_gem;
        } else if (AvRoomDataManager.get().roomMicSkin == 5) {//黄金
            return R.drawable.icon_room_lock_micro_gold;
        }
        return defResId;
    }

    /**
     * Uses the same skin mapping as the lock icon, but for the empty-seat icon.
     */
    private int getMicroResId(int defResId) {
        if (AvRoomDataManager.get().roomMicSkin == 2) {
            return R.drawable.icon_room_up_micro_rose;
        } else if (AvRoomDataManager.get().roomMicSkin == 3) {//碰碰车
            return R.drawable.icon_room_up_micro_car;
        } else if (AvRoomDataManager.get().roomMicSkin == 4) {//钻石
            return R.drawable.icon_room_up_micro_gem;
        } else if (AvRoomDataManager.get().roomMicSkin == 5) {//黄金
            return R.drawable.icon_room_up_micro_gold;
        }
        return defResId;
    }

    /**
     * Only skins 4 and 5 have their own mute drawable. Skins 2 and 3 fall back to the default mute
     * icon, unlike the lock and up icons.
     */
    private int getMuteMicroResId() {
        if (AvRoomDataManager.get().roomMicSkin == 4) {//钻石
            return R.drawable.icon_room_mute_micro_gem;
        } else if (AvRoomDataManager.get().roomMicSkin == 5) {//黄金
            return R.drawable.icon_room_mute_micro_gold;
        }
        return R.drawable.icon_room_mute_micro;
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view. Every
     * findViewById below depends on that and must stay after the inflate.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.list_item_new_micro, this, true);
        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        rlMicLayout = (FrameLayout) findViewById(R.id.micro_layout);
        ivGender = (TextView) findViewById(R.id.iv_mic_gender);
        ivUpImage = (ImageView) findViewById(R.id.up_image);
        ivLockImage = (ImageView) findViewById(R.id.lock_image);
        ivMuteImage = (ImageView) findViewById(R.id.mute_image);
        ivAvatar = (CircleImageView) findViewById(R.id.avatar);
        tvNick = (HighlightTextView) findViewById(R.id.nick);
        micTop = findViewById(R.id.mic_top);
        ll_bottom = findViewById(R.id.ll_bottom);
        mic_charm = (TextView) findViewById(R.id.mic_charm);

        avatarBg = findViewById(R.id.avatar_bg);
        micHeadWear = findViewById(R.id.mhw_view);
        micWaveView = findViewById(R.id.mwv_view);
        gameSateView = (ImageView) findViewById(R.id.iv_game);
        userTitleView = findViewById(R.id.utv_view);
        fvView = findViewById(R.id.fv_view);
        iv_mic_pk = (ImageView) findViewById(R.id.iv_mic_pk);
    }

    /**
     * Levels above 8 are capped, so level 11 looks up the drawable named vip8. The name is
     * resolved at run time with getIdentifier, and any exception is only logged, for example when
     * svgUserVip is still null before the first setData.
     */
    private void setVipLevel(int vipLevel) {
        try {
            if (vipLevel > 8) {
                vipLevel = 8;
            }
            int resId = context.getResources().getIdentifier("vip" + vipLevel, "drawable", context.getPackageName());
            svgUserVip.setImageResource(resId);
        } catch (Exception e) {
            Logger.d("资源图片不存在");
        }
    }

    /**
     * Resets the seat to its empty look, stops the wave and clears face, title and head-wear
     * animations. waveView is null-checked because only setData assigns it. The PK icon, boss tag
     * and charm counter are left as they were.
     */
    public void clear() {
        infoItem = null;
        rlMicLayout.setBackground(null);
        rlMicLayout.clearAnimation();
        if (waveView != null)
            waveView.stop();

        ivUpImage.setVisibility(VISIBLE);
        ivLockImage.setVisibility(GONE);
        ivMuteImage.setVisibility(GONE);
        ivAvatar.setVisibility(GONE);
        avatarBg.setVisibility(GONE);
        ivGender.setVisibility(GONE);
        fvView.reset();

        tvNick.setText("");
        micWaveView.getSvgaImageView().stopAnimation();
        micWaveView.getSvgaImageView().clear();
        micWaveView.getSvgaImageView().setVisibility(GONE);
        if (userTitleView != null) {
            userTitleView.release();
        }
        if (micHeadWear != null) {
            micHeadWear.clearAnimations();
        }

    }

    /**
     * The last item bound by setData, setMicSpeak or any of the face setters.
     */
    RoomQueueInfo infoItem;
    private OnMicroItemClickListener onMicroItemClickListener;

    /**
     * Sized to 1.55 times the mic layout in setData.
     */
    View micTop;

    /**
     * setData wires onUpMicBtnClick, onLockBtnClick and onAvatarBtnClick to the seat's icons,
     * passing the position given to setData.
     */
    public interface OnMicroItemClickListener {
        void onUpMicBtnClick(int position);

        void onLockBtnClick(int position);

        void onAvatarBtnClick(int position);

        void onRoomUserInfo();

        void onRoomSettingsClick();

        void onContributeListClick();
    }

    /**
     * Each call first resets sizes, icons and markers to defaults, then branches three ways: an
     * occupied seat with a valid account, a member whose account is empty or not positive, or no
     * member (locked or open). Position -1 in room type 12 selects the enlarged seat, and every
     * size reset here undoes that layout when the view is reused.
     */
    public void setData(RoomQueueInfo infoItem, int position) {
        this.infoItem = infoItem;
        // The 50dp base is applied on every bind, so a view that last showed the enlarged seat
        // shrinks back.
        rlMicLayout.getLayoutParams().width = UIUtil.dip2px(context, 50);
        rlMicLayout.getLayoutParams().height = UIUtil.dip2px(context, 50);
        // The PK marker is hidden and given its small-seat margins and size. Only the PK lists
        // below can show it again.
        iv_mic_pk.setVisibility(View.GONE);
        ((LayoutParams)iv_mic_pk.getLayoutParams()).setMargins(0,ScreenUtil.dip2px(9),0,0);
        ((LayoutParams)iv_mic_pk.getLayoutParams()).setMarginEnd(ScreenUtil.dip2px(5));
        ((LayoutParams)iv_mic_pk.getLayoutParams()).setMarginStart(ScreenUtil.dip2px(5));
        iv_mic_pk.getLayoutParams().width = ScreenUtil.dip2px(24);
        iv_mic_pk.getLayoutParams().height = ScreenUtil.dip2px(20);
        // The enlarged seat is 71dp and has a larger nickname and PK marker.
        if (AvRoomDataManager.get().roomType == 12 && position == -1) {
            rlMicLayout.getLayoutParams().width = UIUtil.dip2px(context, 71);
            rlMicLayout.getLayoutParams().height = UIUtil.dip2px(context, 71);
            tvNick.setTextSize(11);
            ((LayoutParams)iv_mic_pk.getLayoutParams()).setMargins(0,ScreenUtil.dip2px(14),0,0);
            ((LayoutParams)iv_mic_pk.getLayoutParams()).setMarginEnd(ScreenUtil.dip2px(10));
            ((LayoutParams)iv_mic_pk.getLayoutParams()).setMarginStart(ScreenUtil.dip2px(10));
            iv_mic_pk.getLayoutParams().width = ScreenUtil.dip2px(34);
            iv_mic_pk.getLayoutParams().height = ScreenUtil.dip2px(28);
        }
        // The outer views scale with the mic layout. At 2x density, 50dp is 100px, giving 155px;
        // 71dp is 142px, giving (int) 220.1, which is 220px.
        micTop.getLayoutParams().width = (int) (rlMicLayout.getLayoutParams().width * 1.55);
        micTop.getLayoutParams().height = (int) (rlMicLayout.getLayoutParams().height * 1.55);
        rl_item.getLayoutParams().width = (int) (rlMicLayout.getLayoutParams().width * 1.55);
        ivUpImage.setImageResource(getMicroResId(R.drawable.icon_room_up_micro));
        ivLockImage.setImageResource(getLockMicroResId(R.drawable.icon_room_lock_micro));
        ivMuteImage.setImageResource(getMuteMicroResId());
        micHeadWear.setVisibility(View.VISIBLE);
        // The head-wear subviews are fetched again on every bind, before the visibility and image
        // calls below use them.
        iv_boss_tag = micHeadWear.getBossImage();
        svgaImageView = micHeadWear.getSvgaHeatWear();
        micHeadView = micHeadWear.getHeatWear();
        svgUserVip = micHeadWear.getMicVip();
        ivHatView = micHeadWear.getHatView();
        micWaveView.setVisibility(View.VISIBLE);
        iv_boss_tag.setVisibility(View.GONE);
        gameSateView.setVisibility(GONE);
        // The highlight is stopped on every bind and restarted below only for qualifying grades,
        // so a rebind with a lower grade turns it off.
        tvNick.getHighlightAnimHolder().stopHighlightEffect();
        // Must come before setMicSpeak, which calls waveView.stop and waveView.start without a
        // null check.
        waveView = micWaveView.getWaveView();
        setMicSpeak(infoItem);
        rlMicLayout.setBackground(null);
        rlMicLayout.clearAnimation();

        tvNick.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.white));
        tvNick.setText("");
        // The charm counter is visible only when the server room info enables mic charm. A null
        // room info hides it.
        if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
            mic_charm.setVisibility(View.VISIBLE);
        } else {
            mic_charm.setVisibility(View.GONE);
        }
        // Default background, which the charm thresholds further down may replace.
        mic_charm.setBackgroundResource(R.drawable.shape_mic_def_charm);
        RoomMicInfo mRoomMicInfo = null;
        ChatRoomMember mChatRoomMember = null;
        if (infoItem != null) {
            // The nickname highlight needs both svipGrade of at least 3 and a positive vipGrade.
            if (infoItem.svipGrade >= 3 && infoItem.vipGrade > 0)
                tvNick.getHighlightAnimHolder().startHighlightEffect();
            this.infoItem = infoItem;
            mRoomMicInfo = infoItem.mRoomMicInfo;
            mChatRoomMember = infoItem.mChatRoomMember;
        }

        // An occupied seat. This branch reads mRoomMicInfo for the mute state, so the item must
        // carry mic info whenever it carries a member.
        if (mChatRoomMember != null) {

            ivLockImage.setVisibility(GONE);
            svgUserVip.setVisibility(GONE);
            micHeadWear.setVisibility(View.VISIBLE);
            // A member found in both lists gets the red marker, because the red list is checked
            // first.
            if (AvRoomDataManager.get().redPKList.contains(mChatRoomMember.getAccount()) || AvRoomDataManager.get().bluePkList.contains(mChatRoomMember.getAccount())) {
                iv_mic_pk.setVisibility(View.VISIBLE);
                iv_mic_pk.setImageResource(AvRoomDataManager.get().redPKList.contains(mChatRoomMember.getAccount()) ? R.drawable.ic_red_pk_mic_logo : R.drawable.ic_blue_pk_mic_logo );

            } else {
                iv_mic_pk.setVisibility(GONE);
            }

            // With AppConfig.isMicMuteByUid set, the mute state comes from AvRoomDataManager by
            // numeric uid; otherwise it comes from the seat's RoomMicInfo. The first branch
            // requires the account to parse as an int.
            if (AppConfig.isMicMuteByUid) {
                long micUid = NumberUtils.toLong(mChatRoomMember.getAccount());
                // The cast comparison checks that the uid fits in an int. For example, account
                // 3000000000 exceeds 2147483647, so the cast differs and the mute icon stays
                // hidden.
                if (micUid == (int) micUid && AvRoomDataManager.get().isMicMute((int) micUid)) {
                    ivMuteImage.setVisibility(VISIBLE);
                } else {
                    ivMuteImage.setVisibility(GONE);
                }
            } else {
                if (mRoomMicInfo.isMicMute()) {
                    ivMuteImage.setVisibility(VISIBLE);
                } else {
                    ivMuteImage.setVisibility(GONE);
                }
            }
            // Each pending effect is passed to fvView and then nulled by its setter, so binding
            // the same item again does not replay it.
            if (infoItem.faceReceiveInfo != null) {
                setFaceReceiveInfo(infoItem);
            }
            if (infoItem.svgaFaceReceiveInfo != null) {
                setSvgaFace(infoItem);
            }
            if (infoItem.roomMatchAttachment != null) {
                setRoomMatch(infoItem);
            }
            if (infoItem.roomFaceViewBean != null) {
                setRoomFaceView(infoItem);
            }
            // The member's avatar and nickname are shown only for a non-empty account that parses
            // to a positive number. Otherwise the seat looks empty, with the lock already hidden.
            if (!TextUtils.isEmpty(mChatRoomMember.getAccount())
                    && NumberUtils.toLong(mChatRoomMember.getAccount()) > 0) {

                ivUpImage.setVisibility(GONE);
                ivAvatar.setVisibility(VISIBLE);
                avatarBg.setVisibility(VISIBLE);
                tvNick.setVisibility(VISIBLE);
                ivGender.setVisibility(GONE);
                // The game marker appears when the account string equals one of the selected uids.
                // It was hidden at the start of setData, so a member who has left the list loses
                // it on rebind.
                for (Long uid : AvRoomDataManager.get().selectedUidList) {
                    Log.d("gameSateView", "gameSateView " + mChatRoomMember.getAccount()+" uid "+uid + " gameSateView " + gameSateView);
                    if (mChatRoomMember.getAccount().equals("" + uid)) {
                        gameSateView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                // A hidden member gets a masked nickname and a placeholder avatar. Clearing Glide
                // first cancels any pending avatar load, so a late result cannot replace the
                // placeholder.
                if (infoItem.roomInvisible) {
                    tvNick.setText("*******");
                    GlideApp.with(context)
                            .clear(ivAvatar);
                    ivAvatar.setImageResource(R.drawable.room_hide_user_header);
                } else {
                    ImageLoadUtils.loadAvatarWithSuffix(BasicConfig.INSTANCE.getAppContext(),
                            mChatRoomMember.getAvatar(), ivAvatar, AppConfig.rowSuffix160);
                    tvNick.setText(mChatRoomMember.getNick());

                }
                // A positive vipGrade picks the grade color; anything else keeps white.
                tvNick.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(
                        infoItem.vipGrade > 0 ? GradeColorUtils.getGradeColorRes(infoItem.vipGrade) : R.color.white));
                // isEquals returns -1 for a member who is not the boss. A result of 2 selects the
                // taller tag, and the enlarged seat scales both sizes up, for example 2 on the
                // enlarged seat gives 55 by 30dp. The same code is then passed to setBossTips.
                if (AvRoomDataManager.get().getBossInfo() != null && AvRoomDataManager.get().getBossInfo().isEquals(mChatRoomMember.getAccount()) != -1) {
                    if (AvRoomDataManager.get().getBossInfo().isEquals(mChatRoomMember.getAccount()) == 2) {
                        iv_boss_tag.getLayoutParams().width = UIUtil.dip2px(context, 35);
                        iv_boss_tag.getLayoutParams().height = UIUtil.dip2px(context, 19);
                    } else {
                        iv_boss_tag.getLayoutParams().width = UIUtil.dip2px(context, 34);
                        iv_boss_tag.getLayoutParams().height = UIUtil.dip2px(context, 12);
                    }
                    if (AvRoomDataManager.get().roomType == 12 && position == -1) {
                        if (AvRoomDataManager.get().getBossInfo().isEquals(mChatRoomMember.getAccount()) == 2) {
                            iv_boss_tag.getLayoutParams().width = UIUtil.dip2px(context, 55);
                            iv_boss_tag.getLayoutParams().height = UIUtil.dip2px(context, 30);
                        } else {
                            iv_boss_tag.getLayoutParams().width = UIUtil.dip2px(context, 54);
                            iv_boss_tag.getLayoutParams().height = UIUtil.dip2px(context, 19);
                        }
                    }
                    iv_boss_tag.setVisibility(View.VISIBLE);
                    micHeadWear.setBossTips(AvRoomDataManager.get().getBossInfo().isEquals(mChatRoomMember.getAccount()));
                }
                // The head-wear and hat urls can become null when their keys are absent.
                // TextUtils.isEmpty below treats null as empty.
                String headwearUrl = "";
                String headwearVggUrl = "";
                String roomMicHatUrl = "";
                String titleUrl = "";
                String titleVggUrl = "";
                Map<String, Object> extension = mChatRoomMember.getExtension();
                if (extension != null) {
                    try {
                        headwearUrl = (String) extension.get("headwearUrl");
                        headwearVggUrl = (String) extension.get("headwearVGGUrl");
                        roomMicHatUrl = (String) extension.get("roomMicHatUrl");
                        if (extension.containsKey("titleUrl")) {
                            titleUrl = (String) extension.get("titleUrl");
                        }
                        if (extension.containsKey("titleVGGUrl")) {
                            titleVggUrl = (String) extension.get("titleVGGUrl");
                        }
                    } catch (Exception e) {
                        // values that are not strings leave the remaining urls empty
                    }
                    if(userTitleView != null){
                        // A title plays only when the view is not already showing one, a url
                        // exists and upMicType is 0. The SVGA url is preferred over the static
                        // image.
                        if( userTitleView.getVisibility() != View.VISIBLE && (!titleUrl.isEmpty() || !titleVggUrl.isEmpty())
                                && infoItem.upMicType == 0) {

                            if (!titleVggUrl.isEmpty()) {
                                userTitleView.playSvga(titleVggUrl);
                            } else if (!titleUrl.isEmpty()) {
                                userTitleView.showImage(titleUrl);
                            }
                            userTitleView.setVisibility(VISIBLE);
                            // Fades and scales the title in from 0 to 1 over 600 ms.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(ObjectAnimator.ofFloat(userTitleView, "alpha", 0, 1).setDuration(600),
                                    ObjectAnimator.ofFloat(userTitleView, "scaleX", 0, 1).setDuration(600),
                                    ObjectAnimator.ofFloat(userTitleView, "scaleY", 0, 1).setDuration(600));
                            animatorSet.start();
                            // After 3000 ms the title keys are removed from the extension map and
                            // the view is hidden. The visibility check above keeps a rebind within
                            // those 3 seconds from restarting the animation.
                            userTitleView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    extension.remove("titleUrl");
                                    extension.remove("titleVGGUrl");
                                    userTitleView.setVisibility(GONE);
                                }
                            }, 3000);
                        }
                    }
                }

                // The badge was hidden earlier in this bind and is shown only for a positive
                // grade: 23dp normally, 36dp on the enlarged seat.
                if (infoItem.vipGrade > 0) {
                    svgUserVip.getLayoutParams().height = UIUtil.dip2px(context, 23);
                    svgUserVip.getLayoutParams().width = UIUtil.dip2px(context, 23);
                    if (AvRoomDataManager.get().roomType == 12 && position == -1) {
                        svgUserVip.getLayoutParams().width = UIUtil.dip2px(context, 36);
                        svgUserVip.getLayoutParams().height = UIUtil.dip2px(context, 36);
                    }
                    svgUserVip.setVisibility(VISIBLE);
                    setVipLevel(infoItem.vipGrade);
                }

                // With both head-wear urls and special head effects enabled, the SVGA plays and
                // the static view is hidden and cleared. With effects off, the static image loads
                // while the SVGA view stays visible but cleared. A static url alone hides the SVGA
                // view, and no url hides both.
                if (!TextUtils.isEmpty(headwearUrl)) {
                    if (!TextUtils.isEmpty(headwearVggUrl)) {
                        if (Constants.specialEffectsSetting != null && Constants.specialEffectsSetting.isOpenSpecialHead()) {
                            svgaImageView.setVisibility(VISIBLE);
                            micHeadView.setVisibility(View.GONE);
                            GlideApp.with(context)
                                    .clear(micHeadView);
                            SVGUtil.playSvg(headwearVggUrl, context, svgaImageView);
                        } else {
                            svgaImageView.clear();
                            svgaImageView.stopAnimation();
                            micHeadView.setVisibility(View.VISIBLE);
                            svgaImageView.setVisibility(View.VISIBLE);
                            //兼容动效
                            ImageLoadUtils.loadImageFit(context, headwearUrl, micHeadView);
                        }
                    } else {
                        svgaImageView.setVisibility(View.GONE);
                        micHeadView.setVisibility(View.VISIBLE);
                        svgaImageView.clear();
                        svgaImageView.stopAnimation();
                        //兼容动效
                        ImageLoadUtils.loadImageFit(context, headwearUrl, micHeadView);
                    }
                } else {
                    svgaImageView.clear();
                    svgaImageView.stopAnimation();
                    svgaImageView.setVisibility(View.GONE);
                    micHeadView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(roomMicHatUrl)) {
                    ivHatView.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImageFit(context, roomMicHatUrl, ivHatView);
                } else {
                    ivHatView.setVisibility(View.GONE);
                }

                // Thresholds for the charm background: above 1000 gives level 1 and 5000 or more
                // gives level 2, so exactly 1000 keeps the default. From 10000 the value is shown
                // in whole thousands by integer division: 12345 shows 12K, while 9999 shows 9999.
                if (AvRoomDataManager.get().roomMicCharm.containsKey(mChatRoomMember.getAccount())) {
                    long charm = AvRoomDataManager.get().roomMicCharm.get(mChatRoomMember.getAccount()).getCharm();
                    if (charm > 1 * 1000) {
                        mic_charm.setBackgroundResource(R.drawable.shape_mic_1_charm);
                    }
                    if (charm >= 5 * 1000) {
                        mic_charm.setBackgroundResource(R.drawable.shape_mic_2_charm);
                    }
                    // 魅力值达到10K 折叠成K 作单位
                    if (charm >= 10 * 1000) {
                        charm = charm / 1000;
                        mic_charm.setText(charm + "K");
                    } else {
                        mic_charm.setText(charm + "");
                    }
                } else {
                    mic_charm.setText("0");
                }
            } else {
                // A member whose account is empty or not positive is shown like an open seat with
                // zero charm.
                ivUpImage.setVisibility(VISIBLE);
                ivAvatar.setVisibility(GONE);
                avatarBg.setVisibility(GONE);
                tvNick.setText("");
                mic_charm.setText("0");
                ivGender.setVisibility(GONE);
            }
        }else {
            // With no member, a locked seat shows the lock instead of the up icon. The mute icon
            // can still appear, but never while AppConfig.isMicMuteByUid is set.
            if (mRoomMicInfo != null && mRoomMicInfo.isMicLock()) {
                ivUpImage.setVisibility(GONE);
                if (AppConfig.isMicMuteByUid) {
                    ivMuteImage.setVisibility(GONE);
                } else {
                    ivMuteImage.setVisibility(mRoomMicInfo.isMicMute() ? VISIBLE : GONE);
                }
                ivLockImage.setVisibility(VISIBLE);
                ivAvatar.setVisibility(GONE);
                avatarBg.setVisibility(GONE);
            } else {
                if (AppConfig.isMicMuteByUid) {
                    ivMuteImage.setVisibility(GONE);
                } else {
                    ivMuteImage.setVisibility(mRoomMicInfo != null && mRoomMicInfo.isMicMute() ? VISIBLE : GONE);
                }
                ivUpImage.setVisibility(VISIBLE);
                ivAvatar.setVisibility(GONE);
                avatarBg.setVisibility(GONE);
                ivLockImage.setVisibility(GONE);
            }
            // The seat label is position plus 2, so position 0 shows 2 and position -1 shows 1.
            tvNick.setText("" + (position + 2));
            mic_charm.setText("0");

            ivGender.setVisibility(GONE);

            // Hides every member decoration that the occupied branch may have shown on this reused
            // view.
            svgaImageView.stopAnimation();
            svgaImageView.setVisibility(View.GONE);
            svgUserVip.setVisibility(View.GONE);
            micHeadWear.setVisibility(View.GONE);
            ivHatView.setVisibility(View.GONE);
            // An empty seat drops pending effects and the speaking flag, so they do not fire when
            // someone later takes the seat.
            if (infoItem != null) {
                infoItem.faceReceiveInfo = null;
                infoItem.svgaFaceReceiveInfo = null;
                infoItem.roomMatchAttachment = null;
                infoItem.roomFaceViewBean = null;
                infoItem.isMicSpeak = false;
            }
        }
        // Here infoItem is the setData parameter, not the field, so an up-click on a seat bound
        // with null is ignored even after later field changes.
        ivUpImage.setOnClickListener(v -> {
            if (onMicroItemClickListener != null && infoItem != null) {
                onMicroItemClickListener.onUpMicBtnClick(position);
            }
        });
        // Lock and avatar clicks forward the position whether or not an item was bound.
        ivLockImage.setOnClickListener(v -> {
            if (onMicroItemClickListener != null) {
                onMicroItemClickListener.onLockBtnClick(position);
            }
        });
        ivAvatar.setOnClickListener(v -> {
            if (onMicroItemClickListener != null) {
                onMicroItemClickListener.onAvatarBtnClick(position);
            }
        });
    }

    public void setOnMicroItemClickListener(OnMicroItemClickListener onMicroItemClickListener) {
        this.onMicroItemClickListener = onMicroItemClickListener;
    }

    /**
     * Shows the speaking animation for this item. A speaking VIP member gets the looped local SVGA
     * named vipN_bowen.svga, with the grade capped at 8 inside the item itself, and it starts only
     * when nothing is already animating, so repeated speaking updates do not restart it. A
     * speaking member without VIP gets the plain wave. Every other case, including a null item,
     * stops both.
     */
    public void setMicSpeak(RoomQueueInfo infoItem) {
        this.infoItem = infoItem;
        if (infoItem != null) {
            if (infoItem.isMicSpeak) {
                // A seat with no member cannot be speaking, so its flag is reset in the item.
                if (infoItem.mChatRoomMember == null) {
                    infoItem.isMicSpeak = false;
                    micWaveView.getSvgaImageView().stopAnimation();
                    micWaveView.getSvgaImageView().clear();
                    micWaveView.getSvgaImageView().setVisibility(GONE);
                    waveView.stop();
                } else {
                    if (infoItem.vipGrade > 8) {
                        infoItem.vipGrade = 8;
                    }
                    if (infoItem.vipGrade > 0) {
                        micWaveView.getSvgaImageView().setLoops(-1);
                        waveView.stop();
                        SVGAImageView svg_wave_view = micWaveView.getSvgaImageView();
                        svg_wave_view.setVisibility(VISIBLE);
                        if (!svg_wave_view.isAnimating()) {
                            SVGUtil.playLocalSvg("vip" + infoItem.vipGrade + "_bowen.svga", context, svg_wave_view);
                            return;
                        }
                        return;
                    }
                    micWaveView.getSvgaImageView().stopAnimation();
                    micWaveView.getSvgaImageView().clear();
                    micWaveView.getSvgaImageView().setVisibility(GONE);
                    waveView.start();
                }
            } else {
                micWaveView.getSvgaImageView().stopAnimation();
                micWaveView.getSvgaImageView().clear();
                micWaveView.getSvgaImageView().setVisibility(GONE);
                waveView.stop();
            }
        } else {
            micWaveView.getSvgaImageView().stopAnimation();
            micWaveView.getSvgaImageView().clear();
            micWaveView.getSvgaImageView().setVisibility(GONE);
            waveView.stop();
        }

    }


    /**
     * Like the three setters after it, this dereferences infoItem without a null check, so callers
     * must pass a non-null item. It shows the face and then nulls it.
     */
    public void setFaceReceiveInfo(RoomQueueInfo infoItem) {
        this.infoItem = infoItem;
        FaceReceiveInfo faceReceiveInfo = infoItem.faceReceiveInfo;
        if (null != faceReceiveInfo) {
            fvView.showFace(faceReceiveInfo);
            infoItem.faceReceiveInfo = null;
        }
    }

    public void setSvgaFace(RoomQueueInfo infoItem) {
        this.infoItem = infoItem;
        SvgaFaceReceiveInfo svgaFaceReceiveInfo = infoItem.svgaFaceReceiveInfo;
        if (null != svgaFaceReceiveInfo) {
            fvView.showSvgaFace(svgaFaceReceiveInfo);
            infoItem.svgaFaceReceiveInfo = null;
        }
    }

    public void setRoomMatch(RoomQueueInfo infoItem) {
        this.infoItem = infoItem;
        RoomMatchAttachment roomMatchAttachment = infoItem.roomMatchAttachment;
        if (null != roomMatchAttachment) {
            fvView.showRoomMatch(roomMatchAttachment);
            infoItem.roomMatchAttachment = null;
        }
    }

    /**
     * Plays the local SVGA at 60 percent of the bean's size, truncated to int: a width of 200
     * gives 120.
     */
    public void setRoomFaceView(RoomQueueInfo infoItem) {
        this.infoItem = infoItem;
        RoomFaceViewBean roomFaceViewBean = infoItem.roomFaceViewBean;
        if (null != roomFaceViewBean) {
            fvView.playLocalSvga(roomFaceViewBean.soure, (int) (roomFaceViewBean.getW() * 0.6), (int) (infoItem.roomFaceViewBean.getH() * 0.6));
            infoItem.roomFaceViewBean = null;
        }
    }

}
