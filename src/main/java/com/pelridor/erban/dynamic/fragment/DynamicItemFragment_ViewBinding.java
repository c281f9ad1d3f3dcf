/*
 * Copies the four views with the fragment's layout ids from the inflated root into the fragment's
 * fields when constructed, throwing if a required view is missing or of the wrong type. unbind
 * clears those fields and drops the target.
 */
package com.pelridor.erban.dynamic.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.R;

public class DynamicItemFragment_ViewBinding implements Unbinder {
  private DynamicItemFragment target;

  public DynamicItemFragment_ViewBinding(DynamicItemFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    target.view_start = Utils.findRequiredView(source, R.id.view_start, "field 'view_start'");
    target.view_end = Utils.findRequiredView(source, R.id.view_end, "field 'view_end'");
  }

  @Override
  public void unbind() {
    DynamicItemFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srl_refresh = null;
    target.view_start = null;
    target.view_end = null;
  }
}
