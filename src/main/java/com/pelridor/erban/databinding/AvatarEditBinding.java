/*
 * Declares the three view handles and the bindable avatar URL that AvatarEditBindingImpl binds.
 * The constructor passes the root and field count to ViewDataBinding and stores each view exactly
 * as given.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;

public abstract class AvatarEditBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView closeIcon;

  /**
   * AvatarEditBindingImpl.executeBindings reads this field, and its setAvatarUrl writes it and
   * marks it dirty.
   */
  @Bindable
  protected String avatarUrl;

  protected AvatarEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarView, ImageView addIcon, ImageView closeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.addIcon = addIcon;
    this.closeIcon = closeIcon;
  }
}
