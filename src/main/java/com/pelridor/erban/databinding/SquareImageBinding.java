/*
 * Abstract data-binding base for a square image tile. It exposes a square container, a rounded
 * image and two status icons, and keeps an imgUrl variable for a subclass to set and bind.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.ui.widget.AutoSquareLayout;

public abstract class SquareImageBinding extends ViewDataBinding {

    public final AutoSquareLayout autoSquare;

    public final RoundedImageView imgView;

    public final ImageView ivTopSignal;

    public final ImageView ivLiveStatus;

    protected String imgUrl;

    /**
     * Parameter order matches field order. The two ImageView parameters can be swapped without a
     * compile error.
     */
    protected SquareImageBinding(Object bindingComponent, View root, int localFieldCount,
                                 AutoSquareLayout autoSquare, RoundedImageView imgView, ImageView ivTopSignal, ImageView ivLiveStatus) {
        super(bindingComponent, root, localFieldCount);
        this.autoSquare = autoSquare;
        this.imgView = imgView;
        this.ivTopSignal = ivTopSignal;
        this.ivLiveStatus = ivLiveStatus;
    }

}
