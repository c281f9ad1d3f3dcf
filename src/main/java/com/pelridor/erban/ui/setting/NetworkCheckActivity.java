/*
 * Runs a network check against a fixed list of hosts and animates a percentage ring while it runs.
 * Tapping the status text executes the first NetworkCheckTask. The task's listener chains the next
 * host through onNextHost and reports ping output through onProgress. onFinished marks the run as
 * finished, which in this class's flags is stored as pingFailed. progressHandler turns elapsed
 * milliseconds into percent, where 1000 ms shows as 1%, and when it reaches 100 it shows the
 * finished state. finish and onDestroy stop and drop the current task and its pending messages.
 */
package com.pelridor.erban.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.networkcheck.NetworkCheckListener;
import com.pelridor.erban.networkcheck.NetworkCheckTask;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.xchat_core.utils.AppLogReportUtil;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.device.DeviceUtil;
import com.pelridor.xchat_framework.util.util.ChannelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkCheckActivity extends BaseActivity {

    private NetworkCheckTask netTask;
    private TextView statusText;
    /**
     * Set when the start tap executes the task; onProgress measures elapsed time from it.
     */
    private long startTime;
    /**
     * Elapsed milliseconds from start to the latest onProgress line; 1000 ms is shown as 1%.
     */
    private float pingTime = 0f;
    /**
     * Milliseconds currently drawn on the ring, stepped up by 300 each tick until it catches
     * pingTime.
     */
    private float displayProgress = 0f;
    private boolean pingSuccess = false;
    private boolean pingFailed = false;
    private List<String> hostList = new ArrayList<>(Arrays.asList("lbs.netease.im", "ap5-tls.agora.io", "app-host.example", "h5.app-host.example", "file.app-host.example"));
    /**
     * Index into hostList of the host being checked; onNextHost advances it by one per call.
     */
    int hostIndex = 0;
    private ImageView networkIcon;
    private TextView tipText;
    private TextView testingText;
    private CompletedView progressView;
    private TextView percentText;

    NetworkCheckListener listener = new NetworkCheckListener() {
        @Override
        public void onStateChanged(boolean resolved, boolean connected) {

        }

        @Override
        public void onFinished(String log) {
            // After this flag is set, a tap on the status text closes the screen instead of
            // running another check.
            pingFailed = true;
            pingSuccess = false;
            progressHandler.sendEmptyMessage(2);
            AppLogReportUtil.reportLog("网络ping:" + log);
        }

        @Override
        public void onProgress(String line) {
            pingSuccess = true;
            // Drops pending ticks so only one animation chain runs. The new target is the elapsed
            // time, and drawing restarts from the previous target.
            progressHandler.removeCallbacksAndMessages(null);
            displayProgress = pingTime;
            pingTime = System.currentTimeMillis() - startTime;
            progressHandler.sendEmptyMessage(1);
        }

        @Override
        public void onNextHost(String log) {
            // A new task is built for each host with the same listener. The last argument is true
            // only when hostIndex reaches 4, the fifth and final entry of hostList. The previous
            // task's log is passed on through setPreviousResult.
            hostIndex++;
            //开始检测下一个host
            NetworkCheckTask task = new NetworkCheckTask(NetworkCheckActivity.this, getPackageName(), ChannelUtils.getChannel(BasicConfig.INSTANCE.getAppContext()), "" + CoreManager.getCore(IAccountCore.class).getCurrentUid(),
                    DeviceUtil.getDeviceId(BasicConfig.INSTANCE.getAppContext()), hostList.get(hostIndex), this, hostIndex == 4);
            netTask = task;
            netTask.setPreviousResult(log);
            netTask.execute(new String[]{});
        }
    };

    @Override
    public void finish() {
        // Stops, releases and cancels the running task before closing, then clears the field so
        // onDestroy finds nothing left to cancel.
        if (netTask != null) {
            netTask.stop();
        }
        if (netTask != null) {
            netTask.release();
        }
        if (netTask != null) {
            netTask.cancel(true);
            netTask = null;
        }
        super.finish();
    }

    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Case 1 animates only while elapsed time is under 90 s. Each tick draws
                    // displayProgress, waits 300 ms and adds 300 until it reaches pingTime. For
                    // example, pingTime 4500 with displayProgress 3000 draws 3%, 3%, 3%, 4%, 4%
                    // over five ticks.
                    if (pingTime / 1000 < 90) {
                        if (displayProgress < pingTime) {
                            if (pingSuccess) {
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressView.setProgress((int) (displayProgress / 1000));
                                        // The text shows at least 1% once pinging has begun, even
                                        // while under 1000 ms have passed, so the label doesn't
                                        // read 0% during a run.
                                        percentText.setText((int) (displayProgress / 1000 < 1 ? 1 : displayProgress / 1000) + "%");
                                        if (displayProgress < pingTime) {
                                            displayProgress = displayProgress + 300;
                                            progressHandler.sendEmptyMessage(1);
                                        }
                                    }
                                }, 300);
                            }
                        }
                    }
                    break;
                case 2:
                    // Case 2 runs after onFinished and keeps adding 300 ms every 300 ms until
                    // 100%. For example, from 12000 ms it needs 294 ticks, about 88 s, to pass
                    // 100000.
                    if (displayProgress / 1000 < 100) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressView.setProgress((int) (displayProgress / 1000));
                                percentText.setText((int) (displayProgress / 1000) + "%");
                                displayProgress = displayProgress + 300;
                                progressHandler.sendEmptyMessage(2);
                            }
                        }, 300);
                    } else {
                        percentText.setText("100%");
                        progressView.setProgress(100);
                        setTestingVisible(false);
                        testingText.setVisibility(View.VISIBLE);
                        testingText.setText(getString(R.string.test_finish));
                        tipText.setText(getString(R.string.send_test_finish));
                        statusText.setText(getString(R.string.check_ok));
                        networkIcon.setImageResource(R.drawable.ic_network_finish);
                        // Builds a fresh task for the first host without executing it, so the
                        // counters and ring are reset for the next start tap.
                        startTest();
                    }
                    break;
            }
            // Delayed runnables are posted on this same handler, so
            // removeCallbacksAndMessages(null) in onProgress and onDestroy also drops them.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_check);
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        statusText = findViewById(R.id.tv_text);
        tipText = findViewById(R.id.tv_test_tip);
        testingText = findViewById(R.id.tv_testing);
        percentText = findViewById(com.lions.mobile.R.id.tv_num);
        progressView = findViewById(R.id.cv_progress);
        networkIcon = findViewById(R.id.iv_network_icon);
        setupViews();
        startTest();
    }

    private void setupViews() {
        setTestingVisible(false);
        testingText.setVisibility(View.GONE);
        networkIcon.setImageResource(R.drawable.ic_network_test);
        tipText.setText(getString(R.string.send_test));
        tipText.setTextColor(getResources().getColor(R.color.color_5C5B67));
        TextView tvTitle = findViewById(R.id.layout_title).findViewById(com.lions.mobile.R.id.tv_title);
        tvTitle.setText(getString(R.string.netwrok_test));
        View layoutTile = findViewById(R.id.layout_title);
        View backBtn = layoutTile.findViewById(R.id.iv_back);
        // Back goes through finish, which tears down the task before closing.
        backBtn.setOnClickListener(this::onBackClick);
        statusText.setOnClickListener(this::onStartClick);
    }

    private void startTest() {
        displayProgress = 0f;
        pingTime = 0f;
        // The last argument false marks this first host as not the final one; the same task field
        // is later replaced by onNextHost.
        netTask = new NetworkCheckTask(NetworkCheckActivity.this, getPackageName(), ChannelUtils.getChannel(BasicConfig.INSTANCE.getAppContext()), "" + CoreManager.getCore(IAccountCore.class).getCurrentUid(),
                DeviceUtil.getDeviceId(BasicConfig.INSTANCE.getAppContext()), hostList.get(0), listener, false);
        progressView.setProgress(0);
        percentText.setText("0%");
    }

    /**
     * 切换检测中的进度显示与检测前的控件显示
     */
    private void setTestingVisible(boolean testingVisible) {
        progressView.setVisibility(testingVisible ? View.VISIBLE : View.GONE);
        percentText.setVisibility(testingVisible ? View.VISIBLE : View.GONE);
        statusText.setVisibility(testingVisible ? View.GONE : View.VISIBLE);
        networkIcon.setVisibility(testingVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netTask != null) {
            netTask.cancel(true);
            netTask = null;
        }
        // Removing callbacks and messages stops the 300 ms tick chains, which would otherwise keep
        // touching views after destruction.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onStartClick(View view) {
        // The same status text starts a check and, after a finished run, closes the screen.
        if (pingFailed) {
            finish();
        } else {
            netTask.execute(new String[]{});
            testingText.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.testing_dont_exit));
            tipText.setTextColor(getResources().getColor(R.color.color_111111));
            setTestingVisible(true);
            // Taken after execute is called, so elapsed times in onProgress are measured from this
            // tap.
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (netTask != null) {
            // Only releases here; the task is cancelled and cleared in finish or onDestroy.
            netTask.release();
        }
    }
}
