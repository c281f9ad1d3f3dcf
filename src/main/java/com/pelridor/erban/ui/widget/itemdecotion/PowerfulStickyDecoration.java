/*
 * Instances come only from Builder, which sets height, alignment and background on one decoration
 * and returns it. getItemOffsets reserves groupHeight above each group's first row. onDrawOver
 * then walks the visible children and draws a header for the topmost one and for each first row of
 * a group. Each header is the listener's view, measured and laid out off-screen, then painted at
 * an offset on the canvas.
 */
package com.pelridor.erban.ui.widget.itemdecotion;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Group headers over a list: the first row of each group gets a header above it, and the header
 * of the group at the top sticks there until the next group's header pushes it up.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener groupListener;
    private int groupHeight;
    private boolean alignLeft;
    private int groupBackground;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * Row 0 starts a group if it has a name; a later row starts one when its name differs from the
     * previous row's. Unnamed rows never start a group.
     */
    private boolean isFirstInGroup(int position) {
        String name = groupListener.getGroupName(position);
        return name != null && (position == 0 || !name.equals(groupListener.getGroupName(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            // onDrawOver paints the header into this gap; with groupHeight 0 no space is reserved.
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = position == RecyclerView.NO_POSITION ? null : groupListener.getGroupName(position);
            // The topmost visible child gets a header whenever it has a group (the sticky one);
            // other children get one only when they start a group.
            if (name == null || (i != 0 && !isFirstInGroup(position))) {
                continue;
            }
            // A header sits in its row's gap but never above the list top: a first row at top 200
            // with groupHeight 60 gets a header from 140 to 200, while a row at top 20 gets one
            // held at 0 to 60.
            int bottom = Math.max(groupHeight, child.getTop());
            // the top group's header is pushed up by the next group's first row
            String next = groupListener.getGroupName(position + 1);
            // When the next row is in another group and the top row's bottom has risen above the
            // header's bottom, the header rides up with it: row bottom 40 with groupHeight 60
            // draws it from -20 to 40.
            if (i == 0 && next != null && !name.equals(next) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            drawGroup(canvas, groupListener.getGroupView(position), left, bottom - groupHeight, right);
        }
    }

    private void drawGroup(Canvas canvas, View groupView, int left, int top, int right) {
        if (groupView == null) {
            return;
        }
        groupView.setBackgroundColor(groupBackground);
        int width = right - left;
        // Left-aligned headers take the full width; otherwise the view may be narrower and is
        // centred by the translate below.
        groupView.measure(View.MeasureSpec.makeMeasureSpec(width, alignLeft ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        groupView.layout(0, 0, groupView.getMeasuredWidth(), groupHeight);
        // save and restore undo the translate, so the next header starts from the unmoved canvas.
        canvas.save();
        canvas.translate(alignLeft ? left : left + (width - groupView.getMeasuredWidth()) / 2f, top);
        groupView.draw(canvas);
        canvas.restore();
    }

    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener groupListener) {
            decoration = new PowerfulStickyDecoration(groupListener);
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        /** Whether the header's content starts at the left edge (else it is centred). */
        public Builder isAlignLeft(boolean alignLeft) {
            decoration.alignLeft = alignLeft;
            return this;
        }

        public Builder setGroupBackground(int color) {
            decoration.groupBackground = color;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
