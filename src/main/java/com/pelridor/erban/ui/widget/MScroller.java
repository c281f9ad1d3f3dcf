/*
 * Scroller that eases out with a quintic curve and can be told to drop the duration, so a scroll
 * lands at its target at once.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class MScroller extends Scroller {

    public static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Computes (t-1)^5 + 1, which runs from 0 to 1 and slows near the end; for example, t
            // = 0.5 gives 1 - 0.03125 = 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    public boolean noDuration;

    public MScroller(Context context) {
        this(context, sInterpolator);
    }

    public void setNoDuration(boolean isNoDuration) {
        this.noDuration = isNoDuration;
    }

    //执行滚动时一定会调用到该方法，控制时长即可
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // With noDuration set, the scroll gets duration 0 and finishes on the first step.
        if (noDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    public MScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
