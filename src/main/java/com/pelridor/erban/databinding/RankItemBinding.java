/*
 * Maps a row layout into the views declared by AvatarRowBinding: three CircleImageViews, a
 * LinearLayout root, a RelativeLayout and a TextView. It has no binding variables and no
 * expressions, so executeBindings only clears the dirty flags. Calling code has to fill the views
 * itself.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class RankItemBinding extends AvatarRowBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // All five non-root views are listed here by id, so only slot 0, the root, comes from the
    // layout's binding tag.
    sViewsWithIds.put(com.pelridor.erban.R.id.rl_avatar, 1);
    sViewsWithIds.put(com.pelridor.erban.R.id.civ_first_avatar, 2);
    sViewsWithIds.put(com.pelridor.erban.R.id.civ_second_avatar, 3);
    sViewsWithIds.put(com.pelridor.erban.R.id.civ_third_avatar, 4);
    sViewsWithIds.put(com.pelridor.erban.R.id.tv_content, 5);
  }

  private long mDirtyFlags = -1L;
  public RankItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings builds a 6-slot array, with the root at 0 and the five ids above at 1 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private RankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (com.pelridor.erban.common.widget.CircleImageView) bindings[2]
            , (com.pelridor.erban.common.widget.CircleImageView) bindings[3]
            , (com.pelridor.erban.common.widget.CircleImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
    // infoLayout receives slot 0, the root LinearLayout, and its binding tag is cleared after
    // mapping.
    this.infoLayout.setTag(null);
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
        // Only bit 0x1 is used here; hasPendingBindings reports true until the next
        // executeBindings clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, and it ends the pending state that invalidateAll
    // started.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
