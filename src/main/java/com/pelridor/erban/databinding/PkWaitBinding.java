/*
 * Binds the PK waiting layout's views and no data. The root LinearLayout from slot 0 is held
 * locally while the wait container, empty text and RecyclerView go to BasePkWaitBinding;
 * invalidateAll sets the single dirty bit and executeBindings only clears it, so a pending binding
 * exists only until the next pass.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;

public class PkWaitBinding extends BasePkWaitBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three ids fill slots 1 to 3 of the four-slot array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout llWait2;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ll_wait, 1);
        sViewsWithIds.put(R.id.rv_pk_wait, 2);
        sViewsWithIds.put(R.id.no_pk_wait_data, 3);
    }

    public PkWaitBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PkWaitBinding(DataBindingComponent bindingComponent, View root, Object[] isc) {
        // The base takes container, text, list, so slots are passed as 1, 3, 2 to match that
        // order.
        super(bindingComponent, root, 0, (LinearLayout) isc[1], (TextView) isc[3], (RecyclerView) isc[2]);

        this.llWait2 = (LinearLayout) isc[0];
        this.llWait2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as handled and the value is dropped.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
