/*
 * Concrete binding for the main tab layout. mapBindings fills four slots from the id table, with
 * the root in slot 0, and the private constructor passes them to MainTabBinding. Variable 5 is the
 * click listener, stored by setClickListener, and executeBindings only resets the dirty mask. The
 * constructor calls invalidateAll, so the binding starts out with a rebind pending.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.xchat_framework.widget.RtlViewPager;

public class MainTabBindingImpl extends MainTabBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Two of the ids come from a different R class, but all slot numbers must match the
        // constructor casts: 1 is the title, 2 the indicator and 3 the pager.
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(com.lions.mobile.R.id.main_indicator, 2);
        sViewsWithIds.put(com.lions.mobile.R.id.main_viewpager, 3);
    }

    /**
     * All bits start set, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public MainTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 5 returns false, which tells the caller that this layout does not
        // declare the variable.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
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
            // Bit 2 marks the binding stale. requestRebind then schedules executeBindings, which
            // sets the mask back to 0.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private MainTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1],
                (MagicIndicator) bindings[2], (RtlViewPager) bindings[3], (RelativeLayout) bindings[0]);
        // rootLayout is the superclass field filled from slot 0, so it is already assigned when
        // its tag is cleared here.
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
