/*
 * Binds a password dialog layout. It maps the confirm button, two EditTexts, the title bar and the
 * root ScrollView, and puts one click listener on the confirm button. Setting the listener,
 * directly or through setVariable with id 5, marks bit 0x1 dirty and schedules a rebind, and
 * invalidateAll marks bit 0x2. executeBindings later takes and clears the flags under the lock and
 * applies the listener when either bit is set.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PasswordFormBinding extends DialogInputBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Views that have ids but no binding expression get fixed slots 2 to 4; slots 0 and 1 are
    // found through the layout's binding tags.
    sViewsWithIds.put(com.lions.mobile.R.id.title_bar, 2);
    sViewsWithIds.put(com.pelridor.erban.R.id.et_password, 3);
    sViewsWithIds.put(com.pelridor.erban.R.id.confirm_password, 4);
  }
  @NonNull
  private final android.widget.ScrollView scrollView;

  private long mDirtyFlags = -1L;
  public PasswordFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 5-slot array from the view tree, and the private constructor then casts
    // each slot to its view type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private PasswordFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (com.pelridor.erban.base.TitleBar) bindings[2]
            );
    // Clears the binding tag left on this tagged view after mapping; the same is done for the root
    // ScrollView below.
    this.confirmButton.setTag(null);
    this.scrollView = (android.widget.ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    // Replaces the -1 start value with 0x2, so the first executeBindings applies the listener even
    // if none was set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Read under the same lock that the setter and executeBindings use to write the flags.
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
    // Only id 5 is accepted; any other id returns false and leaves the state untouched.
    if (5 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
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
    android.view.View.OnClickListener clickListener = this.clickListener;
    // 0x3 covers both the setter bit and the invalidateAll bit, so after invalidateAll a null
    // listener is also applied and clears any earlier listener on the button.
    if ((dirtyFlags & 0x3L) != 0) {
        this.confirmButton.setOnClickListener(clickListener);
    }
  }
}
