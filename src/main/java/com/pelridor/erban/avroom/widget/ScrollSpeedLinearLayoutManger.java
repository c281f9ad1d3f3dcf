/*
 * LinearLayoutManager whose smooth scrolls reuse one scroller with a fixed speed. If a new target
 * arrives mid-scroll, it first jumps straight to the previous target and then starts the new
 * smooth scroll.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private LinearSmoothScroller smoothScroller;
    //控制速度
    private float speedFactor = 0.2f;
    /**
     * Last requested target, or -1 before any smooth scroll.
     */
    private int lastPosition = -1;
    private Context context;

    ScrollSpeedLinearLayoutManger(Context context){
        super(context);
        this.context = context;
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: 0.2 means a 1000-pixel scroll takes about 200 ms,
                // regardless of screen density.
                return speedFactor;
            }
        };
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Jumping to the old target completes the interrupted scroll instantly, so the new one
        // starts from a settled position.
        if (smoothScroller.isRunning()) {//正式滑动过程中调转消息，重新处理
            if (lastPosition != -1) {
                scrollToPosition(lastPosition);
            }
        }

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        lastPosition = position;
    }
}
