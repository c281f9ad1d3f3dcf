/*
 * Binds a title bar and RecyclerView layout with no data. mapBindings finds the TitleBar and
 * RecyclerView by id into slots 1 and 2, which the base receives list first, while the root
 * LinearLayout from slot 0 stays private here. invalidateAll sets one dirty bit that
 * executeBindings only clears.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lions.mobile.R;
import com.pelridor.erban.base.TitleBar;

public class TitleRecyclerBinding extends BaseTitleRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public TitleRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TitleRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] isc) {
        // Slot 2 is the list and slot 1 the title bar, matching the base constructor's order.
        super(bindingComponent, root, 0, (RecyclerView) isc[2], (TitleBar) isc[1]);
        this.rootLayout = (LinearLayout) isc[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass; until it runs hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id counts as handled and is dropped.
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
        // Zero observed fields were registered, so no field change can arrive here that needs a
        // rebind.
        return false;
    }
}
