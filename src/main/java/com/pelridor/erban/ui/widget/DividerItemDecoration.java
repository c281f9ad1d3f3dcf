/*
 * Reserves a strip after every child of a RecyclerView and paints it in one colour. getItemOffsets
 * makes the room, and onDraw fills exactly that room before the children draw over the list, so
 * both must agree on mOrientation and mDividerSize.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of dividerSize px after each item of a list (below it for a vertical list, to its
 * end for a horizontal one) and fills it with the colour resource colorRes.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint = new Paint();

    /**
     * colorRes is a colour resource id, resolved once here; dividerSize is in pixels, not dp.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize, int colorRes) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any orientation other than VERTICAL gets the gap on the right. The gap also follows the
        // last item, so a list of 3 items ends with 3 strips.
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the children currently laid out are walked, so off-screen items draw nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // The strip starts past the child's bottom margin, where the offset sits: a child
                // ending at y 100 with margin 4 and size 2 gets a rect from 104 to 106.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + mDividerSize, child.getBottom(), mPaint);
            }
        }
    }
}
