/*
 * Abstract base for a sign-in gift cell binding that holds five views as final fields. The
 * constructor takes them as box, gift, layout, number, day, which differs from the field order, so
 * subclasses must pass views in that parameter order or the references end up swapped.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public abstract class BaseSignInGiftBinding extends ViewDataBinding {
    public final ImageView ivBox;
    public final ImageView ivDay;
    public final ImageView ivGift;
    public final ShapeLinearLayout sllSignIn;
    public final ShapeTextView stvNum;

    protected BaseSignInGiftBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBox2, ImageView ivGift2, ShapeLinearLayout sllSignIn2, ShapeTextView stvNum2, ImageView ivDay2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBox = ivBox2;
        this.ivGift = ivGift2;
        this.sllSignIn = sllSignIn2;
        this.stvNum = stvNum2;
        this.ivDay = ivDay2;
    }
}
