/*
 * Abstract binding that shows a GiftUserInfo through nine views: a circular avatar, name and
 * highlight texts, two images, an SVGA effect view and a UserIdView inside a ConstraintLayout. It
 * uses the same model type as GiftUserInfoBinding but different views, and a subclass implements
 * setUserInfo.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.xchat_core.gift.GiftUserInfo;

public abstract class UserInfoBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final DrawableTextView nameText;

  @NonNull
  public final HighlightTextView highlightText;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final SVGAImageView effectView;

  @NonNull
  public final UserIdView userIdView;

  /**
   * Never assigned here, so Java leaves it null until a subclass sets it.
   */
  protected GiftUserInfo mUserInfo;

  protected UserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatar, ConstraintLayout cardLayout, DrawableTextView nameText,
      HighlightTextView highlightText, ImageView imageOne, ImageView imageTwo,
      LinearLayout infoLayout, SVGAImageView effectView, UserIdView userIdView) {
    // The superclass takes the component, the root and the observed field count first. The nine
    // views are then stored once in their final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.cardLayout = cardLayout;
    this.nameText = nameText;
    this.highlightText = highlightText;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.infoLayout = infoLayout;
    this.effectView = effectView;
    this.userIdView = userIdView;
  }

  /**
   * Nullable, so an implementation has to accept a missing user.
   */
  public abstract void setUserInfo(@Nullable GiftUserInfo userInfo);
}
