// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview): a RecyclerView whose items can be swiped away
// sideways, reporting to its OnItemMoveListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

public class SwipeMenuRecyclerView extends RecyclerView {

    private boolean mSwipeEnabled;
    private OnItemMoveListener mOnItemMoveListener;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                // No drag directions are given, so ItemTouchHelper never starts a drag and onMove
                // below is never reached. Only sideways swipes, when enabled, reach the listener.
                // The library, by contrast, can also offer long-press dragging.
                return makeMovementFlags(0, mSwipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                return mOnItemMoveListener != null && mOnItemMoveListener.onItemMove(viewHolder, target);
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (mOnItemMoveListener != null) {
                    mOnItemMoveListener.onItemDismiss(viewHolder);
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setItemViewSwipeEnabled(boolean canSwipe) {
        mSwipeEnabled = canSwipe;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        mOnItemMoveListener = onItemMoveListener;
    }
}
