/*
 * A horizontal bottom bar of five tabs. Clicks on the tabs, or on the two wrapper layouts, are
 * mapped to positions 0 to 4. select() marks only the matching tab as selected, reports the
 * position to the registered listener, and remembers it so that a repeat click on the current tab
 * does nothing. The message-count badge and the "me" red dot are driven through setMsgNum and
 * showRed.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelridor.erban.R;

public class MainTabLayout extends LinearLayout implements View.OnClickListener {
    private MainImageTab mHomeTab;
    private MainImageTab mAttentionTab;
    private MainRedPointTab mMsgTab;
    private MainMePointTab mMeTab;
    private MainDynamicTab mDynamicTab;
    /**
     * Starts at -1, so the first select call for any position from 0 to 4 goes through.
     */
    private int mLastPosition = -1;
    private OnTabClickListener mOnTabClickListener;
    private LinearLayout llHomeTab;
    private LinearLayout llAttentionTab;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.main_tab_layout, this);
        mHomeTab = (MainImageTab) findViewById(R.id.main_home_tab);
        mAttentionTab = (MainImageTab) findViewById(R.id.main_attention_tab);
        mMsgTab = (MainRedPointTab) findViewById(R.id.main_msg_tab);
        mMeTab = (MainMePointTab) findViewById(R.id.main_me_tab);
        mDynamicTab = (MainDynamicTab) findViewById(R.id.main_dynamic_tab);
        // Wrapper layouts around the home and attention tabs; clicks on them map to the same
        // positions, 0 and 1.
        llHomeTab = findViewById(R.id.ll_home_tab);
        llAttentionTab = findViewById(R.id.ll_attention_tab);
        mHomeTab.setOnClickListener(this);
        mAttentionTab.setOnClickListener(this);
        mMsgTab.setOnClickListener(this);
        mMeTab.setOnClickListener(this);
        llHomeTab.setOnClickListener(this);
        llAttentionTab.setOnClickListener(this);
        mDynamicTab.setOnClickListener(this);
        // Each of the first four tabs gets its index through choose; the dynamic tab gets no
        // choose call here.
        mHomeTab.choose(0);
        mAttentionTab.choose(1);
        mMsgTab.choose(2);
        mMeTab.choose(3);
    }

    @Override
    public void onClick(View view) {
        // Views whose ids are not listed here match no case and leave the selection unchanged.
        switch (view.getId()) {
            case R.id.main_dynamic_tab:
                select(4);
                break;
            case R.id.main_home_tab:
                select(0);
                break;
            case R.id.main_attention_tab:
                select(1);
                break;
            case R.id.main_msg_tab:
                select(2);
                break;
            case R.id.main_me_tab:
                select(3);
                break;
            case R.id.ll_home_tab:
                select(0);
                break;
            case R.id.ll_attention_tab:
                select(1);
                break;
        }
    }

    public void select(int position) {
        // A repeat of the current position returns early, without touching the tabs or calling the
        // listener again. For example, a second select(2) does nothing.
        if (mLastPosition == position) {
            return;
        }
        // A position outside 0 to 4 deselects all five tabs, but it still reaches the listener and
        // is stored.
        mHomeTab.select(position == 0);
        mAttentionTab.select(position == 1);
        mMsgTab.select(position == 2);
        mMeTab.select(position == 3);
        mDynamicTab.select(position == 4);
        if (mOnTabClickListener != null) {
            mOnTabClickListener.onTabClick(position);
        }
        // Updated only after the listener runs, so a listener that calls select with the same
        // position is not cut short by this guard.
        mLastPosition = position;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Goes only to the message tab, where counts above 99 show as "99+".
     */
    public void setMsgNum(int num) {
        mMsgTab.setNumber(num);
    }

    public void showRed(boolean isShow) {
        mMeTab.showRed(isShow);
    }

    public interface OnTabClickListener {
        void onTabClick(int which);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }
}
