// Stand-in for RollViewPager (com.jude.rollviewpager): a banner ViewPager that turns to the next page every play delay,
// with a dot indicator (the app's ColorPointHintView) at the bottom.
package com.jude.rollviewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RollPagerView extends RelativeLayout {

    private static final int HINT_GRAVITY_CENTER = 1;

    private final ViewPager mViewPager;
    private final View mHintView;
    private PagerAdapter mAdapter;
    private int mDelay;
    private int mAnimationDuration = 300;
    private boolean mPlaying;

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            startPlay();
        }
    };

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mAdapter.getCount()) {
                    mViewPager.setCurrentItem(0, false);
                } else {
                    turnPage();
                }
            }
            postDelayed(this, mDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the platform reads attrs here: none of the library's own XML attributes, such as the
     * play delay or the hint's colours and gravity, are applied. The delay comes only from
     * setPlayDelay, and the hint is always centred.
     */
    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator here is always this white dot hint. The library lets setHintView replace
        // it.
        mHintView = new com.jude.rollviewpager.hintview.ColorPointHintView(context, Color.WHITE, 0x88FFFFFF);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(ALIGN_PARENT_BOTTOM);
        int padding = Util.dip2px(context, 4);
        mHintView.setPadding(padding, padding, padding, padding);
        addView(mHintView, hintParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((HintView) mHintView).setCurrent(position);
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
        mViewPager.setAdapter(adapter);
        initHint();
        startPlay();
    }

    /** Turns to the next page every {@code delay} ms (from the last page back to the first). */
    public void setPlayDelay(int delay) {
        mDelay = delay;
        startPlay();
    }

    /** How long one page turn takes, in ms. */
    public void setAnimationDurtion(int duration) {
        mAnimationDuration = duration;
    }

    private void initHint() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        ((HintView) mHintView).initView(count, HINT_GRAVITY_CENTER);
        ((HintView) mHintView).setCurrent(mViewPager.getCurrentItem());
        mHintView.setVisibility(count > 1 ? VISIBLE : GONE);
    }

    private void startPlay() {
        stopPlay();
        if (mDelay > 0 && mAdapter != null && mAdapter.getCount() > 1 && isAttachedToWindow()) {
            mPlaying = true;
            postDelayed(mPlayTask, mDelay);
        }
    }

    private void stopPlay() {
        if (mPlaying) {
            mPlaying = false;
            removeCallbacks(mPlayTask);
        }
    }

    /** Drags the pager one page width over the animation duration, then lets it settle on the next page. */
    private void turnPage() {
        final int width = mViewPager.getWidth();
        if (width == 0 || !mViewPager.beginFakeDrag()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(mAnimationDuration);
        final int[] dragged = {0};
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (mViewPager.isFakeDragging()) {
                mViewPager.fakeDragBy(dragged[0] - value);
            }
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mViewPager.isFakeDragging()) {
                    mViewPager.endFakeDrag();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    /** A finger on the banner holds the play until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }
}
