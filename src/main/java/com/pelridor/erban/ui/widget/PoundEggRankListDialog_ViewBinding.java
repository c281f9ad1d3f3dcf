/*
 * Connects the views of a PoundEggRankListDialog layout to that dialog's fields, and later
 * detaches them. The constructor looks up each view by id under source and assigns it to the
 * matching target field. unbind clears those same fields and can succeed only once for each
 * binding.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class PoundEggRankListDialog_ViewBinding implements Unbinder {
  private PoundEggRankListDialog target;

  public PoundEggRankListDialog_ViewBinding(PoundEggRankListDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source, putting the quoted field description
    // in the message. A layout that lacks any of these six ids therefore fails here rather than
    // later.
    target.buTodayTab = Utils.findRequiredViewAsType(source, R.id.bu_pay_tab, "field 'buTodayTab'", TextView.class);
    target.buYesterdayTab = Utils.findRequiredViewAsType(source, R.id.bu_imcome_tab, "field 'buYesterdayTab'", TextView
            .class);
    target.viewIndicatorOne = Utils.findRequiredView(source, R.id.view_indicator_one, "field 'viewIndicatorOne'");
    target.viewIndicatorTwo = Utils.findRequiredView(source, R.id.view_indicator_two, "field 'viewIndicatorTwo'");
    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'ivCloseDialog'",
            ImageView.class);
    target.rvPayIncomeList = Utils.findRequiredViewAsType(source, R.id.rv_pay_income_list, "field 'rvPayIncomeList'",
            RecyclerView.class);
  }

  @Override
  public void unbind() {
    PoundEggRankListDialog target = this.target;
    // Setting target to null before clearing the fields makes a second unbind throw rather than
    // run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buTodayTab = null;
    target.buYesterdayTab = null;
    target.viewIndicatorOne = null;
    target.viewIndicatorTwo = null;
    target.ivCloseDialog = null;
    target.rvPayIncomeList = null;
  }
}
