/*
 * Abstract base holding five views of an image-and-text layout plus an image URL variable.
 * VoteItemBinding passes its mapped views into this constructor and reads mImageUrl when it
 * rebinds the cover image.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class BaseImageTextBinding extends ViewDataBinding {
    /**
     * Target of the URL load in VoteItemBinding.executeBindings.
     */
    public final RoundedImageView coverImage;
    public final ShapeRelativeLayout bgLayout;
    public final ShapeTextView tagText;
    public final ShapeView shapeView;
    public final TextView contentText;
    /**
     * Written by VoteItemBinding.setImageUrl; if never set it stays null and that null is still
     * handed to the image adapter on the first pass.
     */
    protected String mImageUrl;

    /**
     * Stores the views in parameter order with no checks; the caller must match each argument to
     * the right slot of its bindings array.
     */
    protected BaseImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundedImageView coverImage, ShapeRelativeLayout bgLayout, ShapeTextView tagText, ShapeView shapeView, TextView contentText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.bgLayout = bgLayout;
        this.tagText = tagText;
        this.shapeView = shapeView;
        this.contentText = contentText;
    }
}
