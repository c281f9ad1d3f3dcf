/*
 * Binds the effect settings layout, which has no data variables. The constructor locates six views
 * by ID, passes them to EffectSettingsBaseBinding and keeps the root LinearLayout itself. It then
 * requests a pass that only resets the dirty flags. Everything shown in these views is set by
 * other code through the public fields.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class EffectSettingsBinding extends EffectSettingsBaseBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Labels take the odd slots and switches the even slots: gift 1 and 2, car 3 and 4, header
        // 5 and 6.
        sViewsWithIds.put(R.id.tv_gift_effect, 1);
        sViewsWithIds.put(R.id.iv_gift_effect_switch, 2);
        sViewsWithIds.put(R.id.tv_car_effect, 3);
        sViewsWithIds.put(R.id.iv_car_effect_switch, 4);
        sViewsWithIds.put(R.id.tv_header_effect, 5);
        sViewsWithIds.put(R.id.iv_header_effect_switch, 6);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * All bits set until the first binding pass clears them.
     */
    private long mDirtyFlags = -1L;

    public EffectSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ID-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private EffectSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders the slots into the base constructor's order: car switch 4, gift switch 2,
        // header switch 6, then car text 3, gift text 1, header text 5. Changing the ID map means
        // changing these indices too.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
        );
        // The root layout is the only view found through its binding tag, and its tag is cleared
        // once found.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id as set without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from data, so a pass only marks the binding clean.
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero flag makes hasPendingBindings true until the scheduled pass runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
