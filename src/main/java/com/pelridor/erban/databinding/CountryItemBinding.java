/*
 * Declares no view fields, only a protected country value for subclasses, and passes the root and
 * field count up to ViewDataBinding.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.home.CountryInfo;

public abstract class CountryItemBinding extends ViewDataBinding {
  protected CountryInfo mCountry;

  protected CountryItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
