/*
 * Holds an input form's views as final references set once by the constructor: two edit texts, two
 * radio buttons, two images, four texts and layout containers. It also keeps a click listener that
 * callers pass through the abstract setClickListener, which a subclass implements. The views exist
 * from construction on, while the listener field stays null until that setter, or other subclass
 * code, assigns it.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InputFormBinding extends ViewDataBinding {
  public final ImageView imageView;

  public final EditText editText1;

  public final EditText editText2;

  public final ImageView imageView2;

  public final LinearLayout linearLayout;

  public final TextView textView1;

  public final RadioButton radioButton1;

  public final RadioButton radioButton2;

  public final RelativeLayout relativeLayout1;

  public final RelativeLayout relativeLayout2;

  public final LinearLayout linearLayout2;

  public final LinearLayout linearLayout3;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  /**
   * Null by Java's default for object fields until a subclass stores a listener here, for example
   * from its setClickListener.
   */
  protected View.OnClickListener mClickListener;

  /**
   * Fifteen views arrive in the same order as the fields above. EditText, RadioButton,
   * RelativeLayout and TextView parameters repeat back to back, so swapping two of one type still
   * compiles but crosses the fields.
   */
  protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, EditText editText1, EditText editText2, ImageView imageView2,
      LinearLayout linearLayout, TextView textView1, RadioButton radioButton1,
      RadioButton radioButton2, RelativeLayout relativeLayout1, RelativeLayout relativeLayout2,
      LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView2, TextView textView3,
      TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.imageView2 = imageView2;
    this.linearLayout = linearLayout;
    this.textView1 = textView1;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  /**
   * Abstract, so each concrete subclass decides how the listener is stored and which views get it;
   * this class only declares the call.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
