/*
 * Abstract data-binding holder for a panel layout that keeps a container, a photo, an author
 * label, a time text, six nested sign-in gift bindings, three shape layouts and two text views as
 * final fields. The constructor passes only the root view and layout id to ViewDataBinding, then
 * copies each argument into its field, and binds no data itself.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public abstract class AbstractGiftPanelBinding extends ViewDataBinding {
    public final FrameLayout flContainer;
    public final ImageView ivPhoto;
    public final ShapeTextView stvAuthor;
    public final TextView tvCountryTime;
    /**
     * Each option field holds a nested binding, so its inner views are reached through that
     * binding rather than directly on this one.
     */
    public final BaseSignInGiftBinding optionOne;
    public final BaseSignInGiftBinding optionTwo;
    public final BaseSignInGiftBinding optionThree;
    public final BaseSignInGiftBinding optionFour;
    public final BaseSignInGiftBinding optionFive;
    public final BaseSignInGiftBinding optionSix;
    public final ShapeLinearLayout layoutOne;
    public final ShapeLinearLayout layoutTwo;
    public final ShapeLinearLayout layoutThree;
    public final TextView tvFirst;
    public final TextView tvSecond;

    /**
     * Arguments map to fields strictly by position: the six BaseSignInGiftBinding arguments fill
     * optionOne through optionSix in order, so swapping two of them at a call site swaps those
     * panels without any error.
     */
    protected AbstractGiftPanelBinding(Object dataBinding, View view, int layoutId, FrameLayout frameLayout, ImageView imageView, ShapeTextView shapeTextView, TextView textView, BaseSignInGiftBinding noSignGift, BaseSignInGiftBinding signGift1, BaseSignInGiftBinding signGift2, BaseSignInGiftBinding signGift3, BaseSignInGiftBinding signGift4, BaseSignInGiftBinding signGift5, ShapeLinearLayout shapeLinearLayout, ShapeLinearLayout shapeLinearLayout2, ShapeLinearLayout shapeLinearLayout3, TextView textView2, TextView textView3) {
        super(dataBinding, view, layoutId);
        this.flContainer = frameLayout;
        this.ivPhoto = imageView;
        this.stvAuthor = shapeTextView;
        this.tvCountryTime = textView;
        this.optionOne = noSignGift;
        this.optionTwo = signGift1;
        this.optionThree = signGift2;
        this.optionFour = signGift3;
        this.optionFive = signGift4;
        this.optionSix = signGift5;
        this.layoutOne = shapeLinearLayout;
        this.layoutTwo = shapeLinearLayout2;
        this.layoutThree = shapeLinearLayout3;
        this.tvFirst = textView2;
        this.tvSecond = textView3;
    }
}
