/*
 * Builds the bottom action bar of a voice room: it inflates its layout, registers itself as the
 * click listener of each button and forwards taps to the BaseBottomListener given through
 * setBottomViewListener. The face, more, message and mic icons are chosen from the room's current
 * mic skin and can be reapplied with refreshIcons. It also runs an in-room time task:
 * setInRoomProgress takes the server state, a Handler counts seconds on a CompletedView, and
 * reaching the total or closing the reward dialog asks the listener to refresh that state. release
 * stops the timer and the SVGA animation.
 */
package com.pelridor.erban.avroom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.chatroom.BaseBottomListener;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.erban.ui.widget.RoomWebViewDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.PositionStatsReporter;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.Objects;

/**
 * @brief 底部交互选择栏
 */
public class BottomView extends RelativeLayout implements View.OnClickListener {

    private ImageView micBtn;
    private LinearLayout sendMsgLayout;
    private ImageView sendMsgIcon;
    private ImageView faceBtn;
    private ImageView moreBtn;
    private ImageView gameFaceBtn;
    private ImageView giftBtn;
    private ImageView lotteryBtn;

    private ImageView micInListBtn;

    private Context context;
    private BaseBottomListener listener;
    private boolean micOpen;
    private RelativeLayout moreLayout;
    private LinearLayout micLayout;
    private RoomInfo roomInfo;
    private boolean micInListEnabled;
    private LinearLayout micInListLayout;
    private RelativeLayout roomMsgLayout;
    private ImageView roomMsgMark;
    private ImageView moreMark;
    private RelativeLayout guideMoreLayout;
    private Button guideOkBtn;
    private RelativeLayout guideGiftLayout;
    private RelativeLayout guideBgGiftLayout;
    private Button guideGiftOkBtn;
    private CompletedView progressView;
    private SVGAImageView goldGetView;
    /**
     * Length of the current schedule in minutes, taken from the last setInRoomProgress response;
     * the timer compares progressSeconds against this value times 60.
     */
    int scheduleTotal;
    /**
     * Set when the timer reaches the total, so onRefreshInRoomProgress fires once per cycle; it is
     * cleared only by a response that reports isReceive.
     */
    boolean scheduleDone = false;
    /**
     * Seconds of progress picked by setInRoomProgress; it stays -1 until the first response.
     */
    int scheduleProgress = -1;
    int progressSeconds = 0;
    /**
     * True while no tick is pending. setInRoomProgress starts the timer only when it is true, and
     * it goes back to true only on isReceive, so a finished count does not restart before then.
     */
    boolean timerIdle = true;
    // ticks once per second until the scheduled total (in minutes) is reached
    Handler timerHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Example: scheduleTotal 5 gives a 300-second target; from 120 seconds the handler
                // posts 180 more ticks, then the next tick stops reposting and notifies the
                // listener once.
                if (progressSeconds >= scheduleTotal * 60) {
                    if (listener != null && !scheduleDone) {
                        scheduleDone = true;
                        listener.onRefreshInRoomProgress();
                    }
                } else {
                    progressSeconds += 1;
                    progressView.setProgress(progressSeconds);
                    // release() sets timerHandler to null, and this check keeps a tick handled
                    // after that from queuing another.
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        }
    };
    private RoomWebViewDialog giftDialog;
    private long currentUid;
    private UserInfo roomOwnerInfo;

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Reads remote config and the current room snapshot before looking up views; roomOwnerInfo
     * stays null when there is no current room.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_view, this);
        JsonWrapper configData = CoreManager.getCore(VersionsCore.class).getConfigData();
        int micInListOpt = configData.getInt("micInListOption");
        LogUtils.debug("configData", configData + "");
        currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomOwnerInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
        }
        // Only an option value of exactly 1 turns on mic-in-list mode; any other value leaves it
        // off.
        micInListEnabled = micInListOpt == 1;
        goldGetView = (SVGAImageView) findViewById(R.id.siv_gold_get);
        progressView = (CompletedView) findViewById(R.id.cv_progress);
        progressView.setProgress(0);
        micBtn = (ImageView) findViewById(R.id.icon_room_open_mic);
        sendMsgLayout = (LinearLayout) findViewById(R.id.icon_room_send_msg);
        faceBtn = (ImageView) findViewById(R.id.icon_room_face);
        sendMsgIcon = (ImageView) findViewById(R.id.iv_send_msg);
        moreBtn = (ImageView) findViewById(R.id.icon_room_more);
        gameFaceBtn = (ImageView) findViewById(R.id.icon_game_face);
        giftBtn = (ImageView) findViewById(R.id.icon_room_send_gift);
        moreMark = (ImageView) findViewById(R.id.iv_room_more_mark);
        lotteryBtn = (ImageView) findViewById(R.id.icon_room_lottery_box);
        moreLayout = (RelativeLayout) findViewById(R.id.room_more_layout);
        micLayout = (LinearLayout) findViewById(R.id.room_mic_layout);
        micInListLayout = (LinearLayout) findViewById(R.id.room_mic_layout_mic_in_list);
        micInListBtn = (ImageView) findViewById(R.id.icon_room_mic_in_list);
        roomMsgLayout = (RelativeLayout) findViewById(R.id.rl_room_msg);
        roomMsgMark = (ImageView) findViewById(R.id.iv_room_msg_mark);

        guideMoreLayout = (RelativeLayout) findViewById(R.id.rl_guide_more);
        guideOkBtn = (Button) findViewById(R.id.btn_guide_ok);
        guideGiftLayout = (RelativeLayout) findViewById(R.id.rl_guide_gift);
        guideBgGiftLayout = (RelativeLayout) findViewById(R.id.rl_guide_bg_gift);
        guideGiftOkBtn = (Button) findViewById(R.id.btn_guide_ok_gift);
        micBtn.setOnClickListener(this);
        sendMsgLayout.setOnClickListener(this);
        faceBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        gameFaceBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        lotteryBtn.setOnClickListener(this);
        micInListLayout.setOnClickListener(this);
        roomMsgLayout.setOnClickListener(this);
        goldGetView.setOnClickListener(this);
        // setMicBtnOpen(false) sets micOpen before refreshIcons below picks the mic icon from it,
        // and it also publishes room event 62 during construction.
        setMicBtnEnable(false);
        setMicBtnOpen(false);

        // The lottery button is hidden when AppConfig.isAllowedUser() is true or when
        // lottery_box_option is 0; nothing in this class makes it visible again.
        if (AppConfig.isAllowedUser()) {
            lotteryBtn.setVisibility(GONE);
        }
        boolean lotteryStatus = configData.getInt("lottery_box_option") != 0;
        if (!lotteryStatus) {
            lotteryBtn.setVisibility(GONE);
        }
        int pkTheme = (int) SharedPreferencesUtils.get(getContext(), "pk_show", 0);
        int wallpaper = (int) SharedPreferencesUtils.get(getContext(), "tb_show", 0);
        int effect = (int) SharedPreferencesUtils.get(getContext(), "effect_show", 0);
        // The red dot on More shows while any of the three preference flags is still 0; clicking
        // More sets all three to 1, which keeps it hidden on later builds too.
        if (pkTheme == 0 || wallpaper == 0 || effect == 0) {
            moreMark.setVisibility(VISIBLE);
        }
        refreshIcons();
    }


    /**
     * This helper and the four below share one rule: roomMicSkin 4 picks the _gem drawable, 5 the
     * _gold one, and any other value the default. The skin is read on each call, so refreshIcons
     * picks up a change.
     */
    private int getCloseMicRes() {
        int roomMicSkin = AvRoomDataManager.get().roomMicSkin;
        if (roomMicSkin == 4) {
            return R.drawable.icon_room_close_mic_gem;
        } else if (roomMicSkin == 5) {
            return R.drawable.icon_room_close_mic_gold;
        } else {
            return R.drawable.icon_room_close_mic;
        }
    }

    private int getFaceRes() {
        int roomMicSkin = AvRoomDataManager.get().roomMicSkin;
        if (roomMicSkin == 4) {
            return R.drawable.icon_face_btn_gem;
        } else if (roomMicSkin == 5) {
            return R.drawable.icon_face_btn_gold;
        } else {
            return R.drawable.icon_face_btn;
        }
    }

    private int getMoreRes() {
        int roomMicSkin = AvRoomDataManager.get().roomMicSkin;
        if (roomMicSkin == 4) {
            return R.drawable.icon_more_btn_gem;
        } else if (roomMicSkin == 5) {
            return R.drawable.icon_more_btn_gold;
        } else {
            return R.drawable.icon_more_btn;
        }
    }

    private int getMsgRes() {
        int roomMicSkin = AvRoomDataManager.get().roomMicSkin;
        if (roomMicSkin == 4) {
            return R.drawable.ic_room_msg_gem;
        } else if (roomMicSkin == 5) {
            return R.drawable.ic_room_msg_gold;
        } else {
            return R.drawable.ic_room_msg;
        }
    }

    private int getOpenMicRes() {
        int roomMicSkin = AvRoomDataManager.get().roomMicSkin;
        if (roomMicSkin == 4) {
            return R.drawable.icon_room_open_mic_gem;
        } else if (roomMicSkin == 5) {
            return R.drawable.icon_room_open_mic_gold;
        } else {
            return R.drawable.icon_room_open_mic;
        }
    }

    public void setMsgMarkVisible(boolean visible) {
        if (roomMsgMark != null) {
            roomMsgMark.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes every pending tick and drops the handler. setInRoomProgress uses timerHandler
     * without a null check when timerIdle is true, so call this only once no more progress
     * responses will arrive.
     */
    public void release() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        goldGetView.stopAnimation(true);
        goldGetView.clear();
    }

    public void hideMicLayout() {
        micLayout.setVisibility(View.GONE);
    }

    /**
     * Showing the normal mic layout hides the mic-in-list entry when that mode is on;
     * hideMicLayout does not bring it back.
     */
    public void showMicLayout() {
        micLayout.setVisibility(View.VISIBLE);
        if (micInListEnabled) {
            micInListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Call after the room's mic skin changes. Only the face, more, message and mic icons are
     * restyled, and the mic icon follows the last value given to setMicBtnOpen.
     */
    public void refreshIcons() {
        faceBtn.setImageResource(getFaceRes());
        moreBtn.setImageResource(getMoreRes());
        sendMsgIcon.setImageResource(getMsgRes());
        if (this.micOpen) {
            micBtn.setImageResource(getOpenMicRes());
        } else {
            micBtn.setImageResource(getCloseMicRes());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_room_open_mic) {
            //上麦或下麦
            if (listener != null) {
                listener.onOpenMicClick();
            }
        } else if (v.getId() == R.id.icon_room_send_msg) {
            //文字输入框
            if (listener != null) {
                listener.onSendMsgClick();
            }
        } else if (v.getId() == R.id.icon_room_face) {
            //房间表情操作
            if (listener != null) {
                listener.onFaceClick();
            }
        } else if (v.getId() == R.id.icon_room_more) {
            // The preference flags are written only when a listener is set, so a tap with no
            // listener leaves the red dot showing.
            if (listener != null) {
                listener.onMoreClick();
                SharedPreferencesUtils.put(getContext(), "pk_show", 1);
                SharedPreferencesUtils.put(getContext(), "tb_show", 1);
                SharedPreferencesUtils.put(getContext(), "effect_show", 1);
                moreMark.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.icon_game_face) {
            //游戏表情操作
            if (listener != null) {
                listener.onGameFaceClick();
            }
        } else if (v.getId() == R.id.icon_room_send_gift) {
            //房间礼物操作
            AnalyticsUtils.logEvent(getContext(), "click_room_gift");
            if (listener != null) {
                listener.onSendGiftClick();

                // AppConfig.showGuide6 is a shared static flag; clearing it hides the gift guide
                // and keeps this branch, with its reportPosition(6, 2), from running again unless
                // other code sets the flag back.
                if (AppConfig.showGuide6) {
                    PositionStatsReporter.reportPosition(6, 2);
                    guideGiftLayout.setVisibility(GONE);
                    AppConfig.showGuide6 = false;
                }
            }
        } else if (v.getId() == R.id.room_mic_layout_mic_in_list) {
            AnalyticsUtils.logEvent(getContext(), "click_up_mic");
            if (listener != null) {
                listener.onMicInListClick();
            }
        } else if (v.getId() == R.id.icon_room_lottery_box) {
            AnalyticsUtils.logEvent(getContext(), "click_smash_egg");
            if (listener != null) {
                listener.onLotteryBoxClick();
            }
        } else if (v.getId() == R.id.rl_room_msg) {
            AnalyticsUtils.logEvent(getContext(), "click_room_msg");
            if (listener != null) {
                listener.onRoomMsgClick();
            }
        } else if (v.getId() == R.id.siv_gold_get) {
            // The constructor's context is cast to Activity, so this view must be inflated with an
            // Activity context or this tap throws ClassCastException. Each tap builds a new
            // dialog; on dismiss the reference is dropped and the listener is asked to refresh the
            // progress.
            giftDialog = new RoomWebViewDialog((Activity) context, ApiUrls.getGemstoneTaskPageUrl(), 6);
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    giftDialog = null;
                    if (listener != null) {
                        listener.onRefreshInRoomProgress();
                    }
                }
            });
            giftDialog.show();
        }
    }

    public void setBottomViewListener(BaseBottomListener listener) {
        this.listener = listener;
    }

    /**
     * scheduleComplete and scheduleTotal are minutes, turned into seconds by multiplying by 60,
     * and the larger of the server's completed seconds and the local count wins. Example:
     * scheduleComplete 2 gives 120; with progressSeconds 150 the local 150 is kept, with 90 the
     * server's 120 is used. isReceive must be present, because fastjson's getBoolean returns a
     * Boolean that is unboxed here.
     */
    public void setInRoomProgress(JSONObject response) {
        boolean isReceive = response.getBoolean("isReceive");
        if (response.getIntValue("scheduleComplete")*60 >= progressSeconds) {
            scheduleProgress = response.getIntValue("scheduleComplete") * 60;
        } else if (progressSeconds != 0){
            scheduleProgress = progressSeconds;
        }
        scheduleTotal = response.getIntValue("scheduleTotal");
        // When the reward is ready, the ring is hidden, the SVGA animation plays and all timer
        // state is reset, so a later response without isReceive can start the timer again.
        if (isReceive) {
            progressView.setVisibility(GONE);
            SVGUtil.playLocalSvg("icon.svga", goldGetView.getContext(), goldGetView);
            scheduleDone = false;
            timerIdle = true;
            progressSeconds = 0;
            progressView.setProgress(0);
        } else {
            // With scheduleTotal 0 or less the ring is left unchanged, but the not-received icon
            // below is still set.
            if (scheduleTotal > 0) {
                progressView.updateProgress(0, scheduleTotal * 60);
                progressView.setProgress(scheduleProgress);
                progressSeconds = scheduleProgress;
                progressView.setVisibility(VISIBLE);
                goldGetView.stopAnimation(true);
                // timerIdle keeps a second response from starting a parallel tick chain while one
                // is running.
                if (timerIdle) {
                    timerIdle = false;
                    timerHandler.sendEmptyMessage(1);
                }
            }
            // In every not-received case the SVGA view gets this static icon in place of the
            // animation.
            goldGetView.setImageResource(R.drawable.ic_gold_no_get);
        }
    }

    public void setMicBtnEnable(boolean enable) {
        micBtn.setClickable(true);
        micBtn.setOnClickListener(this);
    }

    /**
     * @param isOpen 是否是开麦打开的true 为开麦，false为闭麦
     * @brief 修改上下麦状态
     */
    public void setMicBtnOpen(boolean isOpen) {
        LogUtil.log("mic_btn", "isOpen = " + isOpen);
        this.micOpen = isOpen;
        if (isOpen) {
            micBtn.setImageResource(getOpenMicRes());
        } else {
            // Only the closed branch publishes RoomEvent 62, and it does so on every close,
            // including the one made from initViews.
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(62));
            micBtn.setImageResource(getCloseMicRes());
        }
    }

    /**
     * @param open
     * @brief 是否可以发消息
     */
    public void setMsgOpen(boolean open) {
        // Disabling only dims the layout to alpha 0.3; its click listener stays attached, so taps
        // still reach onSendMsgClick.
        LogUtil.log("icon_bottom_send_msg", "isOpen = " + open);
        if (open) {
            sendMsgLayout.setAlpha(1);
        } else {
            sendMsgLayout.setAlpha((float) 0.3);
        }
    }
}
