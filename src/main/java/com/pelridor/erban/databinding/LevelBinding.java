/*
 * Abstract binding for a level layout: a button, three images, a custom LevelView, two texts and a
 * divider, held under a RelativeLayout stored in the root field. It declares no model variable and
 * no abstract setter, so it only exposes views.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.ui.user.LevelView;

public abstract class LevelBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final LevelView levelView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * Three ImageView parameters come in a row, and their order decides which field receives which
   * image.
   */
  protected LevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, RelativeLayout root, ImageView imageOne, ImageView imageTwo,
      ImageView imageThree, LevelView levelView, View divider, TextView textOne, TextView textTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.root = root;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.levelView = levelView;
    this.divider = divider;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }
}
