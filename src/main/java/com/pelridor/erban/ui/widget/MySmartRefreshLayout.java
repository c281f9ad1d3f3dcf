/*
 * Refresh layout that, during each move of a touch gesture, calls the inherited
 * requestDisallowInterceptTouchEvent(true), while its own override of that method only records the
 * flag that children ask for. Down events record the first pointer's id and starting coordinates,
 * and up or cancel clears the recorded flag.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MySmartRefreshLayout extends SmartRefreshLayout {
    private float mInitialDisPatchDownX;
    private float mInitialDisPatchDownY;
    private static final int INVALID_POINTER = -1;
    private int mActiveDispatchPointerId = INVALID_POINTER;
    private boolean hasRequestDisallowIntercept = false;

    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Returns -1 when the pointer id is not present in this event; getMotionEventY does the same
     * for Y.
     */
    private float getMotionEventX(MotionEvent event, int pointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        return pointerIndex < 0 ? -1.0F : MotionEventCompat.getX(event, pointerIndex);
    }

    private float getMotionEventY(MotionEvent event, int pointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        return pointerIndex < 0 ? -1.0F : MotionEventCompat.getY(event, pointerIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Calls the superclass version directly, bypassing this class's override, then
                // dispatches and returns without reaching the shared dispatch call below.
                super.requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_DOWN:
                // Tracks the first pointer of the new gesture; its coordinates are taken only when
                // that pointer is found in the event.
                this.mActiveDispatchPointerId = MotionEventCompat.getPointerId(ev, 0);
                float position = this.getMotionEventX(ev, this.mActiveDispatchPointerId);
                if (position != -1.0F) {
                    this.mInitialDisPatchDownX = position;
                }

                position = this.getMotionEventY(ev, this.mActiveDispatchPointerId);
                if (this.mInitialDisPatchDownY != -1.0F) {
                    this.mInitialDisPatchDownY = position;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Ending or cancelling a gesture clears the recorded request so the next
                    // gesture starts without it.
                    hasRequestDisallowIntercept = false;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    // Only records the request; it is not passed on to the parents
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        hasRequestDisallowIntercept = disallowIntercept;
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
