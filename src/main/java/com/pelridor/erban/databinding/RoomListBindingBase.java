/*
 * Declares eight view references and a bindable click listener for a list layout. A subclass
 * passes the views into the constructor and must implement setClickListener to store the listener.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RoomListBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final View viewDivider;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Views arrive in the order avatar, top layout, back, badge, list, empty image, root, divider,
   * which differs from the field order; a subclass must pass them in this order.
   */
  protected RoomListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAvatar, LinearLayout layoutTop, ImageView ivBack, ImageView ivBadge,
      RecyclerView rvList, ImageView ivEmpty, RelativeLayout layoutRoot, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.layoutTop = layoutTop;
    this.ivBack = ivBack;
    this.ivBadge = ivBadge;
    this.rvList = rvList;
    this.ivEmpty = ivEmpty;
    this.layoutRoot = layoutRoot;
    this.viewDivider = viewDivider;
  }

  /**
   * Abstract, so each concrete binding decides whether setting the listener also marks dirty flags
   * and rebinds.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
