/*
 * Binds a layout whose root is a single ShapeTextView to one String. setText, directly or through
 * setVariable with id 25, stores the String in label, marks bit 0x1 and schedules a rebind, and
 * invalidateAll marks 0x2. executeBindings takes and clears the flags and writes the label into
 * the view when either bit is set.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ShapeTextBinding extends LabelBinding {
  private static final IncludedLayouts sIncludes = null;

  /**
   * No ids are needed, since the only view is the root, found in slot 0 by its binding tag.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;
  public ShapeTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ShapeTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeTextView) bindings[0]
            );
    this.labelView.setTag(null);
    setRootTag(root);
    // Marks 0x2 so the first pass writes the text, which is null if setText was never called.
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
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than 25 returns false.
    if (25 == variableId) {
      setText((java.lang.String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setText(@Nullable java.lang.String Text) {
    this.label = Text;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String label = this.label;
    // label is passed as it is, null included, whenever the setter bit or the invalidateAll bit is
    // set.
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, label);
    }
  }
}
