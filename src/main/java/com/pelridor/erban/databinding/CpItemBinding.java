/*
 * Binds a CP list item layout: a RelativeLayout root holding views with ids imageView,
 * tv_item_name, tv_cp_day and iv_cp_op. Construction maps the inflated tree into a five-slot
 * array, passes the slots to BaseUserItemBinding and then marks the binding dirty. executeBindings
 * writes no view and only clears the dirty flag, so anything these views show has to be set
 * outside this class.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;

public class CpItemBinding extends BaseUserItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each child's resource id to its slot in the bindings array; slot 0 is the root, so the
     * ids fill slots 1 to 4 and mapBindings is asked for 5 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.tv_item_name, 2);
        sViewsWithIds.put(R.id.tv_cp_day, 3);
        sViewsWithIds.put(R.id.iv_cp_op, 4);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true even before invalidateAll
     * narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public CpItemBinding(final DataBindingComponent bindingComponent,
                         final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CpItemBinding(final DataBindingComponent bindingComponent,
                          final View root, final Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 4
        // (iv_cp_op) comes before slot 3 (tv_cp_day) and slot 2 (tv_item_name), and each cast must
        // match the view type in the layout or a ClassCastException is thrown.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (CircleImageView) bindings[1], (ImageView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and requests a rebind only after every view reference and the
        // root tag are in place.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        this.requestRebind();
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
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns true for every id and keeps nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the flag, after which hasPendingBindings
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
