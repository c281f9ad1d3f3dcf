/*
 * Binds a layout whose root LinearLayout wraps a single friends-count TextView. The public
 * constructor maps the tree into a two-slot array, passes slot 1 to BaseFriendsCountBinding and
 * keeps slot 0 as the private root. setVariable routes variable id 5 to the click listener. The
 * dirty-flag methods drive rebinding, although executeBindings binds nothing.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.R;

public class FriendsCountBinding extends BaseFriendsCountBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root view from slot 0; kept only so its binding tag can be cleared.
     */
    private final LinearLayout rootLayout;
    /**
     * -1 marks all bits dirty until invalidateAll sets the real value.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_friends_count, 1);
    }

    public FriendsCountBinding(DataBindingComponent bindingComponent, View root) {
        // Size 2: the root at slot 0 and tv_friends_count at slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FriendsCountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full rebind.
            this.mDirtyFlags = 2;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        // Only id 5 is accepted; any other id returns false and leaves the listener unchanged.
        if (5 != variableId) {
            return false;
        }
        // A value that is not a View.OnClickListener throws ClassCastException here.
        setClickListener((View.OnClickListener) variable);
        return true;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Stores the listener only; no flag is set and no rebind is requested.
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears flags without touching any view.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
