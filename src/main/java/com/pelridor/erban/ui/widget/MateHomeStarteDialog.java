/*
 * Runs a full-screen, three-step introduction to the matching home screen, with a title and a tip
 * on each step. The constructor inflates and binds the layout and draws step one. Each tap on the
 * next button raises the step counter and redraws the texts. The tap after the last step dismisses
 * the dialog, once the button has been relabelled with the start-matching string.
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

public class MateHomeStarteDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Current step, from 1 to 3. It starts at 1 so the constructor's updateView shows the first
     * title and tip.
     */
    private int index = 1;
    private TextView tip;
    private TextView tv_next;
    private ImageView iv;
    private TextView title;

    public MateHomeStarteDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init();
    }

    public MateHomeStarteDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_mate_home_strate);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside taps do not cancel the dialog, so each step has to be tapped through.
        setCanceledOnTouchOutside(false);
        title = findViewById(R.id.title);
        tip = findViewById(R.id.tip);
        tv_next = findViewById(R.id.tv_next);
        iv = findViewById(R.id.iv);
        tv_next.setOnClickListener(this);
        updateView();
    }

    private void updateView() {
        // Steps 1 and 2 set the same title and differ only in the tip text. Step 3 changes the
        // title, the tip and the button label together.
        switch (index) {
            case 1:
                title.setText(getContext().getString(R.string.mate_home_title));
                tip.setText(getContext().getString(R.string.mate_home_right));
                break;
            case 2:
                title.setText(getContext().getString(R.string.mate_home_title));
                tip.setText(getContext().getString(R.string.mate_home_left));
                break;
            case 3:
                tv_next.setText(getContext().getString(R.string.matcing_start));
                title.setText(getContext().getString(R.string.mate_home_title2));
                tip.setText(getContext().getString(R.string.mate_home_tip));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Below step 3 a tap advances and redraws. At step 3 the same tap dismisses, so the start
        // label shown on step 3 ends the guide.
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
