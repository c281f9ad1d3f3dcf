/*
 * Binds a title list layout whose RelativeLayout root contains a view with id layout_title and a
 * LinearLayout with id ll_item. The three mapped slots go to TitleListBaseBinding, with the root
 * landing in layoutTitleRoot, whose tag is then cleared. The binding has no variables, and
 * executeBindings only resets the dirty flag.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class TitleListBinding extends TitleListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.ll_item, 2);
    }

    private long mDirtyFlags = -1L;

    public TitleListBinding(final DataBindingComponent bindingComponent,
                            final View root) {
        // Three slots: root at 0, layout_title at 1 and ll_item at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TitleListBinding(final DataBindingComponent bindingComponent,
                             final View root, final Object[] bindings) {
        // titleView is typed as a plain View, so layout_title may be any view class, while slot 2
        // must be a LinearLayout and slot 0 a RelativeLayout or the cast throws.
        super(bindingComponent, root, 0, (View) bindings[1], (LinearLayout) bindings[2], (RelativeLayout) bindings[0]);
        this.layoutTitleRoot.setTag(null);
        this.setRootTag(root);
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
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
