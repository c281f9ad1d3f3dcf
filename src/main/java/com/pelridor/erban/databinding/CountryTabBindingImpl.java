/*
 * Binds a country tab layout that holds a title text and a shape view inside a RelativeLayout
 * root. mapBindings fills a three-slot array from the static id table, with the root in slot 0,
 * and the private constructor hands the views to the superclass. Setting variable 27 stores a
 * RoomCountryTabBean in the inherited tabBean field, and executeBindings only resets the dirty
 * mask. invalidateAll is called once at construction, so the binding starts out with a rebind
 * pending.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeView;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.room.bean.RoomCountryTabBean;

public class CountryTabBindingImpl extends AbstractCountryTabBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers index the array that mapBindings returns. The constructor casts slot 1 to
        // TextView and slot 2 to ShapeView, so any change to a slot here must also be made there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lions.mobile.R.id.tv_title, 1);
        sViewsWithIds.put(R.id.sv_oval, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Starts with all bits set, so hasPendingBindings returns true until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;

    public CountryTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller that this layout declares no such
        // variable.
        if (27 == variableId) {
            setCountryTab((RoomCountryTabBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCountryTab(@Nullable RoomCountryTabBean countryTab) {
        this.tabBean = countryTab;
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
            // Bit 2 marks the whole binding stale, and any nonzero mask keeps hasPendingBindings
            // true until executeBindings writes 0.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private CountryTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ShapeView) bindings[2],
                (TextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag the layout carried for view lookup, before setRootTag attaches this
        // binding to the root.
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
