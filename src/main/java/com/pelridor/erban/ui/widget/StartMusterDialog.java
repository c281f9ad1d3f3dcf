/*
 * Shows a full-screen dialog for the current room's call-together feature: it fetches the details,
 * fills three rule lines and puts a state button into one of three looks. init wires the views and
 * starts loadData, a GET with the user's uid, ticket and the room uid. The response stores
 * callTogetherDetail and calls initView, which picks a look from isRun, runNum, callNum and
 * lastRun. While lastRun is still ahead, a one-second CountDownTimer rewrites the button text.
 * When the timer finishes, initView runs again and picks the next look. Tapping the button in its
 * ready look calls startMuster, a POST that closes the dialog on success.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherDetail;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

public class StartMusterDialog extends AppCompatDialog {
    private Context context;
    private View rootView;
    /**
     * Null until the first successful response; initView does nothing while it is null.
     */
    private CallTogetherDetail callTogetherDetail;
    /**
     * At most one timer is live, because startCount cancels any earlier one through stopCount
     * first.
     */
    private CountDownTimer countDownTimer;
    private TextView tv_state_btn;
    CommonDialog dialogManager;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;

    public StartMusterDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    public StartMusterDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_start_muster);
        // The dialog window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView = findViewById(R.id.root_layout);
        // Used only for the progress indicator shown while startMuster's request is pending.
        dialogManager = new CommonDialog(context);
        tv_state_btn = findViewById(R.id.tv_state_btn);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        // Consume clicks on the content so they do not reach the root layout
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // loadData is asynchronous, so the initView call just after it sees a null detail and has
        // no effect; the response callback calls initView again with data.
        loadData();
        initView();
    }

    private void loadData() {
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The room uid is read from the current room info without a null check, so that room info
        // must be set before the dialog is built.
        map.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        RxNetClient.getInstance().getRequest(ApiUrls.callTogetherDetailUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<CallTogetherDetail>>() {
            @Override
            public void onResponse(ServiceResult<CallTogetherDetail> response) {
                // A failed response, like onError, leaves the rule texts unfilled and the button
                // with no click action.
                if (response.isSuccess()) {
                    callTogetherDetail = response.getData();
                    initView();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Example: if lastRun is 90 s ahead, the timer runs 90000 ms and ticks every 1000 ms. On
     * finish, lastRun is in the past, so initView switches to the ready or ended look.
     */
    private void startCount() {
        stopCount();
        long nowTime = System.currentTimeMillis();
        updateCountView();
        countDownTimer = new CountDownTimer(callTogetherDetail.getLastRun() - nowTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountView();
            }

            @Override
            public void onFinish() {
                initView();
            }
        };
        countDownTimer.start();
    }

    private void startMuster() {
        // The progress dialog is dismissed on every outcome, success, server failure or network
        // error.
        dialogManager.showProgressDialog(context, "");
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        RxNetClient.getInstance().postRequest(ApiUrls.startCallTogetherUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                dialogManager.dismissDialog();
                // Success closes this dialog; a server failure keeps it open and shows the
                // server's message.
                if (response.isSuccess()) {
                    dialogManager.dismissDialog();
                    dismiss();
                } else {
                    ToastUtils.showText(response.getMessage());
                }

            }

            @Override
            public void onError(Exception e) {
                dialogManager.dismissDialog();
            }
        });
    }


    private void stopCount() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void updateCountView() {
        long nowTime = System.currentTimeMillis();
        // Example: 3725500 ms left gives 3725 s, that is 1 h, 2 min and 5 s, shown as "1:2:05".
        // With 125 s left it shows "2:05".
        long totalTime = (callTogetherDetail.getLastRun() - nowTime) / 1000;
        // A lastRun already in the past is clamped, so the text reads "0:00" instead of a negative
        // time.
        if (totalTime < 0) {
            totalTime = 0;
        }
        int leftSecond = (int) totalTime;
        int leftHours = leftSecond / (60 * 60);
        int leftMinute = leftSecond % (60 * 60) / 60;
        int leftSecondNo = leftSecond % 60;
        String formatStr = "";
        // Hours appear only when non-zero, minutes are never zero-padded, and seconds are always
        // two digits.
        if (leftHours > 0) {
            formatStr += leftHours + ":";
        }
        formatStr += leftMinute + ":";
        if (leftSecondNo < 10) {
            formatStr += "0" + leftSecondNo;
        } else {
            formatStr += leftSecondNo;
        }
        tv_state_btn.setText(context.getString(R.string.start_muster_time, formatStr));
    }


    /**
     * Public and safe to call repeatedly: each call resets the texts and the button look from the
     * current callTogetherDetail.
     */
    public void initView() {
        if (callTogetherDetail != null) {
            tv_1.setText(context.getString(R.string.muster_rule_f));
            tv_2.setText(context.getString(R.string.muster_rule_s, "" + callTogetherDetail.getCallNum(), "" + callTogetherDetail.getCallLastTime()));
            tv_3.setText(context.getString(R.string.muster_rule_t, "" + callTogetherDetail.getCallIntervalTime()));
            // The click action is attached only when no run is active and runs remain (runNum
            // below callNum).
            if (!callTogetherDetail.isRun() && callTogetherDetail.getRunNum() < callTogetherDetail.getCallNum()) {
                tv_state_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMuster();
                    }
                });
            }
            // Positive when lastRun is in the past, zero or negative while it is still ahead.
            long lastDifferTime = System.currentTimeMillis() - callTogetherDetail.getLastRun();
            // The running look changes only color and background and keeps whatever text the
            // button already has.
            if (callTogetherDetail.isRun()) {
                tv_state_btn.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_F5A401));
                tv_state_btn.setBackgroundResource(R.drawable.shape_muster_btn_run_bg);
            } else if (lastDifferTime > 0 && callTogetherDetail.getRunNum() < callTogetherDetail.getCallNum()) {
                tv_state_btn.setText(context.getString(R.string.start_muster));
                tv_state_btn.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
                tv_state_btn.setBackgroundResource(R.drawable.shape_muster_btn_def_bg);
            } else {
                // This branch covers two cases. If lastRun is still ahead, a countdown starts.
                // Otherwise lastRun has passed but runNum has reached callNum, so the button shows
                // the end text.
                if (lastDifferTime <= 0) {
                    updateCountView();
                    startCount();
                } else {
                    tv_state_btn.setText(context.getString(R.string.muster_count_end));
                }
                tv_state_btn.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_B9A669));
                tv_state_btn.setBackgroundResource(R.drawable.shape_muster_btn_un_bg);
            }

        }
    }


    @Override
    public void show() {
        super.show();

    }
}
