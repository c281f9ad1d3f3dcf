/*
 * Gathers the views of the room screen into one object, so callers reach each view through a field
 * instead of looking it up. The constructor takes every view already found in the layout and first
 * passes the root and observed-field count to ViewDataBinding. It then stores each view in a final
 * field of the same name. Beside the views it keeps three protected values: a chat room message, a
 * custom attachment and a click listener. Only the listener has a setter here, declared abstract
 * for a subclass to supply. One field, seatBinding, is itself a binding, so that card's views are
 * reached through it.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.forward.androids.views.BitmapScrollPicker;

import com.hjq.shape.view.ShapeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.widget.BottomView;
import com.pelridor.erban.avroom.widget.FullBannerView;
import com.pelridor.erban.avroom.widget.MessageView;
import com.pelridor.erban.avroom.widget.MicroView;
import com.pelridor.erban.avroom.widget.RoomBoxView;
import com.pelridor.erban.avroom.widget.RoomMusterView;
import com.pelridor.erban.avroom.widget.RoomRedPackageView;
import com.pelridor.erban.avroom.widget.RoomTitleView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.CompletedView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Abstract because setClickListener has no body here, so instances always come from a concrete
 * subclass. Fields are public and final: callers may read and configure any view but cannot
 * replace one after construction.
 */
public abstract class RoomActivityBinding extends ViewDataBinding {
  /**
   * One of three UltraViewPager fields, with secondBannerPager and bannerPager2. Each is a
   * separate view, so setting up one pager leaves the other two untouched.
   */
  public final UltraViewPager bannerPager;

  public final UltraViewPager secondBannerPager;

  /**
   * One of eleven SVGAImageView fields: animationView, giftAnimationView and svgaView2 through
   * svgaView10. Each is its own view, so a caller must pick the right field for each animation it
   * plays.
   */
  public final SVGAImageView animationView;

  public final RelativeLayout contentLayout;

  public final BottomView bottomView;

  public final Button button;

  public final CardView cardView;

  /**
   * First of nine CircleImageView fields named avatarImage1 to avatarImage9. They are not declared
   * in one run: constraintLayout sits between 3 and 4, avatarImage6 lies among the image views
   * further down, and 7 to 9 come near the end.
   */
  public final CircleImageView avatarImage1;

  public final CircleImageView avatarImage2;

  public final CircleImageView avatarImage3;

  public final ConstraintLayout constraintLayout;

  public final CircleImageView avatarImage4;

  public final CircleImageView avatarImage5;

  public final TextView titleText;

  public final CompletedView progressView;

  public final FrameLayout frameLayout;

  public final FullBannerView fullBannerView;

  public final SVGAImageView giftAnimationView;

  public final RelativeLayout redPackageLayout;

  /**
   * Typed as plain View, so only View methods such as visibility changes work without a cast;
   * dividerView2 and divider3 are typed the same way.
   */
  public final View dividerView;

  public final ImageView imageView1;

  /**
   * The field holds the EditText itself, not a copy of its text, so read the text at the moment it
   * is needed.
   */
  public final EditText inputEdit;

  public final RelativeLayout inputLayout;

  public final ImageView imageView2;

  public final ImageView imageView3;

  public final SVGAImageView svgaView2;

  public final ImageView imageView4;

  public final ImageView imageView5;

  public final ImageView imageView6;

  public final ImageView imageView7;

  public final ImageView imageView8;

  public final View dividerView2;

  public final ImageView imageView9;

  public final ImageView imageView10;

  public final ImageView imageView11;

  public final ImageView imageView12;

  public final ImageView imageView13;

  public final ImageView imageView14;

  public final ImageView imageView15;

  public final SVGAImageView svgaView3;

  public final ImageView imageView16;

  /**
   * One of four RoundedImageView fields; roundImage1 to roundImage3 are declared further down.
   */
  public final RoundedImageView roundAvatarImage;

  public final ImageView imageView17;

  public final CircleImageView avatarImage6;

  public final TextView textView2;

  public final ImageView imageView18;

  public final ImageView imageView19;

  public final ImageView imageView20;

  public final ImageView imageView21;

  public final TextView textView3;

  public final ImageView imageView22;

  public final ImageView imageView23;

  /**
   * Containers named layout1 to layout26 and linearLayout1 to linearLayout15 are mixed together in
   * the order they are declared. Match a field to its argument by its position in the constructor,
   * not by the number in its name.
   */
  public final RelativeLayout layout1;

  public final RelativeLayout layout2;

  public final RelativeLayout layout3;

  public final ImageView imageView24;

  public final LinearLayout linearLayout1;

  public final LinearLayout linearLayout2;

  public final LinearLayout linearLayout3;

  public final LinearLayout linearLayout4;

  public final RelativeLayout layout4;

  public final RelativeLayout layout5;

  public final LinearLayout linearLayout5;

  public final LinearLayout linearLayout6;

  public final RelativeLayout layout6;

  public final RelativeLayout layout7;

  public final LinearLayout linearLayout7;

  public final LinearLayout linearLayout8;

  public final RelativeLayout layout8;

  public final LinearLayout linearLayout9;

  public final LinearLayout linearLayout10;

  public final LinearLayout linearLayout11;

  public final LinearLayout linearLayout12;

  /**
   * This class sets neither a range nor a change listener on the seek bar; callers configure both
   * through this field.
   */
  public final SeekBar seekBar;

  /**
   * Project widgets follow, each typed to its own class, such as MessageView, MicroView and
   * MusicPlayerView, so their own methods can be called through these fields without a cast.
   */
  public final MessageView messageView;

  public final MicroView microView;

  public final MusicPlayerView musicPlayerView;

  public final BitmapScrollPicker bitmapScrollPicker;

  public final UltraViewPager bannerPager2;

  public final ImageView imageView25;

  public final RoundedImageView roundImage1;

  public final RoundedImageView roundImage2;

  public final RoundedImageView roundImage3;

  /**
   * A nested binding rather than a view, so the card's views are reached as fields of seatBinding.
   * Values the card shows are set on that object, not on this one.
   */
  public final UserCardBinding seatBinding;

  public final LinearLayout linearLayout13;

  public final ScrollView scrollView1;

  public final RelativeLayout layout9;

  public final RelativeLayout layout10;

  public final RelativeLayout layout11;

  public final RelativeLayout layout12;

  public final RelativeLayout layout13;

  public final LinearLayout linearLayout14;

  public final LinearLayout linearLayout15;

  public final RelativeLayout layout14;

  public final RelativeLayout layout15;

  public final RelativeLayout layout16;

  public final RelativeLayout layout17;

  public final RelativeLayout layout18;

  public final RelativeLayout layout19;

  public final RelativeLayout layout20;

  public final RelativeLayout layout21;

  public final RelativeLayout layout22;

  public final RelativeLayout layout23;

  public final RelativeLayout layout24;

  public final RelativeLayout layout25;

  public final RoomMusterView roomMusterView;

  public final RoomBoxView roomBoxView;

  public final ImageView imageView26;

  public final ImageView imageView27;

  public final ImageView imageView28;

  public final RelativeLayout layout26;

  public final CircleImageView avatarImage7;

  public final CircleImageView avatarImage8;

  public final CircleImageView avatarImage9;

  /**
   * One of two RoomRedPackageView fields, the other being roomRedPackageView2 further down; they
   * are separate views of the same class.
   */
  public final RoomRedPackageView roomRedPackageView1;

  public final TextView textView4;

  public final RoomTitleView roomTitleView;

  /**
   * Three lists sit here: swipeRecyclerView, a SwipeMenuRecyclerView, and the plain recyclerView1
   * and recyclerView2. This class sets no adapter or layout manager on any of them, and a
   * RecyclerView shows no items without both.
   */
  public final SwipeMenuRecyclerView swipeRecyclerView;

  public final RecyclerView recyclerView1;

  public final RecyclerView recyclerView2;

  public final RoomRedPackageView roomRedPackageView2;

  public final SVGAImageView svgaView4;

  public final SVGAImageView svgaView5;

  public final SVGAImageView svgaView6;

  public final SVGAImageView svgaView7;

  public final ScrollView scrollView2;

  public final SVGAImageView svgaView8;

  public final SVGAImageView svgaView9;

  public final SVGAImageView svgaView10;

  /**
   * Starts the run from textView5 to textView24. Numbering in this class begins at textView2, so
   * counting names does not give argument positions.
   */
  public final TextView textView5;

  public final TextView textView6;

  public final TextView textView7;

  public final TextView textView8;

  public final TextView textView9;

  public final TextView textView10;

  public final TextView textView11;

  public final TextView textView12;

  public final TextView textView13;

  public final TextView textView14;

  public final TextView textView15;

  public final TextView textView16;

  public final TextView textView17;

  public final TextView textView18;

  public final TextView textView19;

  public final TextView textView20;

  public final TextView textView21;

  public final TextView textView22;

  public final TextView textView23;

  public final TextView textView24;

  /**
   * Two ShapeTextView fields sit inside the long run of TextView fields. When editing that run,
   * keep shapeTextView1 and shapeTextView2 at the same constructor positions.
   */
  public final ShapeTextView shapeTextView1;

  public final ShapeTextView shapeTextView2;

  public final TextView textView25;

  public final TextView textView26;

  public final TextView textView27;

  public final TextView textView28;

  public final TextView textView29;

  public final TextView textView30;

  public final TextView textView31;

  public final TextView textView32;

  public final TextView textView33;

  public final TextView textView34;

  public final ImageView imageView29;

  public final TextView textView35;

  public final TextView textView36;

  public final TextView textView37;

  public final TextView textView38;

  public final View divider3;

  /**
   * The last view field. A ViewFlipper shows one child at a time, switched by calls on this field.
   */
  public final ViewFlipper viewFlipper;

  /**
   * The chat room message the layout shows. It is protected and has no setter here, so only a
   * subclass can assign it, and it stays null until one does.
   */
  protected ChatRoomMessage mMessage;

  /**
   * Held beside the message. Like mMessage it has no setter in this class and stays null until a
   * subclass assigns it.
   */
  protected CustomAttachment mAttachment;

  /**
   * Receives the listener given to setClickListener. The field by itself attaches the listener to
   * no view; the subclass's setter decides which views get it.
   */
  protected View.OnClickListener mClickListener;

  /**
   * Each argument goes into the field of the same name, in declaration order. Many neighbouring
   * parameters share a type, such as textView5 through textView24. Passing two of them swapped
   * still compiles and leaves each field pointing at the other's view. Adding or removing a view
   * means changing the field list, this parameter list and the assignments together.
   */
  protected RoomActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UltraViewPager bannerPager, UltraViewPager secondBannerPager, SVGAImageView animationView,
      RelativeLayout contentLayout, BottomView bottomView, Button button, CardView cardView,
      CircleImageView avatarImage1, CircleImageView avatarImage2, CircleImageView avatarImage3,
      ConstraintLayout constraintLayout, CircleImageView avatarImage4,
      CircleImageView avatarImage5, TextView titleText, CompletedView progressView,
      FrameLayout frameLayout, FullBannerView fullBannerView, SVGAImageView giftAnimationView,
      RelativeLayout redPackageLayout, View dividerView, ImageView imageView1, EditText inputEdit,
      RelativeLayout inputLayout, ImageView imageView2, ImageView imageView3,
      SVGAImageView svgaView2, ImageView imageView4, ImageView imageView5, ImageView imageView6,
      ImageView imageView7, ImageView imageView8, View dividerView2, ImageView imageView9,
      ImageView imageView10, ImageView imageView11, ImageView imageView12, ImageView imageView13,
      ImageView imageView14, ImageView imageView15, SVGAImageView svgaView3, ImageView imageView16,
      RoundedImageView roundAvatarImage, ImageView imageView17, CircleImageView avatarImage6,
      TextView textView2, ImageView imageView18, ImageView imageView19, ImageView imageView20,
      ImageView imageView21, TextView textView3, ImageView imageView22, ImageView imageView23,
      RelativeLayout layout1, RelativeLayout layout2, RelativeLayout layout3,
      ImageView imageView24, LinearLayout linearLayout1, LinearLayout linearLayout2,
      LinearLayout linearLayout3, LinearLayout linearLayout4, RelativeLayout layout4,
      RelativeLayout layout5, LinearLayout linearLayout5, LinearLayout linearLayout6,
      RelativeLayout layout6, RelativeLayout layout7, LinearLayout linearLayout7,
      LinearLayout linearLayout8, RelativeLayout layout8, LinearLayout linearLayout9,
      LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12,
      SeekBar seekBar, MessageView messageView, MicroView microView,
      MusicPlayerView musicPlayerView, BitmapScrollPicker bitmapScrollPicker,
      UltraViewPager bannerPager2, ImageView imageView25, RoundedImageView roundImage1,
      RoundedImageView roundImage2, RoundedImageView roundImage3, UserCardBinding seatBinding,
      LinearLayout linearLayout13, ScrollView scrollView1, RelativeLayout layout9,
      RelativeLayout layout10, RelativeLayout layout11, RelativeLayout layout12,
      RelativeLayout layout13, LinearLayout linearLayout14, LinearLayout linearLayout15,
      RelativeLayout layout14, RelativeLayout layout15, RelativeLayout layout16,
      RelativeLayout layout17, RelativeLayout layout18, RelativeLayout layout19,
      RelativeLayout layout20, RelativeLayout layout21, RelativeLayout layout22,
      RelativeLayout layout23, RelativeLayout layout24, RelativeLayout layout25,
      RoomMusterView roomMusterView, RoomBoxView roomBoxView, ImageView imageView26,
      ImageView imageView27, ImageView imageView28, RelativeLayout layout26,
      CircleImageView avatarImage7, CircleImageView avatarImage8, CircleImageView avatarImage9,
      RoomRedPackageView roomRedPackageView1, TextView textView4, RoomTitleView roomTitleView,
      SwipeMenuRecyclerView swipeRecyclerView, RecyclerView recyclerView1,
      RecyclerView recyclerView2, RoomRedPackageView roomRedPackageView2,
      SVGAImageView svgaView4, SVGAImageView svgaView5, SVGAImageView svgaView6,
      SVGAImageView svgaView7, ScrollView scrollView2, SVGAImageView svgaView8,
      SVGAImageView svgaView9, SVGAImageView svgaView10, TextView textView5, TextView textView6,
      TextView textView7, TextView textView8, TextView textView9, TextView textView10,
      TextView textView11, TextView textView12, TextView textView13, TextView textView14,
      TextView textView15, TextView textView16, TextView textView17, TextView textView18,
      TextView textView19, TextView textView20, TextView textView21, TextView textView22,
      TextView textView23, TextView textView24, ShapeTextView shapeTextView1,
      ShapeTextView shapeTextView2, TextView textView25, TextView textView26, TextView textView27,
      TextView textView28, TextView textView29, TextView textView30, TextView textView31,
      TextView textView32, TextView textView33, TextView textView34, ImageView imageView29,
      TextView textView35, TextView textView36, TextView textView37, TextView textView38,
      View divider3, ViewFlipper viewFlipper) {
    // Must come first, as Java requires. ViewDataBinding keeps the binding component and root view
    // and sizes its set of listeners for observed local fields from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    // These assignments follow the parameter list one for one. Each field is final, so leaving one
    // unassigned is a compile error rather than a null at run time.
    this.bannerPager = bannerPager;
    this.secondBannerPager = secondBannerPager;
    this.animationView = animationView;
    this.contentLayout = contentLayout;
    this.bottomView = bottomView;
    this.button = button;
    this.cardView = cardView;
    this.avatarImage1 = avatarImage1;
    this.avatarImage2 = avatarImage2;
    this.avatarImage3 = avatarImage3;
    this.constraintLayout = constraintLayout;
    this.avatarImage4 = avatarImage4;
    this.avatarImage5 = avatarImage5;
    this.titleText = titleText;
    this.progressView = progressView;
    this.frameLayout = frameLayout;
    this.fullBannerView = fullBannerView;
    this.giftAnimationView = giftAnimationView;
    this.redPackageLayout = redPackageLayout;
    this.dividerView = dividerView;
    this.imageView1 = imageView1;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.svgaView2 = svgaView2;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.dividerView2 = dividerView2;
    this.imageView9 = imageView9;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.svgaView3 = svgaView3;
    this.imageView16 = imageView16;
    this.roundAvatarImage = roundAvatarImage;
    this.imageView17 = imageView17;
    this.avatarImage6 = avatarImage6;
    this.textView2 = textView2;
    this.imageView18 = imageView18;
    this.imageView19 = imageView19;
    this.imageView20 = imageView20;
    this.imageView21 = imageView21;
    this.textView3 = textView3;
    this.imageView22 = imageView22;
    this.imageView23 = imageView23;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.imageView24 = imageView24;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.layout8 = layout8;
    this.linearLayout9 = linearLayout9;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.seekBar = seekBar;
    this.messageView = messageView;
    this.microView = microView;
    this.musicPlayerView = musicPlayerView;
    this.bitmapScrollPicker = bitmapScrollPicker;
    this.bannerPager2 = bannerPager2;
    this.imageView25 = imageView25;
    this.roundImage1 = roundImage1;
    this.roundImage2 = roundImage2;
    this.roundImage3 = roundImage3;
    // Stored like the views, though it is a binding. Calls on it act on the card's own views, not
    // on this binding's fields.
    this.seatBinding = seatBinding;
    this.linearLayout13 = linearLayout13;
    this.scrollView1 = scrollView1;
    this.layout9 = layout9;
    this.layout10 = layout10;
    this.layout11 = layout11;
    this.layout12 = layout12;
    this.layout13 = layout13;
    this.linearLayout14 = linearLayout14;
    this.linearLayout15 = linearLayout15;
    this.layout14 = layout14;
    this.layout15 = layout15;
    this.layout16 = layout16;
    this.layout17 = layout17;
    this.layout18 = layout18;
    this.layout19 = layout19;
    this.layout20 = layout20;
    this.layout21 = layout21;
    this.layout22 = layout22;
    this.layout23 = layout23;
    this.layout24 = layout24;
    this.layout25 = layout25;
    this.roomMusterView = roomMusterView;
    this.roomBoxView = roomBoxView;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.imageView28 = imageView28;
    this.layout26 = layout26;
    this.avatarImage7 = avatarImage7;
    this.avatarImage8 = avatarImage8;
    this.avatarImage9 = avatarImage9;
    this.roomRedPackageView1 = roomRedPackageView1;
    this.textView4 = textView4;
    this.roomTitleView = roomTitleView;
    this.swipeRecyclerView = swipeRecyclerView;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.roomRedPackageView2 = roomRedPackageView2;
    this.svgaView4 = svgaView4;
    this.svgaView5 = svgaView5;
    this.svgaView6 = svgaView6;
    this.svgaView7 = svgaView7;
    this.scrollView2 = scrollView2;
    this.svgaView8 = svgaView8;
    this.svgaView9 = svgaView9;
    this.svgaView10 = svgaView10;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.shapeTextView1 = shapeTextView1;
    this.shapeTextView2 = shapeTextView2;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.imageView29 = imageView29;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.divider3 = divider3;
    this.viewFlipper = viewFlipper;
  }

  /**
   * Abstract, so the concrete subclass decides how the listener is stored and which views it is
   * attached to. mMessage and mAttachment get no such setter in this class.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
