/*
 * Binds ChargeFragment's annotated views and its title string from a root view, and clears those
 * views again on unbind. Each lookup throws with the field's name when the id is missing or the
 * view has a different type.
 */
package com.pelridor.erban.ui.wallet.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.TitleBar;

public class ChargeFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which nulls it.
   */
  private ChargeFragment target;

  public ChargeFragment_ViewBinding(ChargeFragment target, View source) {
    this.target = target;

    target.mCiv_head = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'mCiv_head'", RoundedImageView.class);
    target.mTv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTv_name'", TextView.class);
    target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.btnCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'btnCharge'", TextView.class);
    target.toCustomer = Utils.findRequiredViewAsType(source, R.id.to_customer, "field 'toCustomer'", Button.class);
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
    target.tvShowHint = Utils.findRequiredViewAsType(source, R.id.tv_show_hint, "field 'tvShowHint'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The title comes from resources rather than from a view, and unbind does not clear it.
    target.activityTitle = res.getString(R.string.charge);
  }

  @Override
  public void unbind() {
    ChargeFragment target = this.target;
    // A second unbind throws, because the first call nulls target. After unbind every bound view
    // field on the fragment is null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCiv_head = null;
    target.mTv_name = null;
    target.mTv_gold = null;
    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.btnCharge = null;
    target.toCustomer = null;
    target.tvBill = null;
    target.tvShowHint = null;
  }
}
