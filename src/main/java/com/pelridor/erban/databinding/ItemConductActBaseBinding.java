/*
 * Abstract holder for a list item layout that shows a ConductActDetailVo: type, delete, follow and
 * creator-live text views, time and status texts, layout containers and a background view. A
 * subclass passes the resolved views to the protected constructor, which stores them in public
 * final fields. The bound item lives in the protected conductActDetail field.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.home.ConductActDetailVo;

public abstract class ItemConductActBaseBinding extends ViewDataBinding {
    /**
     * Nothing here assigns it, so it stays null until a subclass sets it.
     */
    protected ConductActDetailVo conductActDetail;
    public final DrawableTextView dtvType;
    public final DrawableTextView dtvDel;
    public final DrawableTextView dtvFollow;
    public final DrawableTextView dtvCreatorLive;
    public final LinearLayout llRoot;
    public final LinearLayout rlTime;
    public final RelativeLayout rlItem;
    public final TextView tvTime;
    public final TextView tvEnded;
    public final TextView tvNotStarted;
    public final TextView tvExplain;
    public final TextView tvFollowHint;
    public final View viewBg;

    /**
     * Parameter order differs from field order. After the first two DrawableTextViews come
     * llRoot, rlItem and rlTime, and only then dtvCreatorLive and dtvType. The casts will not
     * catch two views of the same type passed in swapped order.
     */
    protected ItemConductActBaseBinding(Object obj, View view, int localFieldCount, DrawableTextView drawableTextView, DrawableTextView drawableTextView2, LinearLayout linearLayout, RelativeLayout relativeLayout, LinearLayout linearLayout2, DrawableTextView drawableTextView3, DrawableTextView drawableTextView4, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view2) {
        super(obj, view, localFieldCount);
        this.dtvDel = drawableTextView;
        this.dtvFollow = drawableTextView2;
        this.llRoot = linearLayout;
        this.rlItem = relativeLayout;
        this.rlTime = linearLayout2;
        this.dtvCreatorLive = drawableTextView3;
        this.dtvType = drawableTextView4;
        // The five TextViews are assigned as tvEnded, tvExplain, tvFollowHint, tvNotStarted,
        // tvTime, which is not the order in which the fields are declared, so a caller must follow
        // the parameter list rather than the field list.
        this.tvEnded = textView;
        this.tvExplain = textView2;
        this.tvFollowHint = textView3;
        this.tvNotStarted = textView4;
        this.tvTime = textView5;
        this.viewBg = view2;
    }
}
