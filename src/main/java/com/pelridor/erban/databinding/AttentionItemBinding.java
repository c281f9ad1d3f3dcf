/*
 * Holds view references for a row layout whose root is a RelativeLayout, and binds no data to
 * them. The public constructor has mapBindings walk the inflated tree into a six-slot array. The
 * private constructor hands those views to the ActionItemBinding superclass. The dirty-flag
 * methods let the data binding runtime schedule a rebind and then clear it.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.HighlightTextView;

public class AttentionItemBinding extends ActionItemBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit reads dirty until invalidateAll runs in the constructor.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.bt_attention, 4);
        sViewsWithIds.put(R.id.top_line, 5);
    }

    public AttentionItemBinding(DataBindingComponent bindingComponent, View root) {
        // Size 6 covers the root at slot 0 plus the five mapped ids at slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AttentionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the type the superclass constructor expects, so a view of another
        // type at that slot throws ClassCastException here.
        super(bindingComponent, root, 0, (Button) bindings[4], (RelativeLayout) bindings[0], (CircleImageView) bindings[1], (View) bindings[5], (HighlightTextView) bindings[2], (TextView) bindings[3]);
        // Clears the binding tag on rlItem now that mapBindings has captured it.
        this.rlItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 1 is the single flag this binding uses, marking a full rebind.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings run resets the flags to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as handled without storing it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; there are no expressions to evaluate.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
