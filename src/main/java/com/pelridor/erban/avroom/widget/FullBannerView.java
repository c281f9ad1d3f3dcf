/*
 * Shows a horizontally sliding banner for room events, one at a time from a first-in-first-out
 * queue. setFullBannerBean appends an event and calls playNext, which takes the head only while no
 * banner is animating. showBanner then fills the sub-layout chosen by the event type and slides
 * the root across the screen for eight seconds. When the slide ends, the listener clears the busy
 * flag and calls playNext again, so queued events play back to back. Tapping a banner opens the
 * event's room, and most layouts do so only when the user is not already in that room.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.user.KeepsakeView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.home.FullBannerBean;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class FullBannerView extends LinearLayout {

    /**
     * Kept from initView so the click listeners and showBanner can start activities and read
     * strings.
     */
    private Context mContext;
    /**
     * The sliding container: it is measured for the slide distance, animated, and hidden between
     * banners.
     */
    private View rootView;
    //头像
    private CircleImageView avatarView;

    private TextView tipView;
    private TextView cpTextView;
    private TextView goView;
    private TextView tbNickView;
    private ImageView giftImageView;
    private ImageView redFloatBgView;
    private ImageView redBannerBgView;

    // turntable
    private View turntableView;
    // turntable
    private ImageView turntableBgView;

    private ImageView redPackageIconView;
    /**
     * The five event layouts sit on top of each other; showBanner makes at most one of them
     * visible per event.
     */
    private View redPackageView, fullView, cpView, pkView;

    // red package tips
    private TextView redPackageTipsView;
    // cp icon left and right
    private ImageView cpLeftAvatarView, cpRightAvatarView;
    private KeepsakeView keepsakeView;

    /**
     * The event now on screen. showBanner, the interpolator and every click listener read it, so
     * it must stay set until the next event replaces it.
     */
    private FullBannerBean currentBean;
    /**
     * Busy flag: set at the start of showBanner and cleared only in onAnimationEnd, so playNext
     * never starts a second banner over a running one.
     */
    private boolean isAnim = false;

    public FullBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stops any running slide and drops the reference so a detached view holds no animation.
     */
    private void cancelAnim() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
    }

    /**
     * Attaches the inflated layout directly to this view, then caches its children and wires the
     * click handlers.
     */
    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_full_banner_view, this, true);

        bindViews();
    }

    private void bindViews() {
        avatarView = findViewById(R.id.user_avatar);
        tipView = findViewById(com.lions.mobile.R.id.tv_tip);

        cpTextView = findViewById(R.id.tv_cp);
        goView = findViewById(R.id.tv_go);
        tbNickView = findViewById(R.id.tv_tb_nick);

        turntableView = findViewById(R.id.ll_turntable);
        giftImageView = findViewById(R.id.iv_image);
        redFloatBgView = findViewById(R.id.iv_red_f_bg);

        redBannerBgView = findViewById(R.id.ri_red_bg);
        turntableBgView = findViewById(R.id.iv_turntable_bg);

        redPackageIconView = findViewById(R.id.tv_red_package_icon);
        redPackageView = findViewById(R.id.ll_red_package);
        redPackageTipsView = findViewById(R.id.tv_red_package_tips);

        cpLeftAvatarView = findViewById(R.id.cp_left_avatar);
        cpRightAvatarView = findViewById(R.id.cp_right_avatar);
        fullView = findViewById(R.id.rl_full);
        keepsakeView = findViewById(R.id.keepsake_view);

        cpView = findViewById(R.id.ll_cp);
        pkView = findViewById(R.id.ll_pk);
        rootView = findViewById(R.id.rl_root);


        // The generic layout opens the event's room whenever an event is set, even if the user is
        // already in that room.
        fullView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBean == null) return;
                AVRoomActivity.start(mContext, currentBean.getRoomUid(), false);
            }
        });
        // The PK, turntable and red-package layouts open the room only when no service room is
        // held or its uid differs from the event's room uid.
        pkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBean == null) return;
                if (AvRoomDataManager.get().mServiceRoominfo == null || currentBean.getRoomUid() != AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                    AVRoomActivity.start(mContext, currentBean.getRoomUid(), false);
                }
            }
        });
        turntableView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBean == null) return;
                if (AvRoomDataManager.get().mServiceRoominfo == null || currentBean.getRoomUid() != AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                    AVRoomActivity.start(mContext, currentBean.getRoomUid(), false);
                }
            }
        });
        redPackageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to enter room
                if (currentBean == null) return;
                if (AvRoomDataManager.get().mServiceRoominfo == null || currentBean.getRoomUid() != AvRoomDataManager.get().mServiceRoominfo.getUid()) {
                    AVRoomActivity.start(mContext, currentBean.getRoomUid(), false);
                }
            }
        });
    }

    /**
     * Pending events in arrival order; index 0 is the next to play.
     */
    private List<FullBannerBean> queens = new ArrayList<>();

    /**
     * Dequeues the head event and shows it. It does nothing while a banner is running or when the
     * queue is empty, so extra calls are harmless.
     */
    private void playNext() {
        if (isAnim == true || queens.size() <= 0) return;
        currentBean = queens.get(0);
        queens.remove(0);
        showBanner();
    }

    private void showBanner() {
        // Set before anything else so a setFullBannerBean call that arrives during setup only
        // enqueues.
        isAnim = true;

        ImageLoadUtils.loadImageFit(mContext.getApplicationContext(), currentBean.getHeaderUrl(), avatarView);
        // Selection is reset here so the text starts still; the interpolator selects it again
        // during the slow middle phase.
        tipView.setSelected(false);
        tbNickView.setSelected(false);
        tipView.setVisibility(View.VISIBLE);

        // Types 0 to 3 share the generic layout: 0 shows only the tip with no gift image, and 1 to
        // 3 add the gift name and picture.
        if (currentBean.getType() == 0) {
            fullView.setVisibility(View.VISIBLE);
            cpView.setVisibility(View.INVISIBLE);
            pkView.setVisibility(View.INVISIBLE);
            turntableView.setVisibility(View.INVISIBLE);
            redPackageView.setVisibility(View.INVISIBLE);


            tipView.setText(Html.fromHtml(mContext.getString(R.string.room_egg_tip, currentBean.getName())));
            giftImageView.setVisibility(View.GONE);
        } else if (1 == currentBean.getType()) {
            fullView.setVisibility(View.VISIBLE);
            cpView.setVisibility(View.INVISIBLE);
            pkView.setVisibility(View.INVISIBLE);
            turntableView.setVisibility(View.INVISIBLE);
            redPackageView.setVisibility(View.INVISIBLE);

            tipView.setText(Html.fromHtml(mContext.getString(R.string.get_gift, currentBean.getName(), currentBean.getGiftName())));
            giftImageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(mContext.getApplicationContext(), currentBean.getGiftUrl(), giftImageView);
        } else if (2 == currentBean.getType()) {
            fullView.setVisibility(View.VISIBLE);
            cpView.setVisibility(View.INVISIBLE);
            pkView.setVisibility(View.INVISIBLE);

            giftImageView.setVisibility(View.VISIBLE);

            redPackageView.setVisibility(View.INVISIBLE);
            turntableView.setVisibility(View.INVISIBLE);


            tipView.setText(Html.fromHtml(mContext.getString(R.string.get_gift, currentBean.getName(), currentBean.getGiftName())));
            ImageLoadUtils.loadImageFit(mContext.getApplicationContext(), currentBean.getGiftUrl(), giftImageView);
        } else if (3 == currentBean.getType()) {
            fullView.setVisibility(View.VISIBLE);
            cpView.setVisibility(View.INVISIBLE);
            pkView.setVisibility(View.INVISIBLE);
            giftImageView.setVisibility(View.VISIBLE);
            turntableView.setVisibility(View.INVISIBLE);
            redPackageView.setVisibility(View.INVISIBLE);

            tipView.setText(Html.fromHtml(mContext.getString(R.string.get_gift, currentBean.getName(), currentBean.getGiftName())));
            ImageLoadUtils.loadImageFit(mContext.getApplicationContext(), currentBean.getGiftUrl(), giftImageView);
        } else if (4 == currentBean.getType()) {
            fullView.setVisibility(View.INVISIBLE);
            cpView.setVisibility(View.VISIBLE);

            // Levels 0 and 1 share the first background, 2 to 5 map one to one, and anything else,
            // including negative or above 5, uses the sixth.
            int level = currentBean.getLevel();
            switch (level) {
                case 0:
                case 1: {
                    cpView.setBackgroundResource(R.drawable.icon_cp_banner_1);
                    break;
                }
                case 2: {
                    cpView.setBackgroundResource(R.drawable.icon_cp_banner_2);
                    break;
                }
                case 3: {
                    cpView.setBackgroundResource(R.drawable.icon_cp_banner_3);
                    break;
                }
                case 4: {
                    cpView.setBackgroundResource(R.drawable.icon_cp_banner_4);
                    break;
                }
                case 5: {
                    cpView.setBackgroundResource(R.drawable.icon_cp_banner_5);
                    break;
                }
                default:
                    cpView.setBackgroundResource(R.drawable.icon_cp_banner_6);
                    break;
            }
            pkView.setVisibility(View.INVISIBLE);
            turntableView.setVisibility(View.INVISIBLE);
            redPackageView.setVisibility(View.INVISIBLE);

            // The cast needs the layout to place cpTextView inside a RelativeLayout. With both CP
            // avatars and the keepsake hidden, the text starts 90dp from the start edge.
            RelativeLayout.LayoutParams cpLayoutParams = (RelativeLayout.LayoutParams) cpTextView.getLayoutParams();
            cpLeftAvatarView.setVisibility(View.GONE);
            cpRightAvatarView.setVisibility(View.GONE);
            keepsakeView.setVisibility(View.GONE);
            int cpLeftMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(90.0F);
            cpLayoutParams.setMarginStart(cpLeftMargin);
            String myName = currentBean.getName();
            String taName = currentBean.getTaName();

            // Names longer than 14 characters are cut to 14 and get "..." appended. A 20-character
            // name becomes 14 characters plus the dots, 17 in all.
            if (myName.length() > 14) {
                myName = myName.substring(0, 14) + "...";
            }
            if (taName.length() > 14) {
                taName = taName.substring(0, 14) + "...";
            }
            cpTextView.setText(Html.fromHtml(mContext.getString(R.string.banner_cp_up_mic, myName, taName)));
        } else if (5 == currentBean.getType()) {

            fullView.setVisibility(View.INVISIBLE);
            cpView.setVisibility(View.INVISIBLE);
            pkView.setVisibility(View.VISIBLE);
            turntableView.setVisibility(View.INVISIBLE);
            redPackageView.setVisibility(View.INVISIBLE);

            // These PK children are looked up on every PK event instead of being cached in
            // bindViews.
            ImageView pkAvatarImage = findViewById(R.id.pk_avatar);
            ImageView pkGiftImage = findViewById(R.id.pk_gift);
            TextView pkNickTextView = findViewById(R.id.tv_pk_nick);
            TextView pkGiftNumTextView = findViewById(R.id.pk_gift_num);

            ImageLoadUtils.loadImageFit(mContext.getApplicationContext(), currentBean.getHeaderUrl(), pkAvatarImage);
            ImageLoadUtils.loadImageFit(mContext.getApplicationContext(), currentBean.getGiftUrl(), pkGiftImage);

            pkNickTextView.setText(Html.fromHtml(mContext.getString(R.string.banner_pk, currentBean.getName())));
            pkGiftNumTextView.setText("x " + currentBean.getGiftNum());
        } else if (6 == currentBean.getType()) {
            fullView.setVisibility(View.INVISIBLE);
            cpView.setVisibility(View.INVISIBLE);
            pkView.setVisibility(View.INVISIBLE);

            turntableView.setVisibility(View.VISIBLE);
            redPackageView.setVisibility(View.INVISIBLE);

            // Only right-to-left layouts swap the turntable background. Nothing resets it
            // afterwards, so the image set here remains for later turntable events.
            if (ConfigUtil.Companion.isRtl()) {
                turntableBgView.setImageResource(R.drawable.turntable_pic_banner_ar);
            }
            ImageView tbAvatar = findViewById(R.id.tb_avatar);
            ImageLoadUtils.loadImageFit(mContext.getApplicationContext(), currentBean.getHeaderUrl(), tbAvatar);
            tbNickView.setText(Html.fromHtml(mContext.getString(R.string.turntable_win_tip2, currentBean.getName(), currentBean.getGold() + "")));
        } else if (7 == currentBean.getType() || 8 == currentBean.getType()) {
            fullView.setVisibility(View.INVISIBLE);
            cpView.setVisibility(View.INVISIBLE);
            pkView.setVisibility(View.INVISIBLE);
            turntableView.setVisibility(View.INVISIBLE);

            redPackageView.setVisibility(View.VISIBLE);
            // Type 7 and type 8 use the same layout but get different background, glow and icon
            // images and a different package label in the tip.
            if (7 == currentBean.getType()) {
                redBannerBgView.setImageResource(R.drawable.shape_red_banner_bg);
                redFloatBgView.setImageResource(R.drawable.putong_hongbao_guang);
                redPackageIconView.setImageResource(R.drawable.common_red_package);
                redPackageTipsView.setText(Html.fromHtml(mContext.getString(R.string.red_pakcage_banner_tips, currentBean.getName(), mContext.getString(R.string.putong_red_package))));
            } else {
                redBannerBgView.setImageResource(R.drawable.gaoji_red_package_banner_bg);
                redFloatBgView.setImageResource(R.drawable.gaoji_hongbao_guang);
                redPackageIconView.setImageResource(R.drawable.senior_red_pakcage);
                redPackageTipsView.setText(Html.fromHtml(mContext.getString(R.string.red_pakcage_banner_tips, currentBean.getName(), mContext.getString(R.string.gaoji_red_package))));
            }
        }


        // The "go" hint appears only on the generic layouts (types 0 to 3) and only when the user
        // is not already in the event's room, matching the condition the other click listeners
        // use.
        if (currentBean.getType() < 4 && (AvRoomDataManager.get().mServiceRoominfo == null || currentBean.getRoomUid() != AvRoomDataManager.get().mServiceRoominfo.getUid())) {
            goView.setVisibility(View.VISIBLE);
        } else {
            goView.setVisibility(View.INVISIBLE);
        }

        // Unspecified specs measure the root at its natural width regardless of the parent, so the
        // slide can carry the whole banner off-screen.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rootView.measure(w, h);
        float toXDelta = rootView.getMeasuredWidth();

        if (ConfigUtil.Companion.isRtl()) {
            // Right-to-left slides from fully hidden at the left (minus the banner width) to the
            // right screen edge; left-to-right runs the other way, from the right edge to minus
            // the banner width.
            scaleAnimation = new TranslateAnimation(-toXDelta, ScreenUtil.getDisplayWidth(), 0, 0);
        } else {
            scaleAnimation = new TranslateAnimation(ScreenUtil.getDisplayWidth(), -toXDelta, 0, 0);
        }
        // Eight seconds in total. Left-to-right gives 800 ms to the fast entry, 5600 ms to the
        // slow crawl and 1600 ms to the exit; right-to-left uses 640 ms for the entry.
        scaleAnimation.setDuration(8000);

        tipView.setSelected(false);
        tbNickView.setSelected(false);
        // fast slide in, slow pass (marquee selected), fast slide out
        scaleAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Three linear pieces that join end to end. In right-to-left: 0.08 × 4.71 =
                // 0.3768, then 0.3768 + 0.1 × 0.72 = 0.4488 at input 0.8, then 0.4488 + 3.65 × 0.2
                // = 1.1788 at the end.
                if (ConfigUtil.Companion.isRtl()) {
                    if (input < 0.08f) {
                        return 4.71f * input;
                    } else if (input < 0.8f) {
                        // The turntable layout scrolls its own nickname text; every other type
                        // uses the shared tip text. This is set on each frame of the middle phase,
                        // not once.
                        if (6 == currentBean.getType()) {
                            tbNickView.setSelected(true);
                        } else {
                            tipView.setSelected(true);
                        }

                        return 0.3768f + 0.1f * (input - 0.08f);
                    } else {
                        return 0.4488f + 3.65f * (input - 0.8f);
                    }
                }
                // Left-to-right uses the same pieces with a longer entry: 0.1 × 4.71 = 0.471,
                // 0.471 + 0.07 = 0.541 at input 0.8, and 0.541 + 0.73 = 1.271 at input 1. The
                // final value is above 1, so the banner travels past the far end point of the
                // translation.
                if (input < 0.1f) {
                    return 4.71f * input;
                } else if (input < 0.8f) {
                    if (6 == currentBean.getType()) {
                        tbNickView.setSelected(true);
                    } else {
                        tipView.setSelected(true);
                    }

                    return 0.47100002f + 0.1f * (input - 0.1f);
                } else {
                    return 0.541f + 3.65f * (input - 0.8f);
                }
            }
        });
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The root stays hidden between banners and appears only once the slide begins.
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.setVisibility(View.INVISIBLE);
                // The flag is cleared before playNext is called, otherwise playNext would see a
                // running banner and the queue would stall.
                isAnim = false;
                playNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(scaleAnimation);
    }


    /**
     * The slide for the current banner; showBanner replaces it with a new one and cancelAnim
     * clears it.
     */
    TranslateAnimation scaleAnimation = null;


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnim();
    }

    /**
     * Events are queued and played only when AppConfig.isAllowedUser() returns false; otherwise
     * the event is dropped without being queued.
     */
    public void setFullBannerBean(FullBannerBean currentBean) {
        if (!AppConfig.isAllowedUser()) {
            queens.add(currentBean);
            playNext();
        }
    }

    /**
     * The two-argument constructor delegates here, so inflation and view binding happen once for
     * either construction path.
     */
    public FullBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

}
