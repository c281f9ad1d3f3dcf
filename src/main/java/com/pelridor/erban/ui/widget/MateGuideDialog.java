/*
 * Runs a full-screen, three-step matching guide. The constructor inflates and binds the layout and
 * draws step one, so the dialog is ready before show is called. Each tap on the next button raises
 * the step counter and redraws the tip. The tap after the third step closes the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

public class MateGuideDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Current step, from 1 to 3. It starts at 1 so the first updateView in init draws step one.
     */
    private int index = 1;
    private TextView tip;
    private TextView tv_next;
    private ImageView iv;

    public MateGuideDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init();
    }

    public MateGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_mate_guide);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Taps outside the panel do not close it, so the guide is normally left through its
        // button.
        setCanceledOnTouchOutside(false);
        tip = findViewById(R.id.tip);
        tv_next = findViewById(R.id.tv_next);
        iv = findViewById(R.id.iv);
        tv_next.setOnClickListener(this);
        updateView();
    }

    private void updateView() {
        // Only step 3 changes the button label. Steps 1 and 2 keep the layout's own label, which
        // never needs restoring because the step only moves forward.
        switch (index) {
            case 1:
                tip.setText(getContext().getString(R.string.matcing_message_guide_1));
                break;
            case 2:
                tip.setText(getContext().getString(R.string.matcing_message_guide_2));
                break;
            case 3:
                tv_next.setText(getContext().getString(R.string.ok));
                tip.setText(getContext().getString(R.string.matcing_message_guide_3));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Three taps take the guide from 1 to 2, then from 2 to 3, and then dismiss it.
        if (index < 3) {
            index++;
            updateView();
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
