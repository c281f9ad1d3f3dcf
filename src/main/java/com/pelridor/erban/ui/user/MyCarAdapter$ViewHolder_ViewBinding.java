/*
 * Wires the views of one car-list row into the fields of MyCarAdapter.ViewHolder and clears them
 * again. The constructor looks up each id under the given root view and stores it in the holder,
 * and unbind nulls every field it set. Each lookup is required, so a layout missing one of these
 * ids, or holding a view of another type, fails when the binding is built rather than later.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;

public class MyCarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCarAdapter.ViewHolder target;

  /**
   * Each lookup gets a field description for its error message, and the class argument checks and
   * casts the found view.
   */
  public MyCarAdapter$ViewHolder_ViewBinding(MyCarAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCarUser = Utils.findRequiredViewAsType(source, R.id.tv_car_use, "field 'tvCarUser'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.ivCarStyle = Utils.findRequiredViewAsType(source, R.id.iv_car_style, "field 'ivCarStyle'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.buCarBuy = Utils.findRequiredViewAsType(source, R.id.bu_car_buy, "field 'buCarBuy'", Button.class);
    target.bu_car_use = Utils.findRequiredViewAsType(source, R.id.bu_car_use, "field 'bu_car_use'", Button.class);
    // bg_root and ll_use_share are fetched without a type, so the holder receives them as plain
    // View.
    target.view = Utils.findRequiredView(source, R.id.bg_root, "field 'view'");
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.iv_wear_svg, "field 'svgaImageView'", SVGAImageView.class);
    target.ll_use_share = Utils.findRequiredView(source, R.id.ll_use_share, "field 'll_use_share'");
    target.tv_share_state = Utils.findRequiredViewAsType(source, R.id.tv_share_state, "field 'tv_share_state'", TextView.class);
    target.iv_share_user = Utils.findRequiredViewAsType(source, R.id.iv_share_user, "field 'iv_share_user'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and cleared before the fields are nulled, so a second unbind call hits
    // the null check and throws instead of running twice.
    MyCarAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarUser = null;
    target.tvCarType = null;
    target.ivCarStyle = null;
    target.tvCarName = null;
    target.tvCarTime = null;
    target.tv_vip = null;
    target.buCarBuy = null;
    target.bu_car_use = null;
    target.view = null;
    target.svgaImageView = null;
    target.ll_use_share = null;
    target.tv_share_state = null;
    target.iv_share_user = null;
  }
}
