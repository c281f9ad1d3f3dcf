/*
 * Small floating view for a room PK. In type 1 it shows a waiting tip; otherwise it shows the red
 * and blue scores plus a countdown to the PK end time. Data arrives through bindPkData directly or
 * through RoomPkData events on the main thread. Events are received only while the view is
 * attached, since it registers with EventBus on attach and unregisters on detach. The countdown is
 * a self-reposting handler message with what 1; each second it recomputes the remaining time from
 * the stored pkData and stops once the end time has passed.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomPkView extends RelativeLayout {
    private RelativeLayout pkLayout;
    private LinearLayout scoreLayout;
    private TextView redScoreText;
    private TextView blueScoreText;
    private Context context;
    private ShapeTextView tipText;
    /**
     * Latest data, shared between bindPkData and the countdown handler, which reads its end time
     * on every tick.
     */
    private RoomPkData pkData;

    public RoomPkView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_pk_small_view, this, true);
        pkLayout = findViewById(R.id.rl_pk);
        scoreLayout = findViewById(R.id.ll_score);
        redScoreText = findViewById(R.id.tv_red);
        blueScoreText = findViewById(R.id.tv_blue);
        tipText = findViewById(R.id.stv_tip);
    }

    public void bindPkData(RoomPkData pkData) {
        this.pkData = pkData;
        // Type 1 cancels any running countdown, so a tick cannot overwrite the waiting text.
        if (pkData.getType() == 1) {
            if (countdownHandler != null) {
                countdownHandler.removeCallbacksAndMessages(null);
            }
            pkLayout.setBackgroundResource(R.drawable.ic_pk_more_logo);
            scoreLayout.setVisibility(View.GONE);
            tipText.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(25f)).setSolidColor(0xcc489eff).intoBackground();
            tipText.setText(context.getString(R.string.pk_wait));
            tipText.setVisibility(VISIBLE);
        } else {
            pkLayout.setBackgroundResource(R.drawable.ic_pk_float_logo);
            tipText.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(25f)).setSolidColor(0xcc000000).intoBackground();
            if (countdownHandler != null) {
                // Sends the first tick at once instead of after a second, so the tip shows the
                // remaining time as soon as data is bound.
                Message message = countdownHandler.obtainMessage(1);
                countdownHandler.sendMessage(message);
            }
            scoreLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(VISIBLE);
            redScoreText.setText(StringUtils2.formatCount(pkData.getRedScore()));
            blueScoreText.setText(StringUtils2.formatCount(pkData.getBlueScore()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RoomPkData pkData) {
        bindPkData(pkData);
    }

    /**
     * Created by a field initializer, so it exists before the constructor body runs. It is bound
     * to the looper of the thread that builds the view.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && pkData != null) {
                // For example, an end time 65000 ms ahead gives remainTime 65000, which is
                // formatted and shown, and the next tick is queued 1000 ms later. Once the value
                // is negative, the tip hides and all pending messages are dropped.
                long remainTime = pkData.getPkEndTime() - System.currentTimeMillis();
                if (remainTime >= 0) {
                    tipText.setVisibility(VISIBLE);
                    tipText.setText(TimeUtils.formatMinuteSecond(remainTime));
                    Message message = this.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    tipText.setVisibility(GONE);
                    if (countdownHandler != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Restarts the countdown on reattach. Any queued tick is cleared first, so only one chain
        // of what-1 messages runs.
        if (pkData != null && pkData.getType() != 1 && countdownHandler != null) {
            countdownHandler.removeMessages(1);
            countdownHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dropping all messages on detach stops ticks from updating a view that is no longer
        // attached.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
