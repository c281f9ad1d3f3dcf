/*
 * Stores five view references that a concrete subclass passes in, and declares two bindable
 * fields, mForwardBean and mRootView, for a subclass to write and bind. The views come in through
 * the constructor and sit in public final fields that callers read directly.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.xchat_core.user.bean.ForwardBean;

public abstract class ForwardItemBindingBase extends ViewDataBinding {
  @NonNull
  public final CircleImageView civAvatar;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final DrawableTextView tvTag;

  @NonNull
  public final ShapeTextView tvStatus;

  @NonNull
  public final UserIdView userIdView;

  @Bindable
  protected ForwardBean mForwardBean;

  @Bindable
  protected View mRootView;

  /**
   * Parameters come in the order avatar, tag, badge, status, user id, which differs from the field
   * order above; a subclass passing views positionally must follow this order.
   */
  protected ForwardItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView civAvatar, DrawableTextView tvTag, ImageView ivBadge, ShapeTextView tvStatus,
      UserIdView userIdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.civAvatar = civAvatar;
    this.tvTag = tvTag;
    this.ivBadge = ivBadge;
    this.tvStatus = tvStatus;
    this.userIdView = userIdView;
  }
}
