/*
 * Shows red packets from a queue one at a time and counts down to when each can be opened and when
 * it ends. setPackets cancels any running timer, drops packets the current user has already
 * claimed, fills pendingPackets and calls showNext. showNext takes the head of the queue into
 * currentPacket and starts a CountDownTimer. Each tick moves the packet's own nowTime forward and
 * redraws the view; when the timer finishes, showNext moves on, and an empty queue hides the view.
 * A tap reaches the listener only after nowTime has reached drawTime.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.RedPackageAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomRedPackageView extends RelativeLayout {

    private CircleImageView avatarView;
    private ImageView backgroundView;
    private TextView timeView;

    private CountDownTimer countDownTimer;
    private Context context;

    private RedPackageAdapter.OnRedPacketClickListener listener;
    private List<RedPacketParam> pendingPackets = new CopyOnWriteArrayList<>();
    private RedPacketParam currentPacket = null;

    private AVRoomActivity activity;
    public RoomRedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private SVGAImageView svgaView;
    private TextView countView;

    private void init(Context context) {
        this.context = context;
        // The view can be used only inside AVRoomActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (AVRoomActivity) context;
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_red_package, this, true);
        avatarView = findViewById(R.id.red_avatar);
        backgroundView = findViewById(R.id.iv_red_package_bg);
        timeView = findViewById(R.id.tv_red_time);
        svgaView = findViewById(R.id.svg_red);
        countView = findViewById(R.id.tv_red_count);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPacket != null && listener != null) {
                    // Opening depends on the packet's locally advanced nowTime, not the device
                    // clock. Before drawTime the user sees a toast instead.
                    if (currentPacket.getNowTime() >= currentPacket.getDrawTime()) {
                        listener.onRedPacketClick(currentPacket);
                    } else {
                        ToastUtils.showText(context.getString(R.string.no_open_red_package));
                    }
                }
            }
        });
    }

    private void showPacket(RedPacketParam redPacketParam) {
        currentPacket = redPacketParam;
        startCountdown();
    }

    private void updateCountdown() {
        if (currentPacket != null) {
            // Time moves by adding 1000 ms to the packet's nowTime on every tick. For example,
            // nowTime 10_000 and drawTime 13_000 reach the openable state after three ticks.
            currentPacket.setNowTime(currentPacket.getNowTime() + 1000L);
            backgroundView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, currentPacket.getAvatar(), avatarView);
            if (currentPacket.getType() == 2) {
                backgroundView.setImageResource(R.drawable.senior_red_pakcage);
            } else {
                backgroundView.setImageResource(R.drawable.common_red_package);
            }
            // The badge counts the packet on screen as well as the queued ones. With 2 packets
            // pending it shows "3"; with none pending it is hidden.
            if(pendingPackets.size() > 0 ) {
                countView.setVisibility(View.VISIBLE);
                countView.setText((pendingPackets.size() + 1) + "");
            }else{
                countView.setVisibility(View.GONE);
            }
            // Once openable, the background, avatar and badge are hidden and the local animation
            // plays. The label then counts down to endTime instead of drawTime.
            if (currentPacket.getNowTime() >= currentPacket.getDrawTime()) {
                countView.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                // This runs every second, so the animation is started only if it is not already
                // playing. That keeps it from restarting on each tick.
                if(!svgaView.isAnimating()) {
                    svgaView.setVisibility(View.VISIBLE);
                    svgaView.setLoops(-1);
                    SVGUtil.playLocalSvg("room/kaiqiang.svga", context, svgaView);
                }
                avatarView.setVisibility(View.GONE);
                // In right-to-left locales the unit comes before the number. Integer division
                // truncates: endTime 60_000 and nowTime 45_500 show 14.
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    timeView.setText("s" + (currentPacket.getEndTime() - currentPacket.getNowTime()) / 1000);
                }else{
                    timeView.setText((currentPacket.getEndTime() - currentPacket.getNowTime()) / 1000 + "s");
                }

            } else {
                // Before drawTime any running animation is stopped and hidden, which resets the
                // view when a new packet replaces an opened one.
                svgaView.setVisibility(View.GONE);
                svgaView.stopAnimation();
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    timeView.setText( "s" + (currentPacket.getDrawTime() - currentPacket.getNowTime()) / (1000 ));
                }else{
                    timeView.setText( (currentPacket.getDrawTime() - currentPacket.getNowTime()) / (1000 ) + "s");
                }

            }
        } else {
            // A tick with no current packet stops the animation and hides the whole view.
            svgaView.setVisibility(View.GONE);
            svgaView.stopAnimation();
            setVisibility(GONE);
        }
    }

    private void startCountdown() {
        if (currentPacket != null) {
            // The timer lasts until endTime measured from the packet's nowTime. For example,
            // endTime 60_000 and nowTime 70_000 give -10_000; for redType 1 with drawTime 30_000
            // it becomes 30_000 instead. A duration that stays at or below zero makes
            // CountDownTimer finish at once, which moves straight on to the next packet.
            long startCount = currentPacket.getEndTime() - currentPacket.getNowTime();
            if (startCount < 0 && currentPacket.getRedType() == 1) {
                startCount = currentPacket.getEndTime() - currentPacket.getDrawTime();
            }
            APPLog.i("RoomRedPackageView", "startCount " + startCount);
            if (countDownTimer != null) {
                countDownTimer.cancel();

            }
            countDownTimer = null;
            countDownTimer = new CountDownTimer(startCount, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdown();
                }

                @Override
                public void onFinish() {
                    showNext();
                }
            };
            countDownTimer.start();
        }

    }

    public RedPackageAdapter.OnRedPacketClickListener getOnRoomRedPackageListener() {
        return listener;
    }

    /**
     * The queue is first-in first-out: the head is removed before it is shown.
     */
    public void showNext() {
        APPLog.i("RoomRedPackageView", "showNext data " + pendingPackets.size() + " getVisibility() " + getVisibility());
        if (!pendingPackets.isEmpty()) {
            RedPacketParam redPacketParam = pendingPackets.get(0);
            pendingPackets.remove(0);
            // A hidden view is simply made visible. A visible view plays the scale animation only
            // when the new packet's outsideId differs from the current one.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            } else {
                if (currentPacket != null && currentPacket.getOutsideId() != redPacketParam.getOutsideId()) {
                    this.clearAnimation();
                    Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.red_package_scale);
                    startAnimation(scaleAnimation);
                }
            }

            showPacket(redPacketParam);
        } else {
            // An empty queue clears currentPacket, so taps are ignored, and hides the view.
            currentPacket = null;
            setVisibility(View.GONE);
        }

    }

    /**
     * Cancels any running timer before the queue is rebuilt, so an old onFinish cannot call
     * showNext on the new list.
     */
    public void setPackets(List<RedPacketParam> redPackets) {
        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
        countDownTimer = null;
        pendingPackets.clear();
        if (redPackets != null) {
            //生成一个列表，用于去除已经领取过的红包
            List<RedPacketParam> removedPackets = new ArrayList<>();
            for (int i = 0; i < redPackets.size(); i++) {
                RedPacketParam redPacketParam = redPackets.get(i);
                // A packet whose drawUids holds the current account's uid counts as already
                // claimed. Packets with no drawUids list are kept.
                if (redPacketParam.getDrawUids() != null && redPacketParam.getDrawUids().contains(CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                    removedPackets.add(redPacketParam);
                }
            }
            if (!removedPackets.isEmpty()) {
                APPLog.i("RoomRedPackageView", "移除已经领取的红包数量 " + removedPackets.size());
                // removeAll changes the caller's own list as well as deciding what gets queued.
                redPackets.removeAll(removedPackets);
            }
            pendingPackets.addAll(redPackets);
        }
        showNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the ticks but keeps the queue and currentPacket. Nothing restarts the
        // countdown when the view is attached again; setPackets or showNext must be called.
        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
        countDownTimer = null;

    }

    public void setOnRoomRedPackageListener(RedPackageAdapter.OnRedPacketClickListener onRoomRedPackageListener) {
        listener = onRoomRedPackageListener;
    }


}
