/*
 * Hosts the packet rain screen and runs it in two timed phases. startRain first runs a 3.2 s
 * countdown in tvTime. It then reveals fl_view, starts RedPacketViewHelper's rain inside it and
 * runs a 10.2 s timer that shows the remaining seconds in tvTitle. When that ends the rain is
 * stopped, the views are hidden, the combo count is reset and onEnd is called. Taps reported by
 * the helper's click callback raise the combo count, shown as two digit images, and are forwarded
 * as onClick.
 */
package com.pelridor.erban.ui.widget.redpackage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.erban.R;

public class RedPacketView extends RelativeLayout {
    private Context context;
    RedPacketViewHelper mRedPacketViewHelper;
    public OnCallBack onCallBack;

    private TextView tvTime,tvTitle;
    private LinearLayout llTime,llCombo;
    private ImageView ivFirst,ivSecond;
    private FrameLayout fl_view;
    /**
     * Taps in the current rain, shown as tens and units through comboIcon. Because comboIcon maps
     * only 0–9, 123 taps display as ic_combo_0 followed by 3.
     */
    int num=0;
    public RedPacketView(Context context) {
        super(context);
        init(context);
    }
    private CountDownTimer countDownTimer,countDownTimer1;
    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_redpacket_rain, this, true);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llCombo = (LinearLayout) findViewById(R.id.ll_combo);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = findViewById(com.lions.mobile.R.id.tv_title);
        ivFirst =  findViewById(R.id.iv_first);
        ivSecond =  findViewById(R.id.iv_second);
        fl_view = findViewById(R.id.fl_view);
        initView();
    }

    private void initView() {
        // The helper starts in the stopped state, and fl_view stays hidden until the first
        // countdown finishes.
        mRedPacketViewHelper = new RedPacketViewHelper(context);
        mRedPacketViewHelper.endGiftRain();
        fl_view.setVisibility(GONE);
    }

    /**
     * Cancelling both timers first keeps a pending onFinish from restarting the rain after the
     * host is torn down.
     */
    public void onDestroy() {
        cancelTimers();
        if (mRedPacketViewHelper != null) {
            mRedPacketViewHelper.endGiftRain();
        }
        fl_view.setVisibility(GONE);
    }

    /**
     * Fields are nulled so a later startRain or onDestroy does not cancel a timer twice.
     */
    private void cancelTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
            countDownTimer1 = null;
        }
    }

    public   void scaleIn(final View v){
        ObjectAnimator animatorX =  ObjectAnimator.ofFloat(v, "scaleX", 1f,1.2f);
        animatorX.setDuration(500);
        animatorX.start();

        ObjectAnimator animatorY =  ObjectAnimator.ofFloat(v, "scaleY", 1f,1.2f);
        animatorY.setDuration(500);
        animatorY.start();
    }

    public   void scaleOut(final View v){
        ObjectAnimator animatorX =  ObjectAnimator.ofFloat(v, "scaleX", 1.2f,1f);
        animatorX.setDuration(500);
        animatorX.start();

        ObjectAnimator animatorY =  ObjectAnimator.ofFloat(v, "scaleY", 1.2f,1f);
        animatorY.setDuration(500);
        animatorY.start();
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public void startRain() {
        setVisibility(VISIBLE);
        llTime.setVisibility(VISIBLE);
        // Restarting cancels any running countdown, so two sets of timers never update the same
        // views.
        cancelTimers();

        // The extra 200 ms makes the immediate first tick read 10s: 10200 / 1000 = 10.
        countDownTimer1 = new CountDownTimer(10200, 1000) {

            public void onTick(long millisUntilFinished) {
                tvTitle.setText(context.getString(R.string.boss_time)+" "+millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                if (mRedPacketViewHelper != null) {
                    mRedPacketViewHelper.endGiftRain();
                }
                fl_view.setVisibility(GONE);
                llCombo.setVisibility(GONE);
                tvTitle.setVisibility(GONE);
                num=0;
                tvTime.setText("");
                countDownTimer1.cancel();
                countDownTimer1=null;

                if (onCallBack != null) {
                    onCallBack.onEnd();
                }
            }
        };

        // The first tick fires at once with 3200 ms left and shows 3, then roughly 2 and 1.
        countDownTimer = new CountDownTimer(3200, 1000) {

            public void onTick(long millisUntilFinished) {
                tvTime.setText(String.valueOf(millisUntilFinished / 1000 + "" ));
            }

            public void onFinish() {
                llTime.setVisibility(GONE);
                tvTitle.setVisibility(VISIBLE);
                fl_view.setVisibility(VISIBLE);
                if (mRedPacketViewHelper != null) {
                    mRedPacketViewHelper.giftRain(fl_view);
                }

                countDownTimer.cancel();
                countDownTimer=null;
                // The rain timer starts only after the pre-countdown finishes and the rain is
                // visible.
                countDownTimer1.start();
            }
        };

        countDownTimer.start();
        if (mRedPacketViewHelper != null) {
            // Replaced on each startRain; only click does anything, and the combo display depends
            // on it.
            mRedPacketViewHelper.setGiftRainListener(new RedPacketViewHelper.GiftRainListener() {

                @Override
                public void startRain() {

                }

                @Override
                public void click() {
                    llCombo.setVisibility(VISIBLE);
                    scaleIn(llCombo);
                    ObjectAnimator animatorX =  ObjectAnimator.ofFloat(llCombo, "scaleX", 1f,1.2f);
                    animatorX.setDuration(500);
                    animatorX.start();

                    ObjectAnimator animatorY =  ObjectAnimator.ofFloat(llCombo, "scaleY", 1f,1.2f);
                    animatorY.setDuration(500);
                    animatorY.start();
                    num++;
                    // Splits the count into digits, for example 27 gives first 2 and second 7.
                    int first =num/10;
                    int second =num-first*10;
                    ivFirst.setImageResource(comboIcon(first));
                    ivSecond.setImageResource(comboIcon(second));
                    scaleOut(llCombo);
                    if (onCallBack != null) {
                        onCallBack.onClick();
                    }
                }

                @Override
                public void endRain() {

                }
            });
        }
    }

    /**
     * Maps a single digit to its combo image; any value outside 1–9 falls back to the zero image.
     */
    public int comboIcon(int i) {
        int resId=R.drawable.ic_combo_0;
        switch (i){
            case 1:
                resId=R.drawable.ic_combo_1;
                break;
            case 2:
                resId=R.drawable.ic_combo_2;
                break;
            case 3:
                resId=R.drawable.ic_combo_3;
                break;
            case 4:
                resId=R.drawable.ic_combo_4;
                break;
            case 5:
                resId=R.drawable.ic_combo_5;
                break;
            case 6:
                resId=R.drawable.ic_combo_6;
                break;
            case 7:
                resId=R.drawable.ic_combo_7;
                break;
            case 8:
                resId=R.drawable.ic_combo_8;
                break;
            case 9:
                resId=R.drawable.ic_combo_9;
                break;
            case 0:
            default:
                break;
        }
       return resId;
    }

    public interface OnCallBack{
        void onClick();

        void onEnd();
    }

}
