/*
 * Binds RoomVotePeopleActivity's list and title row for ButterKnife. The list is looked up by id
 * and cast to RecyclerView, and the title row is kept as a plain View. unbind clears both and
 * throws if called twice.
 */
package com.pelridor.erban.avroom.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class RoomVotePeopleActivity_ViewBinding implements Unbinder
{
  private RoomVotePeopleActivity target;

  public RoomVotePeopleActivity_ViewBinding(RoomVotePeopleActivity target, View view)
  {
    this.target = target;
    target.rv_content = Utils.findRequiredViewAsType(view, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.title = Utils.findRequiredView(view, R.id.layout_title, "field 'title'");
  }

  @Override
  public void unbind()
  {
    RoomVotePeopleActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rv_content = null;
    target.title = null;
  }
}
