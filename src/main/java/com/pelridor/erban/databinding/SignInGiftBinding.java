/*
 * Binds the views of a sign-in gift cell and no data. The five views found by id go to
 * BaseSignInGiftBinding and the root RelativeLayout from slot 0 is kept here; the dirty flag only
 * tracks whether the first binding pass after invalidateAll has run, since executeBindings just
 * resets it.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.R;

public class SignInGiftBinding extends BaseSignInGiftBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 to 5 of the six-slot array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.iv_gift, 1);
        sViewsWithIds.put(R.id.iv_box, 2);
        sViewsWithIds.put(R.id.tv_day, 3);
        sViewsWithIds.put(R.id.stv_num, 4);
        sViewsWithIds.put(R.id.sll_sign_in, 5);
    }

    public SignInGiftBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SignInGiftBinding(DataBindingComponent bindingComponent, View root, Object[] isc) {
        // Slots are passed as 2, 1, 5, 4, 3 to follow the base constructor's box, gift, layout,
        // number, day order.
        super(bindingComponent, root, 0, (ImageView) isc[2], (ImageView) isc[1], (ShapeLinearLayout) isc[5], (ShapeTextView) isc[4], (ImageView) isc[3]);

        this.rootLayout = (RelativeLayout) isc[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is reported as handled; no value is stored.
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
        // Zero observed fields are registered, so no field change needs a rebind.
        return false;
    }
}
