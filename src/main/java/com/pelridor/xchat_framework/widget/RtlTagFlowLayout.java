/*
 * After the parent layout has placed the tags, onLayout centres each line when the horizontal
 * gravity is CENTER_HORIZONTAL: it groups consecutive children that share a top, measures the span
 * of the visible ones and shifts the whole group.
 */
package com.pelridor.xchat_framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * The app's tag flow layout: lines follow the layout direction; setGravity(CENTER_HORIZONTAL)
 * centres each line.
 */
public class RtlTagFlowLayout extends TagFlowLayout {

    private int gravity = Gravity.START;

    public RtlTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The mask keeps only the horizontal bits, so Gravity.CENTER also centres, while the
        // default START leaves the parent's layout as it is.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL) {
            return;
        }
        int start = 0;
        while (start < getChildCount()) {
            int top = getChildAt(start).getTop();
            int end = start;
            int left = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            while (end < getChildCount() && getChildAt(end).getTop() == top) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    left = Math.min(left, child.getLeft());
                    right = Math.max(right, child.getRight());
                }
                end++;
            }
            // A line whose children are all GONE has no span and is not moved.
            if (left <= right) {
                // Example: width 500 with padding 10 on each side, and a line from 10 to 310,
                // gives (500 − 20 − 300) / 2 + 10 − 10 = 90, which moves the line to 100..400.
                int shift = (getWidth() - getPaddingLeft() - getPaddingRight() - (right - left)) / 2 + getPaddingLeft() - left;
                for (int i = start; i < end; i++) {
                    getChildAt(i).offsetLeftAndRight(shift);
                }
            }
            start = end;
        }
    }
}
