/*
 * Binds a music box layout's views to one click listener variable. The constructor maps the
 * inflated views into a fixed-index array and passes them to the parent binding. setClickListener,
 * or setVariable with id 5, stores the listener and sets dirty bit 0x1; executeBindings later
 * copies the listener onto five icon views. The dirty bitmask is shared state guarded by
 * synchronized(this), and executeBindings reads and clears it in one step, so a change made during
 * a pass schedules another pass instead of being lost.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;

public class MusicBoxBinding extends ContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with no binding expression are found by id and put at array slots 6 to 13, after
        // the tagged slots 0 to 5; the count 14 given to mapBindings must stay larger than the
        // highest slot, 13.
        sViewsWithIds.put(R.id.image_bg, 6);
        sViewsWithIds.put(R.id.transparent_view, 7);
        sViewsWithIds.put(R.id.title_layout, 8);
        sViewsWithIds.put(R.id.music_box_layout, 9);
        sViewsWithIds.put(R.id.song_name, 10);
        sViewsWithIds.put(R.id.artist_name, 11);
        sViewsWithIds.put(R.id.empty_bg, 12);
        sViewsWithIds.put(com.lions.mobile.R.id.recycler_view, 13);
    }

    @Nullable
    private final RelativeLayout mRootLayout;
    private long mDirtyFlags;

    public MusicBoxBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private MusicBoxBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the parent constructor's parameters, not in slot order,
        // so reordering either side silently mixes up views; a wrong view type fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[11]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[12]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[9]
                , (ImageView) bindings[3]
                , (RecyclerView) bindings[13]
                , (TextView) bindings[10]
                , (RelativeLayout) bindings[8]
                , (View) bindings[7]);
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.avatarOne.setTag(null);
        this.closeIcon.setTag(null);
        this.leftIcon.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.rightIcon.setTag(null);
        this.cornerIcon.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the -1 start value with bit 0x2 and schedules a first pass, which
        // sets the still-null listener on the icons.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell this binding has no such variable.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 marks the listener as changed; requestRebind then schedules executeBindings
            // rather than running it at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;

        // Either bit, a listener change (0x1) or a full invalidation (0x2), reapplies the same
        // listener to all five icons; a null listener clears their click handling.
        if ((dirtyFlags & 0x3L) != 0) {
            this.avatarOne.setOnClickListener(clickListener);
            this.closeIcon.setOnClickListener(clickListener);
            this.leftIcon.setOnClickListener(clickListener);
            this.rightIcon.setOnClickListener(clickListener);
            this.cornerIcon.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
