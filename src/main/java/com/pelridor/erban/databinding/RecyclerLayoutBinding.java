/*
 * Maps a layout with a title bar and a RecyclerView under a LinearLayout root into
 * RecyclerTitleBinding's fields. It also stores a click listener passed in directly or through
 * setVariable with id 5. setClickListener only writes the field and touches no dirty flag, and
 * executeBindings only clears the flags that invalidateAll set.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class RecyclerLayoutBinding extends RecyclerTitleBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The title bar id comes from another module's R class; both ids map to fixed slots, which
    // leaves slot 0 for the root.
    sViewsWithIds.put(com.lions.mobile.R.id.title_bar, 1);
    sViewsWithIds.put(com.pelridor.erban.R.id.recyclerView, 2);
  }
  @NonNull
  private final android.widget.LinearLayout layoutRoot;

  private long mDirtyFlags = -1L;
  public RecyclerLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: root at 0, title bar at 1, RecyclerView at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RecyclerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.pelridor.erban.base.TitleBar) bindings[1]
            );
    // The root LinearLayout has no field in the base class, so it is kept privately here; its
    // binding tag is cleared after mapping.
    this.layoutRoot = (android.widget.LinearLayout) bindings[0];
    this.layoutRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x2 keeps hasPendingBindings true until the next executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns true only for id 5; any other id leaves the listener unchanged.
    if (5 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
