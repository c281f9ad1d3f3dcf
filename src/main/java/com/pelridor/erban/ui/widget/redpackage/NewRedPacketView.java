/*
 * Runs a timed rain of tappable red packets over the screen. startRain shows a countdown panel
 * driven by a 3.2 s CountDownTimer. When that finishes it sets isStart, starts the spawn loop in
 * startAnimation, and starts a 10.2 s rain timer that updates the title each second. The spawn
 * runnable reposts itself every mDelay ms on a static Handler while isStart is true, adding a
 * PacketView that falls across the screen and is removed when its animator ends. Each tap raises
 * num, shown as two digit images, and notifies onCallBack. The rain timer's finish or onDestroy
 * stops spawning and clears the packets.
 */
package com.pelridor.erban.ui.widget.redpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.Random;

public class NewRedPacketView extends RelativeLayout {

    private Context context;
    private FrameLayout fl_view;
    private LinearLayout llTime, llCombo;
    private TextView tvTitle,tvTime;
    private ImageView ivFirst, ivSecond;
    /**
     * Taps counted during the current rain, reset to 0 by startRain and when the rain timer
     * finishes; click splits it into a tens and a units image.
     */
    int num = 0;
    private CountDownTimer countDownTimer;
    private CountDownTimer rainCountDownTimer;
    // 屏幕宽高
    private int[] mSize;
    /**
     * Time one packet takes to travel its whole fall path.
     */
    private int mDuration = 4000;//4s
    private int mDelay = 250;//红包出现间隔时间 250ms
    private static final int mInitY = 72;//初始的y坐标
    /**
     * Static, so the spawn loops of every instance post to this one Handler.
     */
    private static Handler mHandler = new Handler();
    /**
     * Gates the spawn runnable: once false, its next run returns without reposting, which ends the
     * loop.
     */
    private boolean isStart = false;
    public OnCallBack onCallBack;

    public NewRedPacketView(Context context) {
        super(context);
        init(context);
    }

    public NewRedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewRedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 获取X轴的范围
     * PS：为了去除边缘，-50dp
     */
    private float getInitialX() {
        // Example: a 1080 px screen at density 3 gives 1080 - 150 = 930, so the left edge lands in
        // 0..929 px. Random.nextInt throws if this bound is zero or negative.
        int initialX = (int) (mSize[0] - ScreenUtil.dpToPixel(50));
        return new Random().nextInt(initialX);
    }

    /**
     * 初始化，获取布局内容及位置等等
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_redpacket_rain, this, true);
        //获取宽高
        mSize = new int[]{ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)};//宽/高

        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llCombo = findViewById(R.id.ll_combo);
        tvTime = findViewById(R.id.tv_time);
        tvTitle = findViewById(com.lions.mobile.R.id.tv_title);
        ivFirst = findViewById(R.id.iv_first);
        ivSecond = findViewById(R.id.iv_second);

        fl_view = findViewById(R.id.fl_view);

        initView();
    }

    private void initView() {
        // The falling area stays hidden until the countdown ends.
        fl_view.setVisibility(GONE);
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Spawns one packet per run and reposts itself, so packets keep appearing until isStart
        // turns false.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isStart) {
                    return;
                }
                final PacketView redPacketView = new PacketView(context);
                redPacketView.setAmount(ScreenUtil.getRandomFloat(50));
                fl_view.addView(redPacketView);
                ///设置起始点位置
                redPacketView.setX(getInitialX());
                // Both branches draw a new random X, so the value set just above is replaced by
                // this later draw.
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    redPacketView.setX(getInitialX());
                } else {
                    redPacketView.setX(getInitialX());
                }

                // The path runs from 72 dp above the top to 72 dp below the bottom, so a 72 dp
                // tall packet starts and ends off screen. Example: a 1920 px tall screen at
                // density 3 gives -216 to 2136.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(redPacketView, "translationY",
                        new float[]{-ScreenUtil.dpToPixel(mInitY), mSize[1] + ScreenUtil.dpToPixel(mInitY)});

                Log.d("tys", "run:x " + getInitialX());
                //设置动画时长为duration
                animator.setDuration(mDuration);

                redPacketView.setGiftRainListener(new PacketView.GiftRainListener() {
                    @Override
                    public void click() {
                        // Example: num goes from 26 to 27, tens is 2, so ivFirst shows the 2 image
                        // and ivSecond shows 27 - 20 = 7.
                        llCombo.setVisibility(VISIBLE);
                        scaleIn(llCombo);
                        ObjectAnimator.ofFloat(llCombo, "scaleX", 1, 1.2f).setDuration(500).start();
                        ObjectAnimator.ofFloat(llCombo, "scaleY", 1, 1.2f).setDuration(500).start();
                        num += 1;
                        int tens = num / 10;
                        ivFirst.setImageResource(comboIcon(tens));
                        ivSecond.setImageResource(comboIcon(num - (tens * 10)));
                        scaleOut(llCombo);
                        if (onCallBack != null) {
                            onCallBack.onClick();
                        }
                    }
                });

                //当启动动画结束后，移除该view，节省内存
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        redPacketView.isClicked();
                        // Clearing the listener means the removed view can no longer call back
                        // into this widget.
                        redPacketView.setGiftRainListener(null);
                        fl_view.removeView(redPacketView);
                    }
                });
                animator.start();
                // At 250 ms per run, about 40 packets spawn over the 10 s rain.
                mHandler.postDelayed(this, mDelay);
            }
        };
        // The first packet appears mDelay ms after the countdown ends.
        mHandler.postDelayed(runnable, mDelay);
    }

    /**
     * Stops spawning and both timers and clears the packets. Runnables already posted are not
     * removed, but they see isStart false and stop. onEnd is not called from here.
     */
    public void onDestroy() {
        isStart = false;
        cancelTimers();
        fl_view.removeAllViews();
        fl_view.setVisibility(GONE);
    }

    /**
     * Each timer is nulled after cancel so later calls skip it and startRain can create new ones.
     */
    private void cancelTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (rainCountDownTimer != null) {
            rainCountDownTimer.cancel();
            rainCountDownTimer = null;
        }
    }

    public void scaleIn(View view) {
        ObjectAnimator.ofFloat(view, "scaleX", 1, 1.2f).setDuration(500).start();
        ObjectAnimator.ofFloat(view, "scaleY", 1, 1.2f).setDuration(500).start();
    }

    public void scaleOut(View view) {
        ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1).setDuration(500).start();
        ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1).setDuration(500).start();
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }
    /**
     * Calling again restarts the sequence: it clears isStart and num, cancels both timers and
     * builds new ones.
     */
    public void startRain() {
        setVisibility(VISIBLE);
        llTime.setVisibility(VISIBLE);
        isStart = false;
        num = 0;
        cancelTimers();
        // The extra 200 ms makes the first tick read 10 s rather than 9 s after integer division
        // by 1000.
        rainCountDownTimer = new CountDownTimer(10200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTitle.setText(context.getString(R.string.boss_time)+" "+  millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                isStart = false;
                fl_view.removeAllViews();
                fl_view.setVisibility(GONE);
                llCombo.setVisibility(GONE);
                tvTitle.setVisibility(GONE);
                num=0;
                tvTime.setText("");
                // Nulled after finishing so a later cancelTimers call skips it.
                rainCountDownTimer.cancel();
                rainCountDownTimer = null;
                if (onCallBack != null) {
                    onCallBack.onEnd();
                }
            }
        };
        // 3200 ms at 1000 ms ticks shows 3, 2, 1 through integer division.
        countDownTimer = new CountDownTimer(3200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText(String.valueOf(millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                llTime.setVisibility(GONE);
                tvTitle.setVisibility(VISIBLE);
                fl_view.setVisibility(VISIBLE);
                isStart = true;
                startAnimation();
                countDownTimer.cancel();
                countDownTimer = null;
                // The rain timer built above starts only here, after the countdown has finished.
                rainCountDownTimer.start();
            }
        };
        countDownTimer.start();
    }

    /**
     * Maps 1..9 to their digit images; any other value, including 0 and anything above 9, falls
     * through to the zero image.
     */
    public int comboIcon(int num) {
        switch (num) {
            case 1:
                return R.drawable.ic_combo_1;
            case 2:
                return R.drawable.ic_combo_2;
            case 3:
                return R.drawable.ic_combo_3;
            case 4:
                return R.drawable.ic_combo_4;
            case 5:
                return R.drawable.ic_combo_5;
            case 6:
                return R.drawable.ic_combo_6;
            case 7:
                return R.drawable.ic_combo_7;
            case 8:
                return R.drawable.ic_combo_8;
            case 9:
                return R.drawable.ic_combo_9;
        }
        return R.drawable.ic_combo_0;
    }

    /**
     * onClick fires once per tapped packet; onEnd fires only when the rain timer finishes.
     */
    public interface OnCallBack {
        void onEnd();
        void onClick();
    }
}
