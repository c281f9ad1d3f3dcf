/*
 * Holds typed references to the views of a user profile layout: header, counters, tag rows, the CP
 * section, gift, medal and photo lists and an SVGA effect view. Unlike the other base classes here
 * it declares no @Bindable field of its own, so data reaches these views from calling code or from
 * a subclass. The subclass passes each view through the constructor, which stores it in a public
 * final field that is never reassigned.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.ui.user.UserCPEmptyView;
import com.pelridor.erban.ui.user.UserCPView;
import com.pelridor.xchat_framework.http_image.image.RecycleImageView;
import com.pelridor.xchat_framework.widget.HexagonMaskView;

public abstract class UserProfileBindingBase extends ViewDataBinding {
  /**
   * Stored side by side with cpView below; this class does not choose which of the two is shown.
   */
  @NonNull
  public final UserCPEmptyView emptyCpView;

  /**
   * The three RoundedImageViews are declared One, Three, Two here but arrive One, Two, Three in
   * the constructor; the assignments match them by name, not by declaration order.
   */
  @NonNull
  public final RoundedImageView rivAvatarOne;

  @NonNull
  public final RoundedImageView rivAvatarThree;

  @NonNull
  public final RoundedImageView rivAvatarTwo;

  @NonNull
  public final RecycleImageView ivCover;

  @NonNull
  public final ImageView ivCrown;

  /**
   * The four tag images and the four label TextViews are separate fields set by name, so adding a
   * fifth would need a new field, parameter and assignment.
   */
  @NonNull
  public final ImageView ivTagFour;

  @NonNull
  public final ImageView ivTagOne;

  @NonNull
  public final ImageView ivTagThree;

  @NonNull
  public final ImageView ivTagTwo;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutCharm;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutFans;

  @NonNull
  public final LinearLayout layoutFollow;

  @NonNull
  public final LinearLayout layoutFriends;

  @NonNull
  public final RelativeLayout layoutCp;

  @NonNull
  public final RelativeLayout layoutCpLeft;

  @NonNull
  public final RelativeLayout layoutCpRight;

  @NonNull
  public final LinearLayout layoutGift;

  @NonNull
  public final LinearLayout layoutGuard;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutLevel;

  @NonNull
  public final LinearLayout layoutRank;

  @NonNull
  public final LinearLayout layoutStats;

  @NonNull
  public final LinearLayout layoutVisitors;

  @NonNull
  public final LinearLayout layoutWealth;

  @NonNull
  public final HexagonMaskView hexMask;

  /**
   * The seven RecyclerViews are only stored; this class attaches no adapter or layout manager, so
   * the caller has to set these up before a list shows items.
   */
  @NonNull
  public final RecyclerView rvFirst;

  @NonNull
  public final RecyclerView rvFourth;

  @NonNull
  public final RecyclerView rvGifts;

  @NonNull
  public final RecyclerView rvMedals;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final RecyclerView rvSecond;

  @NonNull
  public final RecyclerView rvThird;

  @NonNull
  public final UserCPView cpView;

  /**
   * A view from the SVGA player library; this class only stores it and starts no animation.
   */
  @NonNull
  public final SVGAImageView svgaEffect;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLabelFour;

  @NonNull
  public final TextView tvLabelOne;

  @NonNull
  public final TextView tvLabelThree;

  @NonNull
  public final TextView tvLabelTwo;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters follow the layout's mapping order, not the field order above, and begin with
   * layoutContent and the first rv lists. Because a subclass passes views positionally, reordering
   * them without changing every caller would put views in the wrong fields, or fail to compile
   * where the types differ.
   */
  protected UserProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutContent, RecyclerView rvFirst, RecyclerView rvSecond, TextView tvTitle,
      RecyclerView rvThird, TextView tvSubtitle, RecyclerView rvFourth, HexagonMaskView hexMask,
      ImageView ivTagOne, ImageView ivTagTwo, ImageView ivTagThree, ImageView ivTagFour,
      RoundedImageView rivAvatarOne, RoundedImageView rivAvatarTwo, RoundedImageView rivAvatarThree,
      ImageView ivCrown, TextView tvNickname, RecyclerView rvGifts, LinearLayout layoutGift,
      LinearLayout layoutLevel, LinearLayout layoutFollow, RelativeLayout layoutHeader,
      LinearLayout layoutStats, LinearLayout layoutFans, LinearLayout layoutFriends,
      LinearLayout layoutVisitors, LinearLayout layoutGuard, LinearLayout layoutRank,
      LinearLayout layoutCharm, LinearLayout layoutWealth, RecyclerView rvMedals,
      RecycleImageView ivCover, LinearLayout layoutBottom, TextView tvCount, RecyclerView rvPhotos,
      RelativeLayout layoutCp, RelativeLayout layoutCpLeft, RelativeLayout layoutCpRight,
      SVGAImageView svgaEffect, TextView tvId, TextView tvAge, TextView tvCity, TextView tvSign,
      TextView tvGender, TextView tvLabelOne, TextView tvLabelTwo, TextView tvLabelThree,
      TextView tvLabelFour, UserCPEmptyView emptyCpView, UserCPView cpView) {
    // @NonNull marks each field as expected to be non-null, but nothing here checks that at
    // runtime.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContent = layoutContent;
    this.rvFirst = rvFirst;
    this.rvSecond = rvSecond;
    this.tvTitle = tvTitle;
    this.rvThird = rvThird;
    this.tvSubtitle = tvSubtitle;
    this.rvFourth = rvFourth;
    this.hexMask = hexMask;
    this.ivTagOne = ivTagOne;
    this.ivTagTwo = ivTagTwo;
    this.ivTagThree = ivTagThree;
    this.ivTagFour = ivTagFour;
    this.rivAvatarOne = rivAvatarOne;
    this.rivAvatarTwo = rivAvatarTwo;
    this.rivAvatarThree = rivAvatarThree;
    this.ivCrown = ivCrown;
    this.tvNickname = tvNickname;
    this.rvGifts = rvGifts;
    this.layoutGift = layoutGift;
    this.layoutLevel = layoutLevel;
    this.layoutFollow = layoutFollow;
    this.layoutHeader = layoutHeader;
    this.layoutStats = layoutStats;
    this.layoutFans = layoutFans;
    this.layoutFriends = layoutFriends;
    this.layoutVisitors = layoutVisitors;
    this.layoutGuard = layoutGuard;
    this.layoutRank = layoutRank;
    this.layoutCharm = layoutCharm;
    this.layoutWealth = layoutWealth;
    this.rvMedals = rvMedals;
    this.ivCover = ivCover;
    this.layoutBottom = layoutBottom;
    this.tvCount = tvCount;
    this.rvPhotos = rvPhotos;
    this.layoutCp = layoutCp;
    this.layoutCpLeft = layoutCpLeft;
    this.layoutCpRight = layoutCpRight;
    this.svgaEffect = svgaEffect;
    this.tvId = tvId;
    this.tvAge = tvAge;
    this.tvCity = tvCity;
    this.tvSign = tvSign;
    this.tvGender = tvGender;
    this.tvLabelOne = tvLabelOne;
    this.tvLabelTwo = tvLabelTwo;
    this.tvLabelThree = tvLabelThree;
    this.tvLabelFour = tvLabelFour;
    this.emptyCpView = emptyCpView;
    this.cpView = cpView;
  }
}
