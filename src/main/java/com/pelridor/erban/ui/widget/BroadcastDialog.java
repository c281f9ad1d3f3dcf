/*
 * Full-screen dialog for writing a broadcast message, showing its cost from
 * Constants.SEND_BROADCASE_COST. Sending passes non-empty text to the BroadcastListener and
 * dismisses the dialog. Empty text shows a toast and keeps the dialog open. Tapping cancel or the
 * root area dismisses, while taps on the content panel are absorbed.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_framework.util.util.ToastUtils;

/**
 * 广播的购买
 */

public class BroadcastDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private EditText etBroadcast;
    private LinearLayout llSendBroadcast;
    private TextView tvCancel;
    private TextView tvGold;
    private BroadcastListener broadcastListener;

    public BroadcastDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public BroadcastDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_broadcast);
        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        etBroadcast = findViewById(R.id.ed_input_broadcast);
        llSendBroadcast = findViewById(R.id.send_broadcast);
        tvGold = findViewById(R.id.tv_broadcast_gold);
        // When the cost constant is empty or null, the label keeps the text from the layout.
        if (!TextUtils.isEmpty(Constants.SEND_BROADCASE_COST))
            tvGold.setText(Constants.SEND_BROADCASE_COST + "");
        tvCancel = findViewById(R.id.tv_cancel);
        llSendBroadcast.setOnClickListener(this);
        // Giving the content panel its own listener makes it consume taps that would otherwise
        // reach the root layout and close the dialog.
        findViewById(R.id.ll_b_content).setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.send_broadcast) {
            // With no listener set, the send tap does nothing at all: no toast and no dismiss.
            if (broadcastListener != null) {
                // Only an empty string is rejected; text made only of spaces still goes through to
                // the listener.
                if (!TextUtils.isEmpty(etBroadcast.getText().toString())) {
                    broadcastListener.sendBroadcast(etBroadcast.getText().toString());
                    dismiss();
                } else {
                    ToastUtils.showText(context.getString(R.string.broadcast_content_no_null));
                }
            }
        } else if (i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.ll_b_content) {
            // 点击内容区域不关闭弹框
        } else {
            // This branch catches root_layout taps, closing the dialog when the area around the
            // content is touched.
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }


    public void setBroadcastListener(BroadcastListener broadcastListener) {
        this.broadcastListener = broadcastListener;
    }

    public interface BroadcastListener {
        void sendBroadcast(String msg);
    }
}
