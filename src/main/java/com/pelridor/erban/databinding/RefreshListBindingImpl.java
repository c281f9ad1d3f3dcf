/*
 * Concrete binding for the refresh list layout. It resolves views by id into an array, hands them
 * to RefreshListBinding, and tracks a dirty flag. Since it binds no variables, a rebind only
 * clears that flag.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.DrawableTextView;

public class RefreshListBindingImpl extends RefreshListBinding {
  /**
   * There are no included layouts, so mapBindings has nothing to expand.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root view, which is why the
   * array needs four slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.smart_refresh, 1);
    sViewsWithIds.put(R.id.rv_content, 2);
    sViewsWithIds.put(R.id.dtv_empty, 3);
  }

  public RefreshListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private RefreshListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the id map: slot 3 becomes emptyText, slot 1 refreshLayout and slot 2
    // contentList, and the root at slot 0 becomes container.
    super(bindingComponent, root, 0
        , (DrawableTextView) bindings[3]
        , (RelativeLayout) bindings[0]
        , (RecyclerView) bindings[2]
        , (SmartRefreshLayout) bindings[1]
        );
    // Clears the root's tag before setRootTag stores this binding on the root.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets a single pending bit. Right after construction, hasPendingBindings returns true
        // until executeBindings resets the flags to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever triggers a rebind.
        return false;
    }
}
