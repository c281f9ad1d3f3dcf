/*
 * A compound tab that inflates a layout holding an image tab and a numeric badge, and passes
 * selection and choose calls straight through to the image tab. setNumber and showRed both work on
 * the same badge view, so whichever is called last decides whether the badge is visible.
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

public class MainMePointTab extends RelativeLayout {
    /**
     * The image part of the tab; it receives every select and choose call.
     */
    private MainImageTab mMainTab;
    private TextView mTvNum;

    public MainMePointTab(Context context) {
        this(context, null);
    }

    public MainMePointTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMePointTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.maint_tab_me_poin_layout, this);
        setGravity(Gravity.CENTER);
        mMainTab = (MainImageTab) findViewById(R.id.main_tab_me);
        mTvNum = (TextView) findViewById(R.id.me_number);
    }

    public void select(boolean selected) {
        mMainTab.select(selected);
    }

    public void choose(int choose) {
        mMainTab.choose(choose);
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int num) {
        // Zero or a negative count hides the badge, but the text is still written. For example,
        // 150 shows "99+" and 7 shows "7".
        mTvNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        if (num > 99) {
            mTvNum.setText("99+");
        } else {
            mTvNum.setText(String.valueOf(num));
        }
    }

    @SuppressLint("SetTextI18n")
    public void showRed(boolean isShow) {
        // This only toggles visibility and keeps the text from the last setNumber call, so showing
        // it after setNumber(0) displays "0".
        mTvNum.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
