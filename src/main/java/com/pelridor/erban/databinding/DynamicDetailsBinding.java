/*
 * Abstract binding for a details screen backed by a DynamicDetailsBean. It keeps final references
 * to thirty-nine views, among them four avatars, three cover images, three lists, an SVGA effect
 * view and like and comment counters, all passed in through one constructor. A concrete subclass
 * implements setDetails and works with the protected mDetails and mHeaderView fields. This class
 * only stores references and does no binding work itself.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

public abstract class DynamicDetailsBinding extends ViewDataBinding {
  /**
   * The four avatars share the CircleImageView type, so the constructor can tell them apart only
   * by argument position.
   */
  @NonNull
  public final CircleImageView avatarMain;

  @NonNull
  public final CircleImageView avatarSecond;

  @NonNull
  public final CircleImageView avatarThird;

  @NonNull
  public final CircleImageView avatarFourth;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final DrawableTextView nameText;

  /**
   * Declared ahead of tagOne and tagTwo to match the constructor's parameter order. tagThree is a
   * ShapeTextView, while the other two are DrawableTextView.
   */
  @NonNull
  public final ShapeTextView tagThree;

  @NonNull
  public final DrawableTextView tagOne;

  @NonNull
  public final DrawableTextView tagTwo;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  /**
   * coverImage, coverTwo and coverThree are all RoundedImageView. Swapping two of their
   * constructor arguments would still compile but would put each image in the wrong field.
   */
  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final RoundedImageView coverTwo;

  @NonNull
  public final RoundedImageView coverThree;

  @NonNull
  public final RelativeLayout rowOne;

  @NonNull
  public final RelativeLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final RelativeLayout rowFour;

  /**
   * Three separate RecyclerView instances, so each list keeps its own adapter and scroll state.
   */
  @NonNull
  public final RecyclerView listOne;

  @NonNull
  public final RecyclerView listTwo;

  @NonNull
  public final RecyclerView listThree;

  /**
   * An SVGAImageView from the SVGA player library, which plays animations rather than showing
   * still images.
   */
  @NonNull
  public final SVGAImageView effectView;

  @NonNull
  public final ShapeLinearLayout panelOne;

  @NonNull
  public final LinearLayout panelTwo;

  @NonNull
  public final ShapeLinearLayout panelThree;

  @NonNull
  public final ShapeLinearLayout panelFour;

  @NonNull
  public final ShapeTextView actionButton;

  /**
   * A ShapeView from the shape library, unlike the plain View fields lineOne to lineThree further
   * down.
   */
  @NonNull
  public final ShapeView divider;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final HighlightTextView highlightText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View lineOne;

  @NonNull
  public final View lineTwo;

  @NonNull
  public final View lineThree;

  /**
   * This class never assigns it, so it holds whatever bean an implementing subclass stores.
   */
  protected DynamicDetailsBean mDetails;

  /**
   * A header view kept next to the details; nothing in this class sets or reads it.
   */
  protected View mHeaderView;

  protected DynamicDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarMain, CircleImageView avatarSecond, CircleImageView avatarThird,
      CircleImageView avatarFourth, ConstraintLayout rootLayout, DrawableTextView nameText,
      ShapeTextView tagThree, DrawableTextView tagOne, DrawableTextView tagTwo, ImageView badgeImage,
      LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree,
      RoundedImageView coverImage, RoundedImageView coverTwo, RoundedImageView coverThree,
      RelativeLayout rowOne, RelativeLayout rowTwo, LinearLayout rowThree,
      RelativeLayout rowFour, RecyclerView listOne, RecyclerView listTwo, RecyclerView listThree,
      SVGAImageView effectView, ShapeLinearLayout panelOne, LinearLayout panelTwo,
      ShapeLinearLayout panelThree, ShapeLinearLayout panelFour, ShapeTextView actionButton,
      ShapeView divider, TextView likeCount, TextView commentCount, HighlightTextView highlightText,
      TextView timeText, TextView titleText, TextView subtitleText, View lineOne, View lineTwo,
      View lineThree) {
    // The superclass must be built first. Every view assignment below then happens exactly once,
    // because the fields are final.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarMain = avatarMain;
    this.avatarSecond = avatarSecond;
    this.avatarThird = avatarThird;
    this.avatarFourth = avatarFourth;
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.tagThree = tagThree;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
    this.badgeImage = badgeImage;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.coverImage = coverImage;
    this.coverTwo = coverTwo;
    this.coverThree = coverThree;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.listThree = listThree;
    this.effectView = effectView;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.actionButton = actionButton;
    this.divider = divider;
    this.likeCount = likeCount;
    this.commentCount = commentCount;
    this.highlightText = highlightText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.lineOne = lineOne;
    this.lineTwo = lineTwo;
    this.lineThree = lineThree;
  }

  /**
   * The argument is nullable, so an implementation has to accept a null bean.
   */
  public abstract void setDetails(@Nullable DynamicDetailsBean details);
}
