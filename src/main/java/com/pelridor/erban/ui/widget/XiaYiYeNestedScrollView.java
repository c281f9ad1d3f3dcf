/*
 * Forwards each scroll-position change to one optional listener, after NestedScrollView has
 * handled it.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports each scroll change to its listener.
 */
public class XiaYiYeNestedScrollView extends NestedScrollView {

    public interface OnXiaYiYeScrollChanged {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }

    private OnXiaYiYeScrollChanged onScrollChanged;

    public XiaYiYeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener, since only one is kept; passing null removes it.
     */
    public void setXiaYiYeOnScrollChanged(OnXiaYiYeScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
        super.onScrollChanged(scrollX, scrollY, oldX, oldY);
        // Without a listener, the change is handled by NestedScrollView alone.
        if (onScrollChanged != null) {
            onScrollChanged.onScroll(scrollX, scrollY, oldX, oldY);
        }
    }
}
