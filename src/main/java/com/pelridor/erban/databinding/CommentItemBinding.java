/*
 * Holds one comment row's views as final references set once by the constructor: an avatar, two
 * drawable text views, two layouts, a shape text view and three text views. It also keeps the
 * comment and a root view in protected fields that only subclasses can set, since no setters are
 * declared.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.CommentBean;

public abstract class CommentItemBinding extends ViewDataBinding {
  public final CircleImageView avatarImage;

  public final DrawableTextView leftTextView;

  public final DrawableTextView rightTextView;

  public final LinearLayout linearLayout;

  public final ShapeLinearLayout shapeLinearLayout;

  public final ShapeTextView shapeTextView;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  /**
   * Non-final and protected, so unlike the view fields it can be replaced after construction, but
   * only by a subclass.
   */
  protected CommentBean mComment;

  protected View mRootView;

  /**
   * Each argument is stored in the field of the same name after the superclass takes the root and
   * field count. Adjacent DrawableTextView and TextView parameters share types, so swapping two
   * still compiles.
   */
  protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, DrawableTextView leftTextView,
      DrawableTextView rightTextView, LinearLayout linearLayout, ShapeLinearLayout shapeLinearLayout,
      ShapeTextView shapeTextView, TextView textView1, TextView textView2, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
    this.linearLayout = linearLayout;
    this.shapeLinearLayout = shapeLinearLayout;
    this.shapeTextView = shapeTextView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }
}
