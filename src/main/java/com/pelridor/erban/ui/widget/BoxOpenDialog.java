/*
 * Shows a full-screen result dialog after a box is opened. It chooses between a reward panel and a
 * no-reward panel based on value. Call showLuckReward before show, because the choice is made
 * inside show. Without that call, value stays 0 and the no-reward panel appears.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

public class BoxOpenDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private View ll_reward;
    private View ll_no_reward;
    private TextView tv_reward;
    private int value;

    /**
     * Only stores the value and does not touch any views. A call made while the dialog is already
     * showing takes effect only on the next show.
     */
    public void showLuckReward(int value) {
        this.value = value;
    }

    public BoxOpenDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public BoxOpenDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_box_open);
        Window window = getWindow();
        // Stretches the window to fill the screen in both directions.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ll_reward = findViewById(R.id.ll_reward);
        ll_no_reward = findViewById(R.id.ll_no_reward);
        tv_reward = (TextView) findViewById(R.id.tv_reward);

        findViewById(R.id.tv_ok).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_ok) {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Only positive values count as a reward; 0 or a negative value shows the no-reward panel.
        if (value > 0) {
            ll_reward.setVisibility(View.VISIBLE);
            ll_no_reward.setVisibility(View.GONE);

            // The value is turned into a string, put into the localized template, and the result
            // is parsed as HTML. For example, 50 is inserted as "50".
            tv_reward.setText(Html.fromHtml(context.getString(R.string.open_luck_box, value + "")));
        } else {
            ll_reward.setVisibility(View.GONE);
            ll_no_reward.setVisibility(View.VISIBLE);
        }
    }
}
