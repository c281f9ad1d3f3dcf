/*
 * Nested scroll view that logs each scroll change and forwards it, with the new and old offsets,
 * to an optional ScrollViewListener.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.netease.nim.uikit.common.util.log.APPLog;

public class ObservableScrollView extends NestedScrollView {
    /**
     * Null by default, in which case scroll changes are only logged; setting null again stops the
     * forwarding.
     */
    private ScrollViewListener scrollViewListener = null;
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        APPLog.i("ObservableScrollView",
                "x->" + x  + " y->"  + y  + " oldx->"  + oldX  + " oldy" + oldY);
        if(scrollViewListener != null){
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollViewListener {
        /**
         * Receives this view plus the new and old scroll offsets, called after the superclass has
         * handled the change.
         */
        void onScrollChanged(NestedScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.scrollViewListener = scrollViewListener;
    }
}
