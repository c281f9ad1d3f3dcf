/*
 * Lays out RecyclerView items as LinearLayoutManager does, but always treats the layout as
 * right-to-left whatever the view's own direction. A horizontal list without reverseLayout
 * therefore starts at the right edge.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RTLLayoutManager extends LinearLayoutManager {
    public RTLLayoutManager(Context context) {
        super(context);
    }

    public RTLLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RTLLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
