/*
 * Keeps one image view as a final field set by the constructor, plus a protected gift-king value
 * that no setter here assigns, so it is left to subclasses.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.bean.GiftKingBean;

public abstract class GiftKingItemBinding extends ViewDataBinding {
  public final ImageView imageView;

  protected GiftKingBean mGiftKing;

  protected GiftKingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
