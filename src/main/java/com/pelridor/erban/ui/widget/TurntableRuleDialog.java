/*
 * Shows the turntable rules in a full-screen popup. The first rule line is filled with the room
 * share and the service share from AppConfig, each formatted as a percentage with one decimal. The
 * close icon only dismisses. A tap outside the content also calls the optional
 * TurntableRuleDialogListener.close before dismissing, and taps on the content itself are
 * consumed.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.NumberUtils;

public class TurntableRuleDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private TurntableRuleDialogListener listener;

    public TurntableRuleDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public TurntableRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_turantable_rule);
        // The window size is set in the constructor right after setContentView, and no onCreate
        // override repeats it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Registered so that taps on the content area stop there instead of reaching root_layout
        // and closing the dialog.
        findViewById(R.id.ll_content).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_rule_1);
        // Chinese locales put the percent sign before the number, other locales after it.
        if (ConfigUtil.localeHelper.isChineseLocale()) {
            // Each share is scaled to a percent rounded to one decimal, for example 0.1234 × 1000
            // = 123.4, which rounds to 123, and 123 / 10.0 = 12.3, giving "%12.3" here.
            tv.setText(context.getString(R.string.tv_truntable_rule1, "%" + Math.round(NumberUtils.getValue(AppConfig.turntableRoomShare) * 1000.0) / 10.0
                    , "%" + Math.round(NumberUtils.getValue(AppConfig.turntableServiceShare) * 1000.0) / 10.0));
        } else {
            tv.setText(context.getString(R.string.tv_truntable_rule1, Math.round(NumberUtils.getValue(AppConfig.turntableRoomShare) * 1000.0) / 10.0 + "%"
                    , Math.round(NumberUtils.getValue(AppConfig.turntableServiceShare) * 1000.0) / 10.0 + "%"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon dismisses without notifying the listener. Only an outside tap reports
            // close.
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.root_layout:
                if (listener != null) {
                    listener.close();
                }
                this.dismiss();
                break;
        }
    }

    public void setListener(TurntableRuleDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    public interface TurntableRuleDialogListener {
        void close();
    }
}
