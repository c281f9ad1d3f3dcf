/*
 * Drives the SMS-code button countdown. Each tick disables the TextView and shows the remaining
 * whole seconds on a gray background. On finish, the get-SMS text, clickability and blue
 * background come back. The caller constructs the timer and calls start().
 */
package com.pelridor.erban.ui.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.xchat_framework.util.config.BasicConfig;

public class SmsCountdownTimer extends CountDownTimer {
    private TextView text;

    public SmsCountdownTimer(TextView text, long timeInMillis, long interval) {
        super(timeInMillis, interval);
        this.text = text;
    }

    @Override
    public void onFinish() {
        text.setText(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.get_sms));
        text.setClickable(true);
        text.setBackgroundResource(R.drawable.shape_blue_radius_15dp);
    }

    @Override
    public void onTick(long interval) {
        text.setClickable(false);
        // The argument is the time remaining in milliseconds, and integer division drops the
        // fraction, so 59400 shows "59".
        text.setText(interval / 1000 + "");
        text.setBackgroundResource(R.drawable.shape_gray_radius_22dp);
        text.setTextColor(Color.WHITE);
    }
}
