/*
 * Declares the eight public view handles and the bindable UserInfo that a concrete subclass binds,
 * and leaves setUserInfo for that subclass to implement. The constructor passes the root and local
 * field count to ViewDataBinding and stores each view exactly as given.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.UserInfo;

public abstract class UserCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final SVGAImageView topSvga;

  @NonNull
  public final SVGAImageView bottomSvga;

  @NonNull
  public final DrawableTextView nameView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView numberView;

  @Bindable
  protected UserInfo userInfo;

  /**
   * _localFieldCount is the number of observable local fields the subclass tracks, and it goes
   * straight to ViewDataBinding.
   */
  protected UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView bgImage, CircleImageView avatarView,
      SVGAImageView topSvga, SVGAImageView bottomSvga, DrawableTextView nameView,
      TextView subtitleView, TextView numberView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bgImage = bgImage;
    this.avatarView = avatarView;
    this.topSvga = topSvga;
    this.bottomSvga = bottomSvga;
    this.nameView = nameView;
    this.subtitleView = subtitleView;
    this.numberView = numberView;
  }

  /**
   * Being abstract lets callers set data through this type without depending on the concrete
   * binding class.
   */
  public abstract void setUserInfo(@Nullable UserInfo userInfo);
}
