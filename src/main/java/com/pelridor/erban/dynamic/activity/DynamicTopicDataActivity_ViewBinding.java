/*
 * Connects DynamicTopicDataActivity's view fields to the views in its layout and clears them
 * again. Ids without a qualifier come from com.lions.mobile.R and the rest from this app's R,
 * matching the activity's @BindView ids.
 */
package com.pelridor.erban.dynamic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lions.mobile.R;
import com.pelridor.erban.ui.widget.SuperViewPager;

public class DynamicTopicDataActivity_ViewBinding implements Unbinder {
  private DynamicTopicDataActivity target;

  /**
   * Looks up each view in source and assigns it to the activity's field. A missing view, or one of
   * another type, fails with an exception instead of leaving a field null.
   */
  public DynamicTopicDataActivity_ViewBinding(DynamicTopicDataActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_tab = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.svp_dynamic = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.svp_dynamic, "field 'svp_dynamic'", SuperViewPager.class);
    target.toolbar_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbar_layout'", AppBarLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_introduction = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.tv_introduction, "field 'tv_introduction'", TextView.class);
    target.stv_time = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.stv_time, "field 'stv_time'", TextView.class);
    target.iv_topic_bg = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.iv_topic_bg, "field 'iv_topic_bg'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_publish = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.iv_publish, "field 'iv_publish'", ImageView.class);
    // view_bg is declared as a plain View, so no type cast or check is needed.
    target.view_bg = Utils.findRequiredView(source, com.pelridor.erban.R.id.view_bg, "field 'view_bg'");
  }

  @Override
  public void unbind() {
    DynamicTopicDataActivity target = this.target;
    // A second unbind call throws. The target is cleared first, so the following lines run only
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so that the activity no longer holds its views after unbinding.
    target.toolbar = null;
    target.rv_tab = null;
    target.ll_title = null;
    target.rl_title = null;
    target.svp_dynamic = null;
    target.toolbar_layout = null;
    target.tv_title = null;
    target.tv_introduction = null;
    target.stv_time = null;
    target.iv_topic_bg = null;
    target.iv_back = null;
    target.iv_publish = null;
    target.view_bg = null;
  }
}
