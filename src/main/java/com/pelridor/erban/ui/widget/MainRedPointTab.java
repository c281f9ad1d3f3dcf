/*
 * The same badge tab as the "me" variant, built from a different layout and different view ids,
 * with the image tab taking select and choose calls. setNumber sets both the text and the
 * visibility of the count view, while showRed changes only its visibility, so the two calls share
 * one view's state.
 */
package com.pelridor.erban.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.erban.R;

public class MainRedPointTab extends RelativeLayout {
    private MainImageTab mMainTab;
    private TextView mTvNum;

    public MainRedPointTab(Context context) {
        this(context, null);
    }

    public MainRedPointTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.maint_tab_red_poin_layout, this);
        setGravity(Gravity.CENTER);
        mMainTab = (MainImageTab) findViewById(R.id.main_tab_msg);
        mTvNum = (TextView) findViewById(R.id.msg_number);
    }

    public void select(boolean selected) {
        mMainTab.select(selected);
    }

    public void choose(int choose) {
        mMainTab.choose(choose);
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int num) {
        // A positive count shows the badge and anything else hides it. For example, setNumber(0)
        // hides it, while 250 is capped to the label "99+".
        mTvNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        if (num > 99) {
            mTvNum.setText("99+");
        } else {
            mTvNum.setText(String.valueOf(num));
        }
    }

    @SuppressLint("SetTextI18n")
    public void showRed(boolean isShow) {
        // The text is left as it is, so any earlier count stays in place when the badge is shown
        // again.
        mTvNum.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
