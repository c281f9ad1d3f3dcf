// Stand-in for UltraViewPager (com.tmall.ultraviewpager): a ViewPager in a layout, with an endless loop of the pages
// and auto-scrolling at a given interval.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Wraps a ViewPager whose adapter is an inner LoopAdapter that, while looping with more than one
 * page, repeats the app's pages LOOP_ROUNDS times each way and starts in the middle. Positions
 * given to callers and to the page listener are mapped back with position % page count. A posted
 * task advances one page per interval, wrapping to index 0 at the end, and runs only while the
 * view is attached. A touch stops it from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 */
public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    /** How many rounds of the pages the loop offers in each direction before it runs out. */
    private static final int LOOP_ROUNDS = 300;

    private final ViewPager mViewPager;
    private final LoopAdapter mLoopAdapter = new LoopAdapter();
    private PagerAdapter mAdapter;
    private boolean mInfiniteLoop;
    private int mAutoScrollInterval;
    private boolean mTimerRunning;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mLoopAdapter.notifyDataSetChanged();
        }
    };

    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = mLoopAdapter.getCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next >= count ? 0 : next, true);
            }
            postDelayed(this, mAutoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        mViewPager.setAdapter(adapter == null ? null : mLoopAdapter);
        moveToLoopMiddle();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /** The stand-in pages horizontally only, the one mode the app asks for. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    /** With more than one page, the last page is followed by the first again (and the first preceded by the last). */
    public void setInfiniteLoop(boolean enable) {
        if (mInfiniteLoop == enable) {
            return;
        }
        int current = getCurrentItem();
        mInfiniteLoop = enable;
        mLoopAdapter.notifyDataSetChanged();
        if (enable) {
            moveToLoopMiddle();
        }
        setCurrentItem(current);
    }

    /** Re-reads the adapter's pages. */
    public void refresh() {
        int current = getCurrentItem();
        mLoopAdapter.notifyDataSetChanged();
        if (mInfiniteLoop) {
            moveToLoopMiddle();
            setCurrentItem(current);
        }
    }

    public void notifyDataChanged() {
        refresh();
    }

    /** Goes on to the next page every {@code intervalInMillis}. */
    public void setAutoScroll(int intervalInMillis) {
        stopTimer();
        mAutoScrollInterval = intervalInMillis;
        startTimer();
    }

    public void stopAutoScroll() {
        stopTimer();
        mAutoScrollInterval = 0;
    }

    public void setCurrentItem(int item) {
        int real = realCount();
        if (real == 0) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        mViewPager.setCurrentItem(current - current % real + Math.max(0, Math.min(item, real - 1)), false);
    }

    public int getCurrentItem() {
        return toRealPosition(mViewPager.getCurrentItem());
    }

    /** The listener is told positions in the adapter's own pages (0 .. count - 1). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    private int realCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private boolean looping() {
        return mInfiniteLoop && realCount() > 1;
    }

    private int toRealPosition(int position) {
        int real = realCount();
        return real == 0 ? 0 : position % real;
    }

    private void moveToLoopMiddle() {
        if (looping()) {
            mViewPager.setCurrentItem(realCount() * LOOP_ROUNDS, false);
        }
    }

    private void startTimer() {
        if (mAutoScrollInterval > 0 && !mTimerRunning && isAttachedToWindow()) {
            mTimerRunning = true;
            postDelayed(mAutoScrollTask, mAutoScrollInterval);
        }
    }

    private void stopTimer() {
        mTimerRunning = false;
        removeCallbacks(mAutoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    /** A finger on the pager holds the auto-scroll until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTimer();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Shows the adapter's pages, repeated LOOP_ROUNDS times each way while looping. */
    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int real = realCount();
            return looping() ? real * LOOP_ROUNDS * 2 : real;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        /** Every page is rebuilt when the data changes. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
