/*
 * Abstract holder for a medal row's binding: it exposes the row's RelativeLayout and keeps a
 * bindable Medal that a subclass stores through a setter and reads when it fills in the row.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.user.bean.Medal;

public abstract class MedalItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout medalRow;

  @Bindable
  protected Medal medal;

  protected MedalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout medalRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.medalRow = medalRow;
  }
}
