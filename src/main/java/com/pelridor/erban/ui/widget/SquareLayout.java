/*
 * A relative layout that forces itself square, sizing both sides to the width offered by its
 * parent and measuring its children against that square.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns 0 for an UNSPECIFIED spec, so a layout with an unbounded width
        // collapses to 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        //保持宽和高一致
        heightMeasureSpec = widthMeasureSpec;

        // Children are measured against the square spec, so a 300 px wide slot gives a 300 by 300
        // layout even if the parent allowed more or less height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
