/*
 * Maps seven views of a title-plus-refresh-list layout into RefreshListBinding2. mapBindings fills
 * slot 0 with the root RelativeLayout and slots 1 to 6 from the id table. The private constructor
 * passes them in the superclass's order, and setVariable routes id 5 to the click listener.
 * executeBindings evaluates nothing and only resets the dirty flags, so the listener is stored
 * without being attached to a view here.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.DrawableTextView;

public class TitleRefreshBinding extends RefreshListBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.srl_refresh, 2);
        sViewsWithIds.put(R.id.rv_content, 3);
        sViewsWithIds.put(R.id.dtv_empty, 4);
        sViewsWithIds.put(R.id.ll_create, 5);
        sViewsWithIds.put(R.id.tv_created, 6);
    }

    public TitleRefreshBinding(DataBindingComponent bindingComponent, View root) {
        // Size 7: root plus six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TitleRefreshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the positional order: dtv_empty at slot 4 becomes emptyView, srl_refresh at
        // slot 2 becomes refreshLayout, and the root at slot 0 becomes rootLayout.
        super(bindingComponent, root, 0, (DrawableTextView) bindings[4], (View) bindings[1], (LinearLayout) bindings[5], (RelativeLayout) bindings[0], (RecyclerView) bindings[3], (SmartRefreshLayout) bindings[2], (TextView) bindings[6]);
        // rootLayout is the root captured from slot 0; its binding tag is cleared here.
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
        // Id 5 is the only variable; anything else returns false.
        if (5 != variableId) {
            return false;
        }
        // Passing an object that is not a listener throws ClassCastException.
        setClickListener((View.OnClickListener) variable);
        return true;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Stores the listener without setting a flag or requesting a rebind.
        this.clickListener = clickListener;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
