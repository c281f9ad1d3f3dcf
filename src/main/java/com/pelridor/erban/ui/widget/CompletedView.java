/*
 * Draws a background ring with an arc from the top, clockwise, for progress over total. It can
 * count the progress up once a second on the main thread. mRun gates the count: startCount sets it
 * and posts the first tick, and each tick adds one and posts again until progress reaches total.
 * stop, or leaving the window, clears the flag and drops any pending tick.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with progress out of total (100 unless updateProgress says
 * otherwise). startCount adds one to the progress each second until it reaches the total; stop
 * ends that count. uid tells whose countdown is shown.
 */
public class CompletedView extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mProgress;
    private int mTotal = 100;
    private long mUid;
    private boolean mRun;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRun) {
                return;
            }
            // There are two checks: the first keeps the count from passing total, and the second
            // ends the count once total is reached. For example, with total 100 a tick at 99 sets
            // 100 and clears mRun.
            if (mProgress < mTotal) {
                setProgress(mProgress + 1);
            }
            if (mProgress < mTotal) {
                mHandler.postDelayed(this, 1000);
            } else {
                mRun = false;
            }
        }
    };

    public CompletedView(Context context) {
        this(context, null);
    }

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#33FFFFFF"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FFC83D"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke, so the ring's outer edge stays inside the view.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(mOval, mRingPaint);
        // No arc is drawn at total 0 or at zero progress, and progress above total draws a full
        // ring. With 25 of 100 the arc sweeps 90 degrees.
        if (mTotal > 0 && mProgress > 0) {
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mTotal) / mTotal, false, mProgressPaint);
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /** Sets both the progress and the total it is measured against. */
    public void updateProgress(int progress, int total) {
        // The total is set first, so the redraw from setProgress measures against it.
        mTotal = total;
        setProgress(progress);
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    /**
     * Sets only the flag and posts nothing; while it is true, startCount returns without starting
     * a count.
     */
    public void setRun(boolean run) {
        mRun = run;
    }

    /** Starts counting one a second, unless a count already runs. */
    public void startCount() {
        if (mRun) {
            return;
        }
        mRun = true;
        // Drops any leftover tick so that only one chain of ticks runs.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mRun = false;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window ends the count, so no ticks run for a detached view.
        stop();
        super.onDetachedFromWindow();
    }
}
