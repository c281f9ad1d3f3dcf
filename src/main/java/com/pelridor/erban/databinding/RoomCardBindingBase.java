/*
 * Declares the ten view references and the bindable HomeRoom that a room-card binding such as
 * RoomCardBinding fills and reads. A subclass maps its layout, passes the views into the
 * constructor, and writes mRoom before binding it into those views.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.ui.room.RoomModelView;
import com.pelridor.xchat_core.home.HomeRoom;

public abstract class RoomCardBindingBase extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final LinearLayout layoutBadges;

  @NonNull
  public final RoomModelView modelView;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBottom;

  /**
   * Written by the subclass's setRoom and read in its executeBindings, where null is allowed.
   */
  @Bindable
  protected HomeRoom mRoom;

  /**
   * The parameter order is card, avatar, country, password, level, model view, notice, badge
   * layout, title, bottom, which differs from the field order. RoomCardBinding passes its views
   * positionally in exactly this order.
   */
  protected RoomCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView ivAvatar, ImageView ivCountry, ImageView ivPassword,
      ImageView ivLevel, RoomModelView modelView, TextView tvNotice, LinearLayout layoutBadges,
      TextView tvTitle, View viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivAvatar = ivAvatar;
    this.ivCountry = ivCountry;
    this.ivPassword = ivPassword;
    this.ivLevel = ivLevel;
    this.modelView = modelView;
    this.tvNotice = tvNotice;
    this.layoutBadges = layoutBadges;
    this.tvTitle = tvTitle;
    this.viewBottom = viewBottom;
  }
}
