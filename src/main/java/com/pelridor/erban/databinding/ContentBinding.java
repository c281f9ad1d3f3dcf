/*
 * Abstract view-binding class that holds fixed references to the views of one content layout, from
 * the avatar and title through the action and bottom rows to the item list and divider. It
 * declares setClickListener for a concrete subclass to implement. The constructor receives every
 * view already resolved and stores each one once. The fields are final, so a binding never points
 * at other views afterwards.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarOne;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView cornerIcon;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final View divider;

  /**
   * Protected so the implementing subclass can assign and read the listener passed to
   * setClickListener.
   */
  protected View.OnClickListener mClickListener;

  protected ContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarOne, TextView titleText, ImageView closeIcon, LinearLayout actionLayout,
      ImageView leftIcon, ImageView rightIcon, ImageView centerIcon, LinearLayout bottomLayout,
      ImageView cornerIcon, RecyclerView itemList, TextView countText,
      RelativeLayout headerLayout, View divider) {
    // The superclass needs the binding component, the root view and the count of observed local
    // fields before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarOne = avatarOne;
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.actionLayout = actionLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.centerIcon = centerIcon;
    this.bottomLayout = bottomLayout;
    this.cornerIcon = cornerIcon;
    this.itemList = itemList;
    this.countText = countText;
    this.headerLayout = headerLayout;
    this.divider = divider;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
