/*
 * Abstract binding for a pull-to-refresh list layout: a SmartRefreshLayout, a RecyclerView, a
 * DrawableTextView and the enclosing RelativeLayout. It has no variables, so
 * RefreshListBindingImpl only fills in the view references.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.ui.widget.DrawableTextView;

public abstract class RefreshListBinding extends ViewDataBinding {
  @NonNull
  public final DrawableTextView emptyText;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The implementation passes its mapped views in exactly this argument order.
   */
  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawableTextView emptyText, RelativeLayout container, RecyclerView contentList,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.container = container;
    this.contentList = contentList;
    this.refreshLayout = refreshLayout;
  }
}
