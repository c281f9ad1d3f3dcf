/*
 * Wires the six child views of a keepsake row into the GayHomeKeepsakeAdapter.ViewHolder fields by
 * id, and clears them again on unbind. ButterKnife.bind in that holder finds this class by its
 * name, which is the holder's binary class name followed by _ViewBinding.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class GayHomeKeepsakeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GayHomeKeepsakeAdapter.ViewHolder target;

  public GayHomeKeepsakeAdapter$ViewHolder_ViewBinding(GayHomeKeepsakeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source, putting the quoted field
    // description in the message, so a layout missing one of these views fails at bind time.
    target.rl_keepsake_root = Utils.findRequiredView(source, R.id.gay_rl_keepsake_root, "field 'rl_keepsake_root'");
    target.keepsake_view = Utils.findRequiredViewAsType(source, R.id.gay_user_keepsake_view, "field 'keepsake_view'", KeepsakeView.class);
    target.tv_keepsake_name = Utils.findRequiredViewAsType(source, R.id.gay_tv_keepsake_name, "field 'tv_keepsake_name'", TextView.class);
    target.tv_sweet = Utils.findRequiredViewAsType(source, R.id.gay_tv_sweet, "field 'tv_sweet'", TextView.class);
    target.tv_op = Utils.findRequiredViewAsType(source, R.id.gay_tv_op, "field 'tv_op'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.gay_tv_day, "field 'tv_day'", TextView.class);
  }

  @Override
  public void unbind() {
    GayHomeKeepsakeAdapter.ViewHolder target = this.target;
    // Unbinding works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.rl_keepsake_root = null;
    target.keepsake_view = null;
    target.tv_keepsake_name = null;
    target.tv_sweet = null;
    target.tv_op = null;
    target.tv_day = null;
  }
}
