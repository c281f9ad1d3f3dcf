/*
 * Binds the views of a gift item layout without any data: the five child views are found by id and
 * handed to BaseGiftItemBinding, and the root comes from slot 0. The dirty flag only records
 * whether the pass requested by invalidateAll has run; executeBindings just clears it, so
 * hasPendingBindings turns false after the first binding pass.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;

public class GiftItemBinding3 extends BaseGiftItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 5, whose order differs from the base constructor's parameter order, so
     * the casts pick slots by index rather than in sequence.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.tv_item_name, 2);
        sViewsWithIds.put(R.id.ll_bg_type, 3);
        sViewsWithIds.put(R.id.iv_give_icon, 4);
        sViewsWithIds.put(R.id.tv_sweet, 5);
    }

    public GiftItemBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private GiftItemBinding3(DataBindingComponent bindingComponent, View root, Object[] isc) {
        super(bindingComponent, root, 0, (RelativeLayout) isc[0], (CircleImageView) isc[1], (ImageView) isc[4], (LinearLayout) isc[3], (TextView) isc[2], (TextView) isc[5]);

        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as handled, though no value is kept.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to write to the views; clearing the flag is the whole pass.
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
