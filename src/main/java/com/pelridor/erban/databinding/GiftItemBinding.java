/*
 * Declares no view fields, only a protected gift value for subclasses, and passes the root and
 * field count up to ViewDataBinding.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.gift.GiftInfo;

public abstract class GiftItemBinding extends ViewDataBinding {
  protected GiftInfo mGift;

  protected GiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
