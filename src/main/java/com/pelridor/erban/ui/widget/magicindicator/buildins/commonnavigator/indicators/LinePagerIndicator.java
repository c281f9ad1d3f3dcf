/*
 * Draws one rounded bar whose horizontal span is interpolated between two titles' bounds as the
 * pager scrolls. onPositionDataProvide hands over the bounds, and onPageScrolled (which
 * onPageSelected also calls) computes mLineRect and the blended colour. onDraw only paints that
 * rectangle. The rectangle is recomputed only by those scroll calls, so new position data or
 * changed sizes appear after the next one runs.
 */
package com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected title, moving with the pager. MODE_MATCH_EDGE spans the whole
 * title, MODE_WRAP_CONTENT the title's text, MODE_EXACTLY a fixed lineWidth centred on the title.
 * yOffset lifts it from the bottom edge.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private float mXOffset;
    private boolean mShowIndicator = true;
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no position data the bar is skipped, even if mLineRect still holds an earlier
        // placement.
        if (mShowIndicator && mPositionDataList != null && !mPositionDataList.isEmpty()) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }

    /**
     * In MODE_EXACTLY the bar is centred and mXOffset is ignored: a title at mLeft 100 with width
     * 80 and a 30 px line gives 100 + (80 - 30) / 2 = 125.
     */
    private float left(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentLeft + mXOffset;
            case MODE_EXACTLY:
                return data.mLeft + (data.width() - mLineWidth) / 2;
            default:
                return data.mLeft + mXOffset;
        }
    }

    /**
     * This mirrors left, with mXOffset insetting from the right; the same MODE_EXACTLY title gives
     * 100 + (80 + 30) / 2 = 155.
     */
    private float right(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentRight - mXOffset;
            case MODE_EXACTLY:
                return data.mLeft + (data.width() + mLineWidth) / 2;
            default:
                return data.mRight - mXOffset;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last title next equals current and the
        // bar stays put instead of reading past the end.
        int last = mPositionDataList.size() - 1;
        PositionData current = mPositionDataList.get(Math.max(0, Math.min(last, position)));
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(last, position + 1)));
        if (mColors != null && !mColors.isEmpty()) {
            // Colours cycle by position: with two colours, position 1 takes index 1 and its
            // neighbour index 0, and the paint is blended between them by positionOffset.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        // This is linear interpolation: a current left of 0, a next left of 100 and an offset of
        // 0.25 give a left edge of 25, and the right edge works the same way.
        mLineRect.left = left(current) + (left(next) - left(current)) * positionOffset;
        mLineRect.right = right(current) + (right(next) - right(current)) * positionOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A selection snaps the bar fully onto the title by reusing the scroll path with zero
        // offset.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Only the reference is stored; nothing is placed or redrawn until the next scroll
        // callback.
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
        invalidate();
    }

    public void setColors(Integer... colors) {
        // Once colours are set, every scroll overwrites the paint colour; an empty call leaves the
        // current colour as it is.
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }

    /**
     * This is the paint onDraw uses, so edits show on the next draw, though onPageScrolled resets
     * its colour whenever colours are set.
     */
    public Paint getPaint() {
        return mPaint;
    }
}
