/*
 * Abstract binding that pairs a GiftUserInfo with nine views, including name and tag text, two
 * images, an SVGA effect view and a UserIdView, all fixed at construction. A subclass implements
 * setUserInfo, and the protected mUserInfo field holds the model for it.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.xchat_core.gift.GiftUserInfo;

public abstract class GiftUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final DrawableTextView nameText;

  /**
   * nameText, subText and tagText are all DrawableTextView, so only their constructor order keeps
   * them apart.
   */
  @NonNull
  public final DrawableTextView subText;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final SVGAImageView effectView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final DrawableTextView tagText;

  @NonNull
  public final TextView textView;

  @NonNull
  public final UserIdView userIdView;

  /**
   * This class never assigns it, so by Java's default it stays null until a subclass sets it.
   */
  protected GiftUserInfo mUserInfo;

  protected GiftUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawableTextView nameText, DrawableTextView subText, ImageView imageOne, ImageView imageTwo,
      SVGAImageView effectView, RelativeLayout layout, DrawableTextView tagText, TextView textView,
      UserIdView userIdView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.subText = subText;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.effectView = effectView;
    this.layout = layout;
    this.tagText = tagText;
    this.textView = textView;
    this.userIdView = userIdView;
  }

  /**
   * Accepts null, so an implementation must handle a missing user.
   */
  public abstract void setUserInfo(@Nullable GiftUserInfo userInfo);
}
