/*
 * Abstract data-binding holder that exposes an icon ImageView and a RoundedImageView as final
 * fields, each set once by the constructor.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AbstractAvatarBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final RoundedImageView rivAvatar;
    /**
     * Never assigned in this class, so it stays null until a subclass sets it.
     */
    protected String avatarUrl;

    protected AbstractAvatarBinding(Object dataBinding, View view, int layoutId, ImageView imageView, RoundedImageView roundedImageView) {
        super(dataBinding, view, layoutId);
        this.ivIcon = imageView;
        this.rivAvatar = roundedImageView;
    }
}
