/*
 * Binds a gift layout in which a RelativeLayout root holds a FrameLayout content area and a
 * GiftV2View. mapBindings collects the three views through the id-to-slot table. The private
 * constructor casts slots 1 and 2 for the superclass and keeps slot 0 as the root. The layout has
 * no variables, so setVariable returns true for any id and executeBindings only clears the dirty
 * mask.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.GiftV2View;

public class GiftViewBindingImpl extends AbstractGiftViewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fm_content, 1);
        sViewsWithIds.put(R.id.gift_view, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Starts at -1, so a pending rebind is reported until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public GiftViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this class sets. Once it is set, hasPendingBindings returns
            // true, and requestRebind schedules the pass that clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private GiftViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the content FrameLayout and slot 2 the gift view, matching sViewsWithIds. Slot
        // 0 is the root, which needs no id entry.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1],
                (GiftV2View) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
