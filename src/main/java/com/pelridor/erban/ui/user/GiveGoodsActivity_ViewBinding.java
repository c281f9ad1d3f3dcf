/*
 * Looks up the title bar, page indicator and view pager of GiveGoodsActivity by id and assigns
 * them to its fields. On unbind it sets those fields back to null.
 */
package com.pelridor.erban.ui.user;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;

public class GiveGoodsActivity_ViewBinding implements Unbinder {
  private GiveGoodsActivity target;

  public GiveGoodsActivity_ViewBinding(GiveGoodsActivity target, View source) {
    this.target = target;

    // title_bar is taken from com.lions.mobile.R, while the two lookups below use
    // com.pelridor.erban.R.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // A required lookup throws, citing the field description, if the view is missing or is not of
    // the expected type.
    target.giveGoodsIndicator = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.give_goods_indicator, "field 'giveGoodsIndicator'", MagicIndicator.class);
    target.vpGiveGoods = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.vp_give_goods, "field 'vpGiveGoods'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GiveGoodsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to these views.
    target.titleBar = null;
    target.giveGoodsIndicator = null;
    target.vpGiveGoods = null;
  }
}
