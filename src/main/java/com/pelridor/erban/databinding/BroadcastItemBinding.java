/*
 * Locates eight views, root included, and hands them to UserItemBinding. The layout has no data
 * expressions, so this class never writes view content. Its dirty-flag methods still run the usual
 * cycle: the constructor marks a pass pending, and executeBindings only clears the flags.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class BroadcastItemBinding extends UserItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views with no expressions to slots 1 to 7 of the bindings array; the root
     * arrives in slot 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_broadcast_bg, 1);
        sViewsWithIds.put(com.pelridor.erban.R.id.iv_cover, 2);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_broadcast_content, 3);
        sViewsWithIds.put(com.pelridor.erban.R.id.ll_tab, 4);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_nick, 5);
        sViewsWithIds.put(com.pelridor.erban.R.id.user_gender_age, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.tv_time, 7);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public BroadcastItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is the array size: slot 0 for the root plus slots 1 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BroadcastItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.pelridor.erban.ui.user.UserGenderView) bindings[6]
            );
        // Resets the root layout's tag before setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One flag suffices here; any nonzero value keeps hasPendingBindings true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value; no pass in this class reads a
        // variable.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to write, clearing the flags is the whole pass and ends the pending
            // state.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
