package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.home.ConductActDetailVo;

/**
 * Base binding for a conduct-activity item bound to conductActDetail.
 */
public abstract class ItemConductActBaseBinding extends ViewDataBinding {
    protected ConductActDetailVo conductActDetail;
    public final DrawableTextView dtvAction;
    public final DrawableTextView dtvFirst;
    public final DrawableTextView dtvSecond;
    public final DrawableTextView dtvThird;
    public final LinearLayout llFirst;
    public final LinearLayout llSecond;
    public final RelativeLayout rlMiddle;
    public final TextView tvFifth;
    public final TextView tvFirst;
    public final TextView tvFourth;
    public final TextView tvSecond;
    public final TextView tvThird;
    public final View viewDivider;

    /**
     * Parameter order differs from field order. After the first two DrawableTextViews come
     * llFirst, rlMiddle and llSecond, and only then dtvThird and dtvAction. The casts will not
     * catch two views of the same type passed in swapped order.
     */
    protected ItemConductActBaseBinding(Object obj, View view, int localFieldCount, DrawableTextView drawableTextView, DrawableTextView drawableTextView2, LinearLayout linearLayout, RelativeLayout relativeLayout, LinearLayout linearLayout2, DrawableTextView drawableTextView3, DrawableTextView drawableTextView4, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view2) {
        super(obj, view, localFieldCount);
        this.dtvFirst = drawableTextView;
        this.dtvSecond = drawableTextView2;
        this.llFirst = linearLayout;
        this.rlMiddle = relativeLayout;
        this.llSecond = linearLayout2;
        this.dtvThird = drawableTextView3;
        this.dtvAction = drawableTextView4;
        this.tvFirst = textView;
        this.tvSecond = textView2;
        this.tvThird = textView3;
        this.tvFourth = textView4;
        this.tvFifth = textView5;
        this.viewDivider = view2;
    }
}
