/*
 * A banner that shows a room invitation received as an Op.GetMuster event on EventBus. It listens
 * only while attached to a window. Each event fills in the avatar, nickname and gender icon,
 * slides the banner in and starts a five-second countdown in the count label. When the countdown
 * ends, the banner slides out and hides itself. Tapping while an invitation is held opens that
 * room through AVRoomActivity.start, stops the countdown and hides the banner.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.im.custom.bean.MusterInfo;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomMusterView extends LinearLayout {

    private ImageView avatarView;
    private TextView nickView;
    private TextView countView;
    private ImageView genderView;

    private CountDownTimer countDownTimer;
    private MusterInfo musterInfo;
    private Context context;

    public RoomMusterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMusterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_muster_view, this, true);
        bindViews();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // musterInfo stays null until the first event, so taps before then do nothing.
                // After an event it keeps the last invitation, even once the banner has hidden
                // itself.
                if (musterInfo != null) {
                    AVRoomActivity.start(getContext(), musterInfo.getRoomUid(), 1, false);
                    // Cancelling here stops a later onFinish from replaying the out animation on a
                    // banner that the click has already hidden.
                    if (null != countDownTimer) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    setVisibility(GONE);
                }
            }
        });
    }

    private void bindViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nickView = findViewById(R.id.tv_nick);
        countView = findViewById(R.id.tv_count);
        genderView = findViewById(R.id.user_gender);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.GetMuster muster) {
        musterInfo = muster.getMusterInfo();
        ImageLoadUtils.loadImageFit(getContext(), musterInfo.getAvatar(), avatarView);
        nickView.setText(musterInfo.getNick());
        // Only gender value 1 gets the man icon; every other value, including 0, gets the women
        // icon.
        if (1 == musterInfo.getGender()) {
            genderView.setImageResource(R.drawable.icon_man);
        } else {
            genderView.setImageResource(R.drawable.icon_women);
        }
        setVisibility(VISIBLE);
        Animation showPlaneAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
        startAnimation(showPlaneAnimation);
        // A new event while the banner is up cancels the old timer, so the five seconds start
        // again instead of two timers racing to hide the view.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timer runs for 5000 ms and ticks every 1000 ms. Integer division shows whole
        // seconds, so 4999 ms left is shown as "4s".
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countView.setText(getContext().getString(R.string.join_zhaoji, millisUntilFinished / 1000 + "s"));
            }

            @Override
            public void onFinish() {
                Animation hiddenPlaneAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
                startAnimation(hiddenPlaneAnimation);

                // The view is hidden only 500 ms later, so the out animation is seen before the
                // view goes GONE.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                }, 500);

                // Clearing the field tells the click handler and the next event that no countdown
                // is active.
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, and the isRegistered checks stop EventBus from
        // failing on a second register or unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
