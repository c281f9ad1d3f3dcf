/*
 * A TextView that reports itself as focused whenever marquee is on, so its marquee scrolling runs
 * without real focus. Focus-loss events from both the view and the window are swallowed, and only
 * focus gains reach the superclass.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    private boolean isMarquee = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        if (isMarquee) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    /**
     * Turning marquee off also clears focusability and horizontal scrolling, after which isFocused
     * reports false.
     */
    public void setMarquee(boolean isMarquee) {
        this.isMarquee = isMarquee;
        setFocusable(isMarquee);
        setFocusableInTouchMode(isMarquee);
        setHorizontallyScrolling(isMarquee);
    }
}
