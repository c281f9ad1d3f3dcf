/*
 * Fills the two image fields of a RoomSelectBgAdapter.ViewHolder by looking their ids up in the
 * item view. unbind clears those fields again. A required view that is missing or of the wrong
 * type makes the lookup throw, naming the field.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class RoomSelectBgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomSelectBgAdapter.ViewHolder target;

  public RoomSelectBgAdapter$ViewHolder_ViewBinding(RoomSelectBgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvSelectBg = Utils.findRequiredViewAsType(source, R.id.iv_select_bg, "field 'mIvSelectBg'", ImageView.class);
    target.mIvSelectIcon = Utils.findRequiredViewAsType(source, R.id.iv_select_icon, "field 'mIvSelectIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomSelectBgAdapter.ViewHolder target = this.target;
    // Bindings can be cleared only once. A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSelectBg = null;
    target.mIvSelectIcon = null;
  }
}
