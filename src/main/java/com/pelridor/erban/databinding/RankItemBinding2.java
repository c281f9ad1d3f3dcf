/*
 * Declares the views of a ranking row: ten exposed fields, from the avatar to the gender view,
 * plus a bindable ActRankBean that a subclass stores and reads while binding. Among these fields
 * only the avatar and the nickname receive data in the binding pass. The coin text and the root
 * layout are not declared here and are held by the subclass.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.avroom.bean.ActRankBean;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.widget.HighlightTextView;

public abstract class RankItemBinding2 extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final LinearLayout coinTextLayout;

  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final LevelView levelView;

  @NonNull
  public final HighlightTextView nickText;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView numText;

  @NonNull
  public final SVGAImageView vipLevelSvga;

  @NonNull
  public final UserGenderView genderView;

  /**
   * May be null; the subclass then binds a null avatar and nickname and a score text of "0".
   */
  @Bindable
  protected ActRankBean rankBean;

  /**
   * Parameter order differs from field order, so a subclass must supply views position by
   * position; the two LinearLayouts and the view types that share a superclass can be swapped
   * without a compile error.
   */
  protected RankItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, ImageView rankIcon, SVGAImageView vipLevelSvga,
      LinearLayout coinTextLayout, LinearLayout userInfoLayout, LevelView levelView,
      HighlightTextView nickText, RelativeLayout leftLayout, TextView numText,
      UserGenderView genderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.rankIcon = rankIcon;
    this.vipLevelSvga = vipLevelSvga;
    this.coinTextLayout = coinTextLayout;
    this.userInfoLayout = userInfoLayout;
    this.levelView = levelView;
    this.nickText = nickText;
    this.leftLayout = leftLayout;
    this.numText = numText;
    this.genderView = genderView;
  }
}
