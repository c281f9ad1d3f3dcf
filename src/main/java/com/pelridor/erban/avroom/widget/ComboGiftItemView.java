/*
 * Renders one combo-gift banner: the sender's avatar and nick, the recipient's nick, the gift
 * image, a background chosen by SVIP grade or CP level, an optional lucky-box badge and an "xN"
 * counter. The constructor inflates the layout into this view, binds the child fields through
 * ButterKnife and starts the slide-in right away; when the slide-in ends, the counter is revealed
 * and pulsed. The parent calls bindGiftInfo for the first gift of a combo and again for each later
 * hit of the same combo. Each bind stamps the info's start time and marks it LOADING, and the
 * parent uses that state to decide when to dismiss the banner.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.gift.ComboGiftVoInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class ComboGiftItemView extends FrameLayout {
    public static final String TAG = ComboGiftItemView.class.getSimpleName();

    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_send)
    TextView tv_send;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_gift)
    ImageView iv_gift;
    @BindView(R.id.iv_gift_combo_bg)
    ImageView iv_gift_combo_bg;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_gift_combo)
    MagicTextView tv_gift_combo;
    @BindView(R.id.iv_luck_box_lev)
    ImageView iv_luck_box_lev;


    /**
     * Returned by ButterKnife.bind; unbinding nulls the eight bound view fields, so none of them
     * can be used after onDetachedFromWindow.
     */
    private Unbinder unbinder;

    /**
     * Created by playInAnimation and kept so onDetachedFromWindow can detach its listener and
     * cancel it.
     */
    TranslateAnimation inAnimation;
    /**
     * The info from the last bindGiftInfo call, null until the first bind; the parent reads its
     * start time, animation state and combo id through getComboGiftVoInfo.
     */
    private ComboGiftVoInfo comboGiftVoInfo;
    /**
     * Counter value from the previous bind, compared with the new one so the shown "xN" only moves
     * upward; it starts at 0, so any positive first count is displayed.
     */
    private long lastComboCount = 0;

    public ComboGiftItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // ButterKnife binding below targets ComboGiftItemView itself and fills its annotated
        // fields.
        View view = LayoutInflater.from(context).inflate(R.layout.item_combo_gift_layout, this);
        unbinder = ButterKnife.bind(view);
        // Binding must happen before setup, because the slide-in's end callback touches
        // tv_gift_combo.
        setup();
    }

    private void setup() {
        playInAnimation();
    }

    public void pulseComboText() {
        // Scales the counter about its centre from 120% down to 80% on both axes; the interpolator
        // pulls back and then overshoots, and fillAfter holds the 80% size until the next pulse
        // restarts at 120%.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 0.8f, 1.2f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        scaleAnimation.setFillAfter(true);
        tv_gift_combo.startAnimation(scaleAnimation);
    }

    public void playInAnimation() {
        // A Chinese locale uses one slide-in resource and every other locale uses the _ar one;
        // both are cast to TranslateAnimation, so each resource's root must be a translate
        // animation or the cast throws.
        if (ConfigUtil.localeHelper.isChineseLocale()) {
            inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.anim_combo_gift_in);
        } else {
            inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.anim_combo_gift_in_ar);
        }

        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The counter is revealed only after the banner has finished sliding in, and then
                // it gets its first pulse.
                tv_gift_combo.setVisibility(VISIBLE);
                pulseComboText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(inAnimation);
    }

    public void bindGiftInfo(ComboGiftVoInfo comboGiftVoInfo) {
        // A null info leaves the view and its stored info unchanged.
        if (comboGiftVoInfo == null) {
            return;
        }
        // SVIP grade takes precedence over CP level, and each is clamped to 6, so grade 9 shows
        // the svip6 background; when both are 0 or below, the plain background is used.
        if (comboGiftVoInfo.getSvipGrade() > 0) {
            int svipGrade = comboGiftVoInfo.getSvipGrade() > 6 ? 6 : comboGiftVoInfo.getSvipGrade();
            switch (svipGrade) {
                case 1:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_svip1);
                    break;
                case 2:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_svip2);
                    break;
                case 3:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_svip3);
                    break;
                case 4:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_svip4);
                    break;
                case 5:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_svip5);
                    break;
                case 6:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_svip6);
                    break;
                default:
                    break;
            }
        } else if (comboGiftVoInfo.getCpLevel() > 0) {
            int cpLevel = comboGiftVoInfo.getCpLevel() > 6 ? 6 : comboGiftVoInfo.getCpLevel();
            switch (cpLevel) {
                case 1:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_cp_1);
                    break;
                case 2:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_cp_2);
                    break;
                case 3:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_cp_3);
                    break;
                case 4:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_cp_4);
                    break;
                case 5:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_cp_5);
                    break;
                case 6:
                    iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift_cp_6);
                    break;
                default:
                    break;
            }

        } else {
            iv_gift_combo_bg.setImageResource(R.drawable.bg_item_combogift);
        }

        // For a room-invisible sender, any pending Glide load into the avatar is cleared first, so
        // it cannot finish later and replace the hidden-user placeholder.
        if (comboGiftVoInfo.isRoomInvisible()) {
            tv_nick.setText(getContext().getResources().getString(R.string.hide_user));
            GlideApp.with(getContext())
                    .clear(iv_avatar);
            iv_avatar.setImageResource(R.drawable.room_hide_user_header);
        } else {
            tv_nick.setText(comboGiftVoInfo.getNick());
            ImageLoadUtils.loadImageSlimmed(getContext().getApplicationContext(), comboGiftVoInfo.getAvatar(), iv_avatar, true);
        }

        ImageLoadUtils.loadImageFit(getContext().getApplicationContext(), comboGiftVoInfo.getGiftUrl(), iv_gift);
        tv_send.setText(getContext().getResources().getString(R.string.send_to_ta));
        tv_content.setText(comboGiftVoInfo.getTargetNick());
        long comboCount = comboGiftVoInfo.getComboCount();
        // The badge is hidden first and shown only for the exact levels listed; a level of 30, for
        // example, stays hidden, and so does any non-positive level.
        if (comboGiftVoInfo.getBoxLev() > 0) {
            iv_luck_box_lev.setVisibility(GONE);
            switch (comboGiftVoInfo.getBoxLev()) {
                case 1000:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_1000);
                    break;
                case 500:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_500);
                    break;
                case 200:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_200);
                    break;
                case 100:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_100);
                    break;
                case 50:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_50);
                    break;
                case 20:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_20);
                    break;
                case 10:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_10);
                    break;
                case 5:
                    iv_luck_box_lev.setVisibility(VISIBLE);
                    iv_luck_box_lev.setImageResource(R.drawable.ic_luck_5);
                    break;
                default:
            }

        } else {
            iv_luck_box_lev.setVisibility(GONE);
        }
        // The counter changes only when the frequency count is positive. With a current number of
        // 1 it shows the total combo count; otherwise it shows the frequency count. In both cases
        // the text changes only if the new value is greater than lastComboCount, yet
        // lastComboCount always takes the new value. For example, with last 5 and new 3, the text
        // stays x5 but the next comparison is made against 3.
        if (comboGiftVoInfo.getComboFrequencyCount() > 0) {
            if (comboGiftVoInfo.getCurrentNum() == 1) {
                if (comboCount > lastComboCount) {
                    tv_gift_combo.setText("x" + comboCount);
                }
                lastComboCount = comboGiftVoInfo.getComboCount();
            } else {
                if (comboGiftVoInfo.getComboFrequencyCount() > lastComboCount) {
                    tv_gift_combo.setText("x" + comboGiftVoInfo.getComboFrequencyCount());
                }
                lastComboCount = comboGiftVoInfo.getComboFrequencyCount();
            }

        }

        // Stamping the start time and resetting to LOADING on every bind restarts the parent's
        // one-second dismissal timer, so each further combo hit keeps the banner on screen.
        this.comboGiftVoInfo = comboGiftVoInfo;
        comboGiftVoInfo.setStartTime(System.currentTimeMillis());
        this.comboGiftVoInfo.setGiftAnim(ComboGiftVoInfo.GiftAnim.LOADING);
        // Every bind, including a rebind for the same combo, bumps the counter with a pulse.
        pulseComboText();
    }

    public ComboGiftVoInfo getComboGiftVoInfo() {
        return comboGiftVoInfo;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is detached before cancelling so the end callback cannot run pulseComboText
        // on fields that unbind is about to null.
        inAnimation.setAnimationListener(null);
        inAnimation.cancel();
        inAnimation = null;
        // After unbind the bound views are null, so bindGiftInfo and pulseComboText must not be
        // called on a detached banner.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
