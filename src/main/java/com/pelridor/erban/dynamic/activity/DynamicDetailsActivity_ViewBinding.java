/*
 * Connects twelve views of DynamicDetailsActivity, from the input bar and forward icon to the
 * comment list, refresh layout, scroll view and progress bar, to its fields in the constructor,
 * and sets all of them back to null in unbind. The binding holds the activity only between these
 * two calls; a second unbind throws instead of clearing again.
 */
package com.pelridor.erban.dynamic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.DrawableTextView;

public class DynamicDetailsActivity_ViewBinding implements Unbinder {
  private DynamicDetailsActivity target;

  /**
   * Each findRequiredViewAsType looks up the id in source and casts it to the given class; the
   * quoted field name appears in the exception thrown when the view is missing or has another
   * type.
   */
  public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target, View source) {
    this.target = target;

    target.sll_input = Utils.findRequiredViewAsType(source, R.id.sll_input, "field 'sll_input'", ShapeLinearLayout.class);
    target.iv_forward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
    target.dtv_all_dynamic_like = Utils.findRequiredViewAsType(source, R.id.dtv_all_dynamic_like, "field 'dtv_all_dynamic_like'", DrawableTextView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.tv_hot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    target.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tv_new'", TextView.class);
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rl_all'", RelativeLayout.class);
    target.dtv_empty = Utils.findRequiredViewAsType(source, R.id.dtv_empty, "field 'dtv_empty'", DrawableTextView.class);
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SmartRefreshLayout.class);
    target.nsv_scroll = Utils.findRequiredViewAsType(source, R.id.nsv_scroll, "field 'nsv_scroll'", NestedScrollView.class);
    // The field name and the layout id differ here: mProgressBar is bound from progress_bar.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DynamicDetailsActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields be cleared after the binding has already released its own
    // reference.
    this.target = null;

    target.sll_input = null;
    target.iv_forward = null;
    target.dtv_all_dynamic_like = null;
    target.ll_like = null;
    target.tv_hot = null;
    target.tv_new = null;
    target.rl_all = null;
    target.dtv_empty = null;
    target.rv_comment = null;
    target.srl_refresh = null;
    target.nsv_scroll = null;
    target.mProgressBar = null;
  }
}
