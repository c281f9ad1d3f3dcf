/*
 * Concrete binding for a fragment layout whose root LinearLayout holds an app bar, a collapsing
 * toolbar, a topic layout, two lists and a view pager. mapBindings fills a seven-slot array in
 * which slot 0 is the root and slots 1 to 6 are the views registered by id in the static block.
 * The private constructor casts each slot and hands it to FragmentTopicBaseBinding. With no
 * variables, the dirty flag only tracks whether a rebind is pending.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.pelridor.erban.ui.widget.SuperViewPager;

public class FragmentTopicBinding extends FragmentTopicBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // toolbar_layout is resolved through com.lions.mobile.R while the other ids come from
        // com.pelridor.erban.R; each number is the array slot that the private constructor reads.
        sparseIntArray.put(com.lions.mobile.R.id.toolbar_layout, 1);
        sViewsWithIds.put(com.pelridor.erban.R.id.ctl_layout, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.srl_topic, 3);
        sViewsWithIds.put(com.pelridor.erban.R.id.rv_notice, 4);
        sViewsWithIds.put(com.pelridor.erban.R.id.rv_tab, 5);
        sViewsWithIds.put(com.pelridor.erban.R.id.room_viewpager, 6);
    }

    public FragmentTopicBinding(DataBindingComponent bindingComponent, View view) {
        // 7 is the slot count: the root plus the six ids registered above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only resets the pending flag.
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
            // 1 marks a pending rebind; executeBindings sets it back to 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as handled, and nothing is stored.
        return true;
    }

    private FragmentTopicBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order differs from parameter order: slot 2 (ctl_layout) is passed first and slot 1
        // (toolbar_layout) last, while slots 4 and 5 feed rvNotice and rvTab in that order.
        super(bindingComponent, view, 0, (CollapsingToolbarLayout) bindings[2], (SuperViewPager) bindings[6], (RecyclerView) bindings[4], (RecyclerView) bindings[5], (ShapeRelativeLayout) bindings[3], (AppBarLayout) bindings[1]);
        // All bits are set so the binding counts as pending until invalidateAll replaces the value
        // with 1.
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        // Schedules a pass whose executeBindings only resets the flag to 0.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists to report a change.
        return false;
    }
}
