/*
 * An app bar behaviour that can stop the app bar's own fling. When built from XML attributes, it
 * swaps the mScroller field of the class two levels above it for its own OverScroller.
 * onNestedPreScroll can then see a running fling and abort it before a new nested scroll is
 * applied. The no-argument constructor leaves scroller null, so the abort is skipped.
 */
package com.pelridor.erban.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FlingBehavior extends AppBarLayout.Behavior {
    private OverScroller scroller;

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化一个OverScroller
        initScroller(context);
    }

    private void initScroller(Context context) {
        if (scroller != null) {
            return;
        }
        scroller = new OverScroller(context);
        try {
            // 通过反射用自己的OverScroller替换父类的mScroller
            Class<?> clazz = this.getClass().getSuperclass().getSuperclass();
            Field scrollerFiled = clazz.getDeclaredField("mScroller");
            scrollerFiled.setAccessible(true);
            scrollerFiled.set(this, scroller);
        } catch (Exception e) {
        }
    }

    public FlingBehavior() {
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // 停止AppBarLayout正在进行的惯性滚动
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        // type为1时是非触摸(fling)引起的滚动
        if (type == 1 && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
