/*
 * Supplies ShapeHintView with two rounded GradientDrawables that differ only in fill color, so the
 * dot row built by initView shows the selected page in focusColor and every other page in
 * normalColor.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;

/**
 * Indicator whose current dot uses focusColor and other dots use normalColor; both shapes are 8 by
 * 8 in Util.dip2px units.
 */
public class ColorPointHintView extends ShapeHintView {

    private int focusColor;
    private int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(focusColor);
        // A radius of dip2px(4) is about half of the dip2px(8) side, so the rounded rectangle
        // renders as a circle; the normal drawable repeats the same geometry so focused and
        // unfocused dots line up.
        drawable.setCornerRadius(Util.dip2px(getContext(), 4));
        drawable.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return drawable;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(Util.dip2px(getContext(), 4));
        drawable.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return drawable;
    }
}
