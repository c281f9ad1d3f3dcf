/*
 * Abstract holder for the views of a dialog layout: avatar, chat and follow text views, a VIP
 * image, a user-info row, three RelativeLayout sections, a shaped background, a divider, name and
 * title texts, and a line view. A concrete subclass resolves each view from the inflated layout
 * and passes it to the protected constructor, which stores it in a public final field that callers
 * use directly. The bound data object lives in the protected pkUserInfo field.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;

/**
 * Declares no setters or executeBindings; a subclass must provide all binding logic.
 */
public abstract class DialogPkUserBaseBinding extends ViewDataBinding {
    public final CircleImageView civAvatar;
    public final DrawableTextView dtvChat;
    public final DrawableTextView dtvFollow;
    public final ImageView ivVip;
    public final LinearLayout llUserInfo;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass sets it.
     */
    protected RoomPkDialogData.PkUserinfo pkUserInfo;
    public final RelativeLayout rlBottom;
    public final RelativeLayout rlContent;
    public final RelativeLayout rlTop;
    public final ShapeLinearLayout sllBackground;
    public final ShapeView svDivider;
    public final TextView tvName;
    public final TextView tvTitle;
    public final View viewLine;

    /**
     * Arguments of the same type (the two DrawableTextViews, the three RelativeLayouts, the two
     * TextViews) are matched only by position, so a caller that swaps them still compiles but
     * stores the wrong view in the field.
     */
    protected DialogPkUserBaseBinding(Object obj, View view, int localFieldCount, CircleImageView circleImageView, DrawableTextView drawableTextView, DrawableTextView drawableTextView2, ImageView imageView, LinearLayout linearLayout, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, ShapeLinearLayout shapeLinearLayout, ShapeView shapeView, TextView textView, TextView textView2, View view2) {
        super(obj, view, localFieldCount);
        this.civAvatar = circleImageView;
        this.dtvChat = drawableTextView;
        this.dtvFollow = drawableTextView2;
        this.ivVip = imageView;
        this.llUserInfo = linearLayout;
        this.rlBottom = relativeLayout;
        this.rlContent = relativeLayout2;
        this.rlTop = relativeLayout3;
        this.sllBackground = shapeLinearLayout;
        this.svDivider = shapeView;
        this.tvName = textView;
        this.tvTitle = textView2;
        this.viewLine = view2;
    }
}
