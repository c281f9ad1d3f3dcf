/*
 * Abstract holder for a message row built from a KeepAliveVO.MsgList. It exposes an avatar, four
 * text views and the root ConstraintLayout, and keeps the bindable msgList for a subclass setter.
 * During binding, the subclass fills the avatar and three of the texts from the list entry's four
 * element fields; contentText and the root receive no data from it.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.forward.androids.views.ShapeImageView;

import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;

public abstract class MessageItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeImageView avatarImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView elementBehindText;

  @NonNull
  public final TextView elementMiddleText;

  @NonNull
  public final TextView elementMiddleSubText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected KeepAliveVO.MsgList msgList;

  /**
   * Parameters come in a different order from the field declarations, so a subclass must pass
   * views by this parameter order; four share the TextView type, so a swap still compiles.
   */
  protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ShapeImageView avatarImage, TextView contentText,
      TextView elementBehindText, TextView elementMiddleText, TextView elementMiddleSubText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.contentText = contentText;
    this.elementBehindText = elementBehindText;
    this.elementMiddleText = elementMiddleText;
    this.elementMiddleSubText = elementMiddleSubText;
  }
}
