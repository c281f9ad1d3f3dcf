/*
 * Fills the eleven view fields of MyShopProfileAdapter.ViewHolder from one row view and later
 * nulls them again, as ButterKnife's Unbinder. The constructor does every lookup at once. A row
 * layout that lacks one of the ids, or holds a view of another class under it, therefore fails
 * when the holder is built rather than when a field is first read. unbind works only once: it
 * drops its own holder reference before clearing the fields, so any later call throws.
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

public class MyShopProfileAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It stays non-null from construction until the first unbind, and its
   * null value is how a repeated unbind is detected.
   */
  private MyShopProfileAdapter.ViewHolder holder;

  public MyShopProfileAdapter$ViewHolder_ViewBinding(MyShopProfileAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvCarUser = Utils.findRequiredViewAsType(source, R.id.tv_car_use, "field 'tvCarUser'", TextView.class);
    holder.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    holder.ivCarStyle = Utils.findRequiredViewAsType(source, R.id.iv_car_style, "field 'ivCarStyle'", ImageView.class);
    holder.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    holder.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
    holder.bu_car_use = Utils.findRequiredViewAsType(source, R.id.bu_car_use, "field 'bu_car_use'", Button.class);
    // bg_root and ll_use_share are fetched as plain View with no class check, because the holder
    // declares both fields as View.
    holder.view = Utils.findRequiredView(source, R.id.bg_root, "field 'view'");
    holder.svgaImageView = Utils.findRequiredViewAsType(source, R.id.iv_wear_svg, "field 'svgaImageView'", SVGAImageView.class);
    holder.ll_use_share = Utils.findRequiredView(source, R.id.ll_use_share, "field 'll_use_share'");
    holder.tv_share_state = Utils.findRequiredViewAsType(source, R.id.tv_share_state, "field 'tv_share_state'", TextView.class);
    holder.iv_share_user = Utils.findRequiredViewAsType(source, R.id.iv_share_user, "field 'iv_share_user'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyShopProfileAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the holder's fields are reset, so the guard above trips on any second call.
    this.holder = null;

    holder.tvCarUser = null;
    holder.tvCarType = null;
    holder.ivCarStyle = null;
    holder.tvCarName = null;
    holder.tvCarTime = null;
    holder.bu_car_use = null;
    holder.view = null;
    holder.svgaImageView = null;
    holder.ll_use_share = null;
    holder.tv_share_state = null;
    holder.iv_share_user = null;
  }
}
