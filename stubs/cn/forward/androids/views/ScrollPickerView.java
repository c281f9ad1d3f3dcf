// Stand-in for forward Androids (cn.forward.androids): a picker that shows its items in a row (or column), the selected
// one in the middle, and scrolls through them endlessly, by hand or by autoScrollTo.
package cn.forward.androids.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    private final int mVisibleItemCount = 3;
    private final boolean mHorizontal;
    private List<T> mData = new ArrayList<>();
    private int mSelected;
    /** How far the items stand off their resting places, in pixels (positive: towards the end). */
    private float mMoveLength;
    private OnSelectedListener mListener;
    private ValueAnimator mScroller;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, cn.forward.androids.R.styleable.ScrollPickerView);
        mHorizontal = array.getBoolean(cn.forward.androids.R.styleable.ScrollPickerView_spv_is_horizontal, false);
        array.recycle();
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mSelected = 0;
        mMoveLength = 0;
        invalidate();
    }

    public List<T> getData() {
        return mData;
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelected = position;
        mMoveLength = 0;
        invalidate();
        notifySelected();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Scrolls the items by {@code endY} pixels (negative: towards the start) over {@code duration} ms, then settles on
     * the nearest item and reports it. While {@code canIntercept} is false, the scroll runs to its end.
     */
    public void autoScrollTo(int endY, long duration, Interpolator interpolator, boolean canIntercept) {
        if (mScroller != null) {
            mScroller.cancel();
        }
        final float[] done = {0};
        mScroller = ValueAnimator.ofFloat(0, endY);
        mScroller.setDuration(duration);
        mScroller.setInterpolator(interpolator);
        mScroller.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            moveBy(value - done[0]);
            done[0] = value;
        });
        mScroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveBy(-mMoveLength);
                notifySelected();
            }
        });
        mScroller.start();
    }

    private float itemSize() {
        int size = mHorizontal ? getWidth() : getHeight();
        return size <= 0 ? 1 : size / (float) mVisibleItemCount;
    }

    /** Moves the items; each whole item passed shifts the selection by one, round the list. */
    private void moveBy(float distance) {
        if (mData.isEmpty()) {
            return;
        }
        float itemSize = itemSize();
        mMoveLength += distance;
        while (mMoveLength >= itemSize / 2) {
            mMoveLength -= itemSize;
            mSelected = (mSelected - 1 + mData.size()) % mData.size();
        }
        while (mMoveLength < -itemSize / 2) {
            mMoveLength += itemSize;
            mSelected = (mSelected + 1) % mData.size();
        }
        invalidate();
    }

    private void notifySelected() {
        if (mListener != null && !mData.isEmpty()) {
            mListener.onSelected(this, mSelected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float itemSize = itemSize();
        int half = mVisibleItemCount / 2 + 1;
        for (int relative = -half; relative <= half; relative++) {
            int position = ((mSelected + relative) % mData.size() + mData.size()) % mData.size();
            float start = (relative + mVisibleItemCount / 2) * itemSize + mMoveLength;
            drawItem(canvas, mData, position, relative, itemSize, start, mHorizontal);
        }
    }

    /** Draws item {@code position} in the cell that begins {@code start} pixels along the picker and is {@code itemSize} long. */
    public abstract void drawItem(Canvas canvas, List<T> data, int position, int relative, float itemSize, float start, boolean horizontal);
}
