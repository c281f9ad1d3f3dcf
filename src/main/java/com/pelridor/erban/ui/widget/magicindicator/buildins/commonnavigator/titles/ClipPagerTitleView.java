/*
 * Draws the title text twice: first in mTextColor, then in mClipColor inside a rounded clip
 * rectangle, so the covered share looks recoloured. The IPagerTitleView callbacks only set
 * mClipPercent and the edge the rectangle grows from, then invalidate. onDraw derives the
 * rectangle from these and the current width.
 */
package com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title drawn in textColor, with the part covered by the selection drawn in clipColor: the whole
 * title when selected, a growing or shrinking share while the pager moves. mRadius rounds the
 * covered part's corners.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {
    private String mText = "";
    private int mTextColor;
    private int mClipColor;
    private float mClipPercent;
    private boolean mLeftToRight;
    private float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mClipRect = new RectF();

    public ClipPagerTitleView(Context context) {
        super(context);
        mPaint.setTextSize(UIUtil.dip2px(context, 16));
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The wanted size is the text plus padding, and resolveSize then fits it to the parent's
        // constraints.
        int width = (int) mPaint.measureText(mText) + getPaddingLeft() + getPaddingRight();
        int height = (int) (fm.bottom - fm.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // x centres the measured text horizontally. y places the baseline so the box from fm.top
        // (negative) to fm.bottom (positive) is centred vertically: its middle is y + (top +
        // bottom) / 2 = height / 2.
        float x = (getWidth() - mPaint.measureText(mText)) / 2;
        float y = (getHeight() - fm.bottom - fm.top) / 2;
        mPaint.setColor(mTextColor);
        canvas.drawText(mText, x, y, mPaint);
        // At zero the second pass is skipped; save and restore keep the clip from affecting later
        // drawing on this canvas.
        if (mClipPercent > 0) {
            canvas.save();
            // The share is taken of the whole view width, padding included: 0.4 on a 100 px view
            // covers 40 px from the chosen edge.
            float clipWidth = getWidth() * mClipPercent;
            if (mLeftToRight) {
                mClipRect.set(0, 0, clipWidth, getHeight());
            } else {
                mClipRect.set(getWidth() - clipWidth, 0, getWidth(), getHeight());
            }
            mClipPath.reset();
            mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Path.Direction.CW);
            canvas.clipPath(mClipPath);
            mPaint.setColor(mClipColor);
            canvas.drawText(mText, x, y, mPaint);
            canvas.restore();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mClipPercent = 1;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mClipPercent = 0;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The leaving title shrinks toward the opposite side: with leftToRight true and
        // leavePercent 0.3, the covered part keeps 70% of the width, anchored at the right edge.
        mLeftToRight = !leftToRight;
        mClipPercent = 1 - leavePercent;
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // An entering title fills from the side given by leftToRight, by enterPercent of its
        // width.
        mLeftToRight = leftToRight;
        mClipPercent = enterPercent;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        // Null becomes empty text, and the view is measured again because its width depends on the
        // text.
        mText = text == null ? "" : text;
        requestLayout();
    }

    /** Size in sp. */
    public void setTextSize(float textSize) {
        // The size is converted with scaledDensity, so the user's font scale applies; 14 sp at 3.0
        // gives 42 px.
        mPaint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    public void setmRadius(float radius) {
        mRadius = radius;
        invalidate();
    }
}
