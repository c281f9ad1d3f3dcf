/*
 * Connects MyDressUpActivity's pager, tab strip and root layout fields to the views under the
 * given source, and releases them on unbind. Each lookup is required and type-checked, so a
 * missing or wrongly typed view fails at bind time.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;

public class MyDressUpActivity_ViewBinding implements Unbinder {
  private MyDressUpActivity target;

  public MyDressUpActivity_ViewBinding(MyDressUpActivity target, View source) {
    this.target = target;

    target.vpShop = Utils.findRequiredViewAsType(source, R.id.vp_shop, "field 'vpShop'", ViewPager.class);
    target.shopIndicator = Utils.findRequiredViewAsType(source, R.id.shop_indicator, "field 'shopIndicator'", MagicIndicator.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields are nulled makes a repeated unbind throw instead of
    // running twice.
    MyDressUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpShop = null;
    target.shopIndicator = null;
    target.rootLayout = null;
  }
}
