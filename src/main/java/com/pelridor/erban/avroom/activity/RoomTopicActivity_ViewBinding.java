/*
 * Binds RoomTopicActivity's title bar and its two text fields for ButterKnife. The constructor
 * looks up each view by id in the given root and casts it, and fails if a view is missing or has
 * another type. unbind clears all three fields.
 */
package com.pelridor.erban.avroom.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;
import com.pelridor.erban.base.TitleBar;

public class RoomTopicActivity_ViewBinding implements Unbinder
{
  private RoomTopicActivity target;

  public RoomTopicActivity_ViewBinding(RoomTopicActivity target, View view)
  {
    this.target = target;
    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.edtTopicTitle = Utils.findRequiredViewAsType(view, com.pelridor.erban.R.id.edt_topic_title, "field 'edtTopicTitle'", EditText.class);
    target.edtTopicContent = Utils.findRequiredViewAsType(view, com.pelridor.erban.R.id.edt_topic_content, "field 'edtTopicContent'", EditText.class);
  }

  @Override
  public void unbind()
  {
    RoomTopicActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleBar = null;
    target.edtTopicTitle = null;
    target.edtTopicContent = null;
  }
}
