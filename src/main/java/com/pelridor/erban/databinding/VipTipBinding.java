/*
 * Binds a tab-item layout to a CountedItem. Only the item's label is shown, in the
 * DrawableTextView tabText; the shape layout, shape view and tip TextView are mapped but not
 * written. setVipBean, directly or through setVariable with id 17, stores the item in tabItem,
 * sets bit 0x1 and schedules a rebind, and invalidateAll sets 0x2. executeBindings takes and
 * clears the flags under the lock and writes the label whenever either bit is set.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class VipTipBinding extends TabItemBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These three views have ids and get slots 2 to 4; slots 0 (root) and 1 (tabText) come from
    // binding tags, which the constructor clears.
    sViewsWithIds.put(com.pelridor.erban.R.id.sv_oval, 2);
    sViewsWithIds.put(com.pelridor.erban.R.id.srl_vip_tips, 3);
    sViewsWithIds.put(com.pelridor.erban.R.id.tv_vip_tip, 4);
  }
  @NonNull
  private final android.widget.RelativeLayout layoutRoot;

  private long mDirtyFlags = -1L;
  public VipTipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots in all: root, tabText and the three ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private VipTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (com.pelridor.erban.ui.widget.DrawableTextView) bindings[1]
            , (com.hjq.shape.layout.ShapeRelativeLayout) bindings[3]
            , (com.hjq.shape.view.ShapeView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
    this.tabText.setTag(null);
    // The root RelativeLayout has no field in TabItemBinding, so it is kept privately here.
    this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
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
        // 0x2 forces one pass that writes the label, which is null when no item has been set yet.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (17 == variableId) {
      setVipBean((com.pelridor.erban.ui.bean.CountedItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVipBean(@Nullable com.pelridor.erban.ui.bean.CountedItem VipBean) {
    // The setter's name differs from the field it fills: setVipBean writes tabItem, which
    // executeBindings reads.
    this.tabItem = VipBean;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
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
    com.pelridor.erban.ui.bean.CountedItem vipBean = this.tabItem;
    java.lang.String tabItemTabItemLabel = null;
    if ((dirtyFlags & 0x3L) != 0) {
        // A null item leaves the label null; an item whose getLabel returns "Gold" makes tabText
        // show "Gold".
        if (vipBean != null) {
            // read vipBean.label
            tabItemTabItemLabel = vipBean.getLabel();
        }
    }
    // Same 0x3 test as above; the label is written even when it is null, replacing any earlier
    // text.
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabText, tabItemTabItemLabel);
    }
  }
}
