/*
 * Declares a vote item's four views and a bindable String; only voteText receives that string
 * during binding, while textView and voteView are exposed without data.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

public abstract class VoteBinding extends ViewDataBinding {
  @NonNull
  public final ShapeRelativeLayout rootLayout;

  @NonNull
  public final ShapeTextView textView;

  @NonNull
  public final ShapeView voteView;

  @NonNull
  public final TextView voteText;

  /**
   * May be null; the subclass passes a null value straight to voteText.
   */
  @Bindable
  protected String text;

  /**
   * Parameter order is root, textView, voteView, voteText; the subclass fills them from slots 0,
   * 3, 2 and 1.
   */
  protected VoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeRelativeLayout rootLayout, ShapeTextView textView, ShapeView voteView,
      TextView voteText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textView = textView;
    this.voteView = voteView;
    this.voteText = voteText;
  }
}
