/*
 * Connects PublishDynamicActivity's view fields to views in its layout by id, and empties them
 * again on unbind. Every id except rl_title comes from this app's R. rl_title comes from
 * com.lions.mobile.R, so a layout change must keep each id in the resource class it is read from.
 */
package com.pelridor.erban.dynamic.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.DrawableTextView;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled. It is set to null on unbind, and that null marks
   * the binding as finished.
   */
  private PublishDynamicActivity target;

  /**
   * Resolves each field in turn from source, checking that the view exists and has the declared
   * type. Any mismatch throws at bind time, so later code can use these fields without null
   * checks.
   */
  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
    this.target = target;

    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_text_num = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tv_text_num'", TextView.class);
    // The only lookup in this class qualified with com.lions.mobile.R. An rl_title id declared
    // only in this app's R would not be found here.
    target.rl_title = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.rv_choose1 = Utils.findRequiredViewAsType(source, R.id.rv_choose1, "field 'rv_choose1'", RecyclerView.class);
    target.rv_choose = Utils.findRequiredViewAsType(source, R.id.rv_choose, "field 'rv_choose'", RecyclerView.class);
    target.dtv_dynamic = Utils.findRequiredViewAsType(source, R.id.dtv_dynamic, "field 'dtv_dynamic'", DrawableTextView.class);
    target.dtv_text = Utils.findRequiredViewAsType(source, R.id.dtv_text, "field 'dtv_text'", DrawableTextView.class);
    target.dtv_image = Utils.findRequiredViewAsType(source, R.id.dtv_image, "field 'dtv_image'", DrawableTextView.class);
    target.stv_2 = Utils.findRequiredViewAsType(source, R.id.stv_2, "field 'stv_2'", ShapeTextView.class);
    target.stv_6 = Utils.findRequiredViewAsType(source, R.id.stv_6, "field 'stv_6'", ShapeTextView.class);
    target.stv_12 = Utils.findRequiredViewAsType(source, R.id.stv_12, "field 'stv_12'", ShapeTextView.class);
    target.stv_24 = Utils.findRequiredViewAsType(source, R.id.stv_24, "field 'stv_24'", ShapeTextView.class);
    target.ll_other1 = Utils.findRequiredViewAsType(source, R.id.ll_other1, "field 'll_other1'", LinearLayout.class);
    target.ll_other = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'll_other'", LinearLayout.class);
    target.ll_add = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'll_add'", LinearLayout.class);
    target.srl_item_3 = Utils.findRequiredViewAsType(source, R.id.srl_item_3, "field 'srl_item_3'", ShapeRelativeLayout.class);
    target.srl_item_4 = Utils.findRequiredViewAsType(source, R.id.srl_item_4, "field 'srl_item_4'", ShapeRelativeLayout.class);
    target.iv_close1 = Utils.findRequiredViewAsType(source, R.id.iv_close1, "field 'iv_close1'", ImageView.class);
    target.iv_close2 = Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'iv_close2'", ImageView.class);
    // The four set_item fields are all bound as EditText. A layout view of another type under
    // these ids fails the type check when the binding is created.
    target.set_item1 = Utils.findRequiredViewAsType(source, R.id.set_item1, "field 'set_item1'", EditText.class);
    target.set_item2 = Utils.findRequiredViewAsType(source, R.id.set_item2, "field 'set_item2'", EditText.class);
    target.set_item3 = Utils.findRequiredViewAsType(source, R.id.set_item3, "field 'set_item3'", EditText.class);
    target.set_item4 = Utils.findRequiredViewAsType(source, R.id.set_item4, "field 'set_item4'", EditText.class);
    target.stv_notice = Utils.findRequiredViewAsType(source, R.id.stv_notice, "field 'stv_notice'", ShapeTextView.class);
  }

  @Override
  public void unbind() {
    PublishDynamicActivity target = this.target;
    // Calling unbind twice throws here. Reading and clearing the target first makes the field
    // resets below run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field filled in the constructor is set back to null, so the activity stops referencing
    // its old views after unbinding.
    target.et_content = null;
    target.tv_text_num = null;
    target.rl_title = null;
    target.rv_choose1 = null;
    target.rv_choose = null;
    target.dtv_dynamic = null;
    target.dtv_text = null;
    target.dtv_image = null;
    target.stv_2 = null;
    target.stv_6 = null;
    target.stv_12 = null;
    target.stv_24 = null;
    target.ll_other1 = null;
    target.ll_other = null;
    target.ll_add = null;
    target.srl_item_3 = null;
    target.srl_item_4 = null;
    target.iv_close1 = null;
    target.iv_close2 = null;
    target.set_item1 = null;
    target.set_item2 = null;
    target.set_item3 = null;
    target.set_item4 = null;
    target.stv_notice = null;
  }
}
