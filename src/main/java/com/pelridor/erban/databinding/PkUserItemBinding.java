/*
 * Abstract data-binding base for a PK user tile on a square layout. It exposes an avatar, a follow
 * button, a gender icon, a gold layout, a mask and background views, and keeps the PkUserinfo
 * variable that a subclass sets and binds.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.AutoSquareLayout;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;

public abstract class PkUserItemBinding extends ViewDataBinding {

    public final AutoSquareLayout layoutRoot;

    public final CircleImageView avatar;

    public final DrawableTextView btnFollow;

    public final ShapeLinearLayout irGoldLayout;

    public final ImageView ivGender;

    public final ShapeView maskBackground;

    public final RelativeLayout rlBigBg;

    public final View viewStart;

    protected RoomPkDialogData.PkUserinfo pkUserinfo;

    /**
     * Parameters do not follow field order: ivGender and rlBigBg come before irGoldLayout and
     * maskBackground. A subclass must pass views in this constructor's order, not in declaration
     * order.
     */
    protected PkUserItemBinding(Object bindingComponent, View root, int localFieldCount,
                                AutoSquareLayout layoutRoot, CircleImageView avatar, DrawableTextView btnFollow, ImageView ivGender, RelativeLayout rlBigBg,
                                ShapeLinearLayout irGoldLayout, ShapeView maskBackground, View viewStart) {
        super(bindingComponent, root, localFieldCount);
        this.layoutRoot = layoutRoot;
        this.avatar = avatar;
        this.btnFollow = btnFollow;
        this.ivGender = ivGender;
        this.rlBigBg = rlBigBg;
        this.irGoldLayout = irGoldLayout;
        this.maskBackground = maskBackground;
        this.viewStart = viewStart;
    }

}
