/*
 * Sizes a RelativeLayout so that its height follows its own measured width. On displays at least
 * 1.7 times taller than wide it is a square, and otherwise it is a 4:3 box. The display size is
 * read once when the view is built. onMeasure then turns the parent's width into exact specs and
 * hands them to the normal RelativeLayout measure.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

public class AutoSquareLayout extends RelativeLayout {
    float width = 0.0F;
    float height = 0.0F;

    public AutoSquareLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSquareLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Stores the full display size in pixels once, at construction. onMeasure reads these fields
     * instead of querying the display again.
     */
    private void init(Context context) {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        float mScale = mDisplayMetrics.density;
        width = mDisplayMetrics.widthPixels;
        height = mDisplayMetrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With a zero minimum, getDefaultSize takes the spec's size for AT_MOST and EXACTLY and
        // zero for UNSPECIFIED, so measuredWidth is the width the parent offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        getMeasuredHeight();
        int widthSpec;
        int heightSpec;
        // Tall screens (height/width >= 1.7) get a square, others a 4:3 box
        if (width > 0 && height > 0){
            float h_n = height / width;
            // A 1080 x 2340 display gives about 2.17, so the box is square. A 1536 x 2048 display
            // gives about 1.33, so a 1000 px wide layout gets 1000 * 3 / 4 = 750 px of height,
            // rounded down by integer division.
            if ( h_n >= 1.7) {
                // Children are given exactly this size.
                widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                heightSpec = widthSpec;
            }else {

                widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                heightSpec =  MeasureSpec.makeMeasureSpec(measuredWidth * 3 / 4, MeasureSpec.EXACTLY);
            }

        }else {
            // If either display dimension is zero the ratio cannot be formed, so the layout falls
            // back to a square.
            widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
            heightSpec = widthSpec;
        }
        Log.d("onMeasure ", "width = " + width + " height = " + height);
        // RelativeLayout measures the children against these exact specs and replaces the
        // dimensions set at the top with them.
        super.onMeasure(widthSpec, heightSpec);
    }


}
