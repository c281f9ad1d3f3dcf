/*
 * A RelativeLayout whose height is forced from its measured width, with the ratio chosen from the
 * device screen. Screen width and height in pixels are read once at construction. onMeasure then
 * builds exact specs: a square when height/width is 1.7 or more, or when the screen size is
 * unknown, and a 4:3 box (height three quarters of width) otherwise.
 */
package com.netease.nim.uikit.team.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class AutoSquareLayout extends RelativeLayout {

    float width = 0;
    float height = 0;

    public AutoSquareLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dm.density =dm.density;
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetWidth,targetHeight;
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
        // an unconstrained width yields a 0x0 box.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        if(width>0 && height>0){
            // tall screens get a square, others a 4:3 box
            float ratio=height/width;
            // For example, 1080x1920 gives about 1.78, so the box is square; 1200x1920 gives 1.6,
            // so a 1000 px wide box becomes 750 px tall.
            if(ratio>=1.7){
                targetWidth = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
                // Reusing the width spec as the height spec is what makes the box square.
                targetHeight = targetWidth;
            }else{
                targetWidth = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
                targetHeight = MeasureSpec.makeMeasureSpec(childWidthSize*3/4, MeasureSpec.EXACTLY);
            }
        }else{
            targetWidth = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            targetHeight =targetWidth;
        }
        Log.d("onMeasure ","width = "+width+" height = "+height);
        super.onMeasure(targetWidth, targetHeight);
    }
}
