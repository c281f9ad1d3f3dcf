/*
 * Makes its height a fixed fraction of its measured width and stretches every child to fill that
 * box. The fraction defaults to 0.325. setHeightWidthRatio replaces it with a value that
 * getFloatFromString parses from text such as "0.5" or "16/9". Layout then places each visible
 * child at the top-left corner.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RatioLayout extends ViewGroup {

    private float heightWidthRatio = 0.325f;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取浮点型的比例
     *
     * @param ratioStr 字符串型的比例
     * @return 返回比例
     */
    public static float getFloatFromString(String ratioStr) {

        // Example: "16/9" fails Float.parseFloat, so it is split into 16 and 9, giving about 1.78.
        // Null, empty or unparsable text yields 0.
        if (TextUtils.isEmpty(ratioStr)) {
            return 0;
        }

        float imageRatio = 0;
        try {
            imageRatio = Float.parseFloat(ratioStr);
        } catch (Exception e) {

            String[] strArray = ratioStr.split("/");
            if (strArray.length == 2) {
                try {
                    imageRatio = Float.parseFloat(strArray[0]) / Float.parseFloat(strArray[1]);
                } catch (Exception ee) {
                }
            }
        }
        return imageRatio;
    }

    void layoutChildren(int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE) {
                view.getLayoutParams();
                // Every child that isn't GONE is placed at 0,0 with its measured size, so the
                // children overlap. The bounds passed in are not used.
                view.layout(0, 0, view.getMeasuredWidth(),
                        view.getMeasuredHeight() + 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width of 1000 with the default 0.325 gives a height of 325. A ratio of 0 or
        // less, including a failed parse, keeps the size from super.onMeasure and leaves the
        // children unmeasured here.
        if (heightWidthRatio > 0) {
            int width = getMeasuredWidth();
            int height = (int) (width * heightWidthRatio);
            setMeasuredDimension(width, height);
            int childCount = getChildCount();
            if (childCount < 1) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));

            }
        }
    }

    public void setHeightWidthRatio(String ratio) {
        // No new layout is requested here, so the new ratio takes effect at the next measure pass.
        heightWidthRatio = getFloatFromString(ratio);
    }
}
