/*
 * Binds a banner item view: the constructor takes the image, two layouts and title text, already
 * found in the root view, and keeps them as final fields.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.xchat_core.home.RoomLiveTypeBean;

public abstract class BannerItemBinding extends ViewDataBinding {
  public final RoundedImageView bannerImage;

  public final RelativeLayout bannerLayout;

  public final RelativeLayout bannerContainer;

  public final TextView bannerTitle;

  /**
   * The banner data has no setter here, so only a subclass can assign it, and it stays null until
   * one does.
   */
  protected RoomLiveTypeBean.BannerVo mBanner;

  protected BannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView bannerImage, RelativeLayout bannerLayout, RelativeLayout bannerContainer,
      TextView bannerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
    this.bannerLayout = bannerLayout;
    this.bannerContainer = bannerContainer;
    this.bannerTitle = bannerTitle;
  }
}
