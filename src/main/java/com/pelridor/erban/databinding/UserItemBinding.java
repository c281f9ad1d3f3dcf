/*
 * Holds the eight views of a user row: avatar, badge icon, name, age and id texts, info and root
 * layouts, and a gender view. It declares no bindable variable, so no model value is written into
 * these views by a binding pass; only the exposed references are provided.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.ui.user.UserGenderView;

public abstract class UserItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final UserGenderView genderView;

  /**
   * Parameter order differs from field order, so a subclass must pass views by position; the three
   * TextViews share a type and could be swapped without a compile error.
   */
  protected UserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badgeIcon, RoundedImageView avatarImage, LinearLayout infoLayout,
      RelativeLayout rootLayout, TextView nameText, TextView ageText, TextView idText,
      UserGenderView genderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeIcon = badgeIcon;
    this.avatarImage = avatarImage;
    this.infoLayout = infoLayout;
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.ageText = ageText;
    this.idText = idText;
    this.genderView = genderView;
  }
}
