/*
 * Butter Knife binding that fills a LotteryGiftAdapter.ViewHolder's icon and info views from the
 * item view, then nulls them on unbind.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class LotteryGiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LotteryGiftAdapter.ViewHolder target;

  public LotteryGiftAdapter$ViewHolder_ViewBinding(LotteryGiftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_lottery_dialog_gift_icon, "field 'ivGiftIcon'", ImageView.class);
    target.tvGiftInfo = Utils.findRequiredViewAsType(source, R.id.tv_lottery_dialog_gift_info, "field 'tvGiftInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryGiftAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGiftIcon = null;
    target.tvGiftInfo = null;
  }
}
