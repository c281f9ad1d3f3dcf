/*
 * Abstract data-binding holder for a user card. It exposes an avatar, level and badge images, a
 * shape container and a name TextView as final fields set once by the constructor, with a
 * protected slot for the bound LabelInfo.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.bean.LabelInfo;

public abstract class AbstractUserCardBinding extends ViewDataBinding {
    public final CircleImageView civAvatar;
    public final ImageView ivLevel;
    public final ImageView ivBadge;
    public final ShapeConstraintLayout layoutContainer;
    public final TextView tvName;
    protected LabelInfo profile;

    /**
     * Arguments are copied in order: levelImage goes to ivLevel and the next ImageView goes to
     * ivBadge, so their order decides which image each field points at.
     */
    protected AbstractUserCardBinding(Object dataBinding, View view, int layoutId, CircleImageView circleImageView, ImageView levelImage, ImageView bageImage, ShapeConstraintLayout shapeConstraintLayout, TextView nickText) {
        super(dataBinding, view, layoutId);
        this.civAvatar = circleImageView;
        this.ivLevel = levelImage;
        this.ivBadge = bageImage;
        this.layoutContainer = shapeConstraintLayout;
        this.tvName = nickText;
    }
}
