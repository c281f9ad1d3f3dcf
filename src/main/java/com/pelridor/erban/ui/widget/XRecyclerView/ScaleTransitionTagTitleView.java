/*
 * Colour and scale follow the same callbacks as the pager title, but bold and text size never
 * change. onSelected and onDeselected set the end states outright, and onLeave and onEnter blend
 * between them by the scroll fraction. Apart from that, onDraw paints the dot while mShowRoundView
 * is true, and setShowRoundView redraws at once.
 */
package com.pelridor.erban.ui.widget.XRecyclerView;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tag-style pager title: colour and scale move like ScaleTransitionPagerTitleView, and a small
 * red dot at the top end marks a new tab while showRoundView is set.
 */
public class ScaleTransitionTagTitleView extends AppCompatTextView implements IPagerTitleView {
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor;
    private int mSelectedColor;
    private float mMinScale = 0.75f;
    private boolean mShowRoundView;
    /**
     * 3 dp converted to pixels once in the constructor.
     */
    private final int mDotRadius;

    public ScaleTransitionTagTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        mDotRadius = UIUtil.dip2px(context, 3);
        mDotPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the dot lies over the text; as part of the view's own
        // drawing it is scaled along with the title.
        if (mShowRoundView) {
            // The centre sits half the right padding in from the right edge and two radii below
            // the top padding; at density 2 the padding is 20 px and the radius 6 px, giving x =
            // width - 10 and y = 12.
            canvas.drawCircle(getWidth() - getPaddingRight() / 2f, getPaddingTop() + mDotRadius * 2, mDotRadius, mDotPaint);
        }
    }

    public void setShowRoundView(boolean showRoundView) {
        mShowRoundView = showRoundView;
        // invalidate makes onDraw run again, so the dot appears or vanishes without waiting for
        // another change.
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) mArgbEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // Scale falls linearly from 1 to mMinScale; leavePercent 0.5 with 0.75 gives 0.875.
        float scale = 1f + (mMinScale - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Blends from normal toward selected, the reverse of onLeave, so a title leaving at 0.5
        // and one entering at 0.5 show the same mixed colour.
        setTextColor((Integer) mArgbEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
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
}
