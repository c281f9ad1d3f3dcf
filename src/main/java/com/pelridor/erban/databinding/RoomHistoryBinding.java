/*
 * Abstract binding for a room history entry backed by RoomHistoryInfo. It holds fifteen views
 * inside a CardView: four images, a circular avatar, an SVGA effect view, four texts, two linear
 * layouts and two dividers. It declares no setter, so this class only stores the references and
 * leaves the protected mRoomInfo field to a subclass.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

public abstract class RoomHistoryBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final LinearLayout layoutOne;

  /**
   * Declared between the two layouts, matching its position in the constructor's parameter list.
   */
  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final SVGAImageView effectView;

  /**
   * divider and divider2 are both plain View, so only their constructor order keeps them apart.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final View divider2;

  /**
   * Never assigned in this class, so it stays null unless a subclass sets it.
   */
  protected RoomHistoryInfo mRoomInfo;

  protected RoomHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView imageOne, ImageView imageTwo, ImageView imageThree,
      LinearLayout layoutOne, ImageView imageFour, CircleImageView avatarView,
      SVGAImageView effectView, View divider, TextView textOne, TextView textTwo,
      LinearLayout layoutTwo, TextView textThree, TextView textFour, View divider2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.layoutOne = layoutOne;
    this.imageFour = imageFour;
    this.avatarView = avatarView;
    this.effectView = effectView;
    this.divider = divider;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.layoutTwo = layoutTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.divider2 = divider2;
  }
}
