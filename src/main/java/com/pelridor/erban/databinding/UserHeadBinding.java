/*
 * Declares four public view handles and a bindable UserInfo for a subclass to bind. The
 * constructor hands the root and local field count to ViewDataBinding and stores each view as
 * given.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.xchat_core.user.bean.UserInfo;

public abstract class UserHeadBinding extends ViewDataBinding {
  @NonNull
  public final TextView nickView;

  @NonNull
  public final RoundedImageView avatarView;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final ImageView badgeIcon;

  /**
   * It is protected so a subclass can store it before requesting a rebind; this class declares no
   * setter for it.
   */
  @Bindable
  protected UserInfo userInfo;

  protected UserHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nickView, RoundedImageView avatarView, ImageView levelIcon, ImageView badgeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nickView = nickView;
    this.avatarView = avatarView;
    this.levelIcon = levelIcon;
    this.badgeIcon = badgeIcon;
  }
}
