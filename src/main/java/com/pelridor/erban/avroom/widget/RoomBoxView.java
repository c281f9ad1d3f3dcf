/*
 * Shows lucky boxes announced by Op.RoomBoxEvent one at a time, each with a countdown until it
 * expires. addBox shows a box at once or queues it; showBox sets currentBox and starts a
 * CountDownTimer whose onFinish moves to the next box through showNextBox. A tap after the box's
 * show-end time calls the lucky-box integral endpoint, and on success or code 182 shows the reward
 * dialog and advances. Attaching registers on the EventBus and restarts the countdown; detaching
 * unregisters and cancels the timer.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.BoxOpenDialog;
import com.pelridor.xchat_core.bean.BoxInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomBoxView extends RelativeLayout {

    private Context context;
    /**
     * Cast from the constructing Context, so this view must be inflated inside an AVRoomActivity;
     * any other context throws ClassCastException in init.
     */
    private AVRoomActivity activity;
    private ImageView boxImage;
    private TextView timeText;

    /**
     * Boxes waiting behind currentBox, oldest first; showNextBox always takes index 0.
     */
    private List<BoxInfo> boxQueue = new CopyOnWriteArrayList<>();
    private CountDownTimer countDownTimer;
    /**
     * The box on screen, or null when none; the click handler, openBox and startCountDown all read
     * it.
     */
    private BoxInfo currentBox = null;

    public RoomBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.activity = (AVRoomActivity) context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_box_view, this, true);

        boxImage = (ImageView) findViewById(R.id.iv_box);
        timeText = (TextView) findViewById(R.id.tv_time);

        // Hidden from the start, which addBox uses as the sign that no box is showing.
        setVisibility(GONE);

        findViewById(R.id.rl_root).setOnClickListener(v -> {
            if (currentBox != null) {
                //可以领取
                long time = System.currentTimeMillis() - currentBox.getShowEndTime();
                Log.d("countDownTimer", "openBoxTime = " + time);
                if (time > 0) {
                    openBox();
                }
            }
        });
    }

    /**
     * The progress dialog stays up until either callback dismisses it. currentBox must be non-null
     * here because its id goes into the request.
     */
    private void openBox() {
        activity.getDialogManager().showProgressDialog(context, "");
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        params.put("boxId", currentBox.getBoxId() + "");
        RxNetClient.getInstance().request(ApiUrls.getLuckyBoxIntegralUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<Map<String, Object>>>() {
            @Override
            public void onResponse(ServiceResult<Map<String, Object>> result) {
                activity.getDialogManager().dismissDialog();
                if (result.isSuccess()) {
                    try {
                        // A failed read or cast of "integral" is swallowed, but showNextBox below
                        // still runs, so the box is used up without a dialog.
                        double score = (double) result.getData().get("integral");
                        BoxOpenDialog boxOpenDialog = new BoxOpenDialog(getContext());
                        boxOpenDialog.showLuckReward((int) score);
                        boxOpenDialog.show();

                    } catch (Exception e) {

                    }
                    showNextBox();
                } else if (result.getCode() == 182) {
                    BoxOpenDialog boxOpenDialog = new BoxOpenDialog(getContext());
                    boxOpenDialog.showLuckReward(0);
                    boxOpenDialog.show();
                    showNextBox();
                } else {
                    // Any other code only shows the server message; currentBox stays, so the user
                    // can tap again.
                    ToastUtils.showToast(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                activity.getDialogManager().dismissDialog();
            }
        });
    }

    private void showBox(BoxInfo boxInfo) {
        currentBox = boxInfo;
        //开启计时，超过时间不可领取
        startCountDown();

        // Levels 1 and 2 have their own images, and level 3 or more shares the third. Level 0 or
        // below hides the view, yet currentBox is set and the countdown runs, so onFinish still
        // advances.
        if (boxInfo.getBoxLev() > 0) {
            switch (boxInfo.getBoxLev()) {
                case 1:
                    boxImage.setImageResource(R.drawable.ic_room_luck_box_1);
                    break;
                case 2:
                    boxImage.setImageResource(R.drawable.ic_room_luck_box_2);
                    break;
                default:
                    boxImage.setImageResource(R.drawable.ic_room_luck_box_3);
                    break;
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void showNextBox() {
        // With an empty queue, currentBox goes null and the view hides, which lets the next addBox
        // show its box at once.
        if (!boxQueue.isEmpty()) {
            BoxInfo boxInfo = boxQueue.get(0);
            boxQueue.remove(0);
            showBox(boxInfo);
        } else {
            currentBox = null;
            setVisibility(GONE);
        }
    }

    private void startCountDown() {
        if (currentBox != null) {
            // getTime is used as the expiry moment in epoch milliseconds; the timer counts from
            // now to it and ticks every second.
            long millisInFuture = currentBox.getTime() - System.currentTimeMillis();
            // Cancelling the old timer keeps its onFinish from advancing the queue a second time
            // after a new box is shown.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = null;
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int second = (int) (millisUntilFinished / 1000);
                    Log.d("countDownTimer", "millisUntilFinished = " + millisUntilFinished);
                    int openSecond = 0;
                    // The last 15 seconds are the open window and show plain seconds in the open
                    // style; above that, the value is shifted down by 15. For example, 95000 ms
                    // gives 95, minus 15 is 80, shown as "01:20" in white; 10000 ms gives 10,
                    // shown as "10" in the open style.
                    if (second < 15) {
                        openSecond = 1;
                    } else {
                        second -= 15;
                    }
                    // At exactly 15 seconds the shifted value is 0, as is 0 inside the window, so
                    // those ticks leave the text unchanged.
                    if (second > 0) {
                        String timeString = "";
                        if (second >= 60) {
                            int minute = second / 60;
                            second = second % 60;
                            if (minute > 9) {
                                timeString = minute + ":";
                            } else {
                                timeString = "0" + minute + ":";
                            }
                        } else if (openSecond == 0) {
                            timeString += "00:";
                        }
                        if (second > 9) {
                            timeString += second;
                        } else {
                            timeString += ("0" + second);
                        }
                        if (openSecond != 0) {
                            timeText.setText(getContext().getString(R.string.luck_box_open, timeString));
                            timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff873C02));
                            timeText.setBackgroundResource(R.drawable.shape_luck_box_time_op_bg);
                        } else {
                            timeText.setText(timeString);
                            timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            timeText.setBackgroundResource(R.drawable.shape_luck_box_time_bg);
                        }

                    }

                }

                @Override
                public void onFinish() {
                    showNextBox();
                }
            }.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomBoxEvent event) {
        BoxInfo boxInfo = new BoxInfo();
        boxInfo.setBoxId(event.getBoxId());
        boxInfo.setBoxLev(event.getBoxLev());
        boxInfo.setTime(event.getTime());
        boxInfo.setShowEndTime(event.getShowEndTime());
        addBox(boxInfo);
    }

    public void addBox(BoxInfo boxInfo) {
        // A box is shown directly only when nothing is current and the view is hidden; otherwise
        // it waits in the queue in arrival order.
        if (currentBox == null && getVisibility() != VISIBLE) {
            showBox(boxInfo);
        } else {
            boxQueue.add(boxInfo);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps repeated attaches from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // After a detach has cancelled and nulled the timer, reattaching restarts the countdown
        // for currentBox from the current time; with no box set it does nothing.
        if (countDownTimer == null) {
            startCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
