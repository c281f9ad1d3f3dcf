/*
 * Wires BigListDataDialog's annotated view fields to the views of an inflated layout, and clears
 * them again. The constructor looks up each view id in the source view and assigns it to the
 * matching field, with a type check. findRequiredViewAsType throws when a view is missing or of
 * the wrong class, naming the field in the message.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class BigListDataDialog_ViewBinding implements Unbinder {
  private BigListDataDialog target;

  public BigListDataDialog_ViewBinding(BigListDataDialog target, View source) {
    this.target = target;

    target.buPayTab = Utils.findRequiredViewAsType(source, R.id.bu_pay_tab, "field 'buPayTab'", TextView.class);
    target.buImcomeTab = Utils.findRequiredViewAsType(source, R.id.bu_imcome_tab, "field 'buImcomeTab'", TextView.class);
    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_close_dialog, "field 'ivCloseDialog'", ImageView.class);
    target.buTabDay = Utils.findRequiredViewAsType(source, R.id.bu_tab_day, "field 'buTabDay'", ButtonPayList.class);
    target.buTabWeek = Utils.findRequiredViewAsType(source, R.id.bu_tab_week, "field 'buTabWeek'", ButtonPayList.class);
    target.buTabAll = Utils.findRequiredViewAsType(source, R.id.bu_tab_all, "field 'buTabAll'", ButtonPayList.class);
    target.rvPayIncomeList = Utils.findRequiredViewAsType(source, R.id.rv_pay_income_list, "field 'rvPayIncomeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BigListDataDialog target = this.target;
    // Unbinding works only once: target is nulled first, so a second call hits this exception
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buPayTab = null;
    target.buImcomeTab = null;
    target.ivCloseDialog = null;
    target.buTabDay = null;
    target.buTabWeek = null;
    target.buTabAll = null;
    target.rvPayIncomeList = null;
  }
}
