/*
 * Concrete binding for a layout whose root LinearLayout holds a title bar, a follow text and a
 * follow switch image. The public constructor asks mapBindings to walk the inflated view tree into
 * a four-slot array, using sViewsWithIds to place views by id. The private constructor then passes
 * slots 1 to 3 to TitleBarBinding. The layout has no bound variables, so dirtyFlags only records
 * whether a rebind is pending, and executeBindings just clears it.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.base.TitleBar;

public class FollowSwitchTitleBinding extends TitleBarBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // title_bar comes from the com.lions.mobile R class while the other ids come from
        // com.pelridor.erban.R. Slots 1 to 3 must match the casts in the private constructor.
        sparseIntArray.put(com.lions.mobile.R.id.title_bar, 1);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_follow, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_follow_switch, 3);
    }

    public FollowSwitchTitleBinding(DataBindingComponent bindingComponent, View view) {
        // 4 is the slot count: the root LinearLayout in slot 0 plus the three ids registered
        // above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        // There are no views to update, so a pass only clears the pending flag.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag this binding uses; it marks a rebind as pending until
            // executeBindings clears it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    private FollowSwitchTitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots reach the base constructor as 3, 1, 2 to match its ImageView, TitleBar, TextView
        // parameter order, and a layout whose views have other types fails here with
        // ClassCastException.
        super(bindingComponent, view, 0, (ImageView) bindings[3], (TitleBar) bindings[1], (TextView) bindings[2]);
        // All bits are set so the binding counts as pending; invalidateAll below narrows the value
        // to 1.
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        // Clears the root's tag before setRootTag attaches this binding to the view.
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change can
        // ever trigger a rebind.
        return false;
    }
}
