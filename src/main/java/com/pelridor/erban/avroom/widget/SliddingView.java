/*
 * Horizontal scroll view for a swipe-to-reveal row. Its single LinearLayout child holds the
 * content and, at index 1, a menu whose width is forced to 80 dp on the first measure. Releasing a
 * drag snaps the row either fully open or fully closed.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;

public class SliddingView extends HorizontalScrollView {

    private View menuView;
    private LinearLayout contentLayout;
    private int menuWidth;
    private boolean measured;

    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs only once. The layout must already have a LinearLayout child with at least two
        // children. Measuring again lets the new menu width take effect in this same pass.
        if (!measured) {
            contentLayout = (LinearLayout) getChildAt(0);
            menuView = contentLayout.getChildAt(1);

            ViewGroup.LayoutParams lp = menuView.getLayoutParams();
            menuWidth = UIUtil.dip2px(getContext(), 80.0);
            lp.width = menuWidth;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            measured = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();
                // Snaps open at half the menu width or more. For example, with a 160-pixel menu,
                // scrollX 80 opens and scrollX 79 closes.
                if (scrollX >= menuWidth / 2) {
                    smoothScrollTo(menuWidth, 0);
                } else {
                    smoothScrollTo(0, 0);
                }
                // Returning true without calling super skips the default fling handling, so only
                // the snap scroll runs.
                return true;
        }

        return super.onTouchEvent(ev);
    }
}
