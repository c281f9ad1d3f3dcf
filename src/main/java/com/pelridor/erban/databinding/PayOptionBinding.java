/*
 * Concrete binding for a payment option row whose layout has no binding expressions. It maps the
 * root ShapeRelativeLayout and four views found by id into the base binding and makes no view
 * updates. setVariable reports every id as handled without storing anything, and executeBindings
 * only clears the dirty flags, so hasPendingBindings turns false after the first pass.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;

public class PayOptionBinding extends ItemUserInfoBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the ids for slots 1 to 4. Slot 0, the root, is found through its tag, which the
     * constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Field mDirtyFlags
    private long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_pay, 1);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_free, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_gold, 3);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_pay, 4);
    }
    public PayOptionBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four views mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }


    //Constructor
    private PayOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must follow the base constructor's parameter order: the root first, then the views
        // at slots 3, 4, 1 and 2.
        super(bindingComponent, root, 0
            , (ShapeRelativeLayout) bindings[0]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            );
        this.srlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags     = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // check dirty flags.
            if (mDirtyFlags     != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses; it only marks that a pass is due.
            mDirtyFlags     = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
