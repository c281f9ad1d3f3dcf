/*
 * A navigator drives this title through IPagerTitleView. onSelected and onDeselected put it
 * straight into its end states, while onLeave and onEnter blend colour and scale by the scroll
 * fraction between those states. The colours and minimum scale are plain fields read on each
 * callback, so a setter only shows at the next callback.
 */
package com.pelridor.erban.ui.widget.XRecyclerView;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A pager title whose colour moves from normalColor to selectedColor and whose scale moves from
 * minScale to 1 as it is selected. mTextSize and mSelectedTextSize (sp) are the sizes when
 * unselected and selected; the selected title is bold.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    protected int mNormalColor;
    protected int mSelectedColor;
    private float mMinScale = 0.75f;
    /**
     * sp size restored on deselect; the default 0 leaves the current size alone.
     */
    private int mTextSize;
    /**
     * sp size applied on select; 0 keeps whatever size the title has.
     */
    private int mSelectedTextSize;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (mSelectedTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize);
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if (mTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) mArgbEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // Scale falls linearly from 1 at leavePercent 0 to mMinScale at 1; with 0.75 and
        // leavePercent 0.4 it is 1 - 0.25 * 0.4 = 0.9.
        float scale = 1f + (mMinScale - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Blends from normal toward selected colour; the cast holds because ArgbEvaluator returns
        // an Integer for Integer inputs.
        setTextColor((Integer) mArgbEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // Mirror of onLeave: enterPercent 0.4 with mMinScale 0.75 gives 0.75 + 0.25 * 0.4 = 0.85.
        float scale = mMinScale + (1f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    /**
     * Unlike setmSelectedTextSize, this also applies the size at once, so the title shows it
     * before any select or deselect callback.
     */
    public void setmTextSize(int textSize) {
        mTextSize = textSize;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setmSelectedTextSize(int selectedTextSize) {
        mSelectedTextSize = selectedTextSize;
    }
}
