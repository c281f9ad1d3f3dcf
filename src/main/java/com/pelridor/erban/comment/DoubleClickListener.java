/*
 * Tells single clicks from double clicks. Each click bumps a counter and schedules a check 400 ms
 * later; that check calls onSingleClick for one click or onDoubleClick for two, then clears the
 * other pending checks and resets the counter.
 */
package com.pelridor.erban.comment;

import android.os.Handler;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    private DoubleClickCallback callback;
    private Handler handler;
    private int clickCount = 0;
    private static int clickDelay = 400; // 设置点击间隔的阈值

    public DoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
        this.handler = new Handler();
    }


    @Override
    public void onClick(View view) {
        clickCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    callback.onSingleClick();
                } else if (clickCount == 2) {
                    callback.onDoubleClick();
                }
                // Clearing all callbacks drops the second click's pending check, so a pair reports
                // once; three or more clicks within the window report nothing.
                handler.removeCallbacksAndMessages(null); // 清除所有消息
                clickCount = 0;
            }
        }, clickDelay);
    }

    public interface DoubleClickCallback {
        void onSingleClick();

        void onDoubleClick();
    }

}
