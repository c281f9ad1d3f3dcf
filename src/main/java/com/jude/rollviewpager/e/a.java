package com.jude.rollviewpager.e;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;

/**
 * Indicator whose current dot uses focusColor and other dots use normalColor; both shapes are 8 by
 * 8 in Util.dip2px units.
 */
public class a extends b_2 {

    private int f;
    private int g;

    public a(Context context, int focusColor, int normalColor) {
        super(context);
        this.f = focusColor;
        this.g = normalColor;
    }

    @Override
    public Drawable b() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(f);
        // The corner radius is half the side length, so the shape is fully rounded.
        drawable.setCornerRadius(Util.dip2px(getContext(), 4));
        drawable.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return drawable;
    }

    @Override
    public Drawable c() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(g);
        drawable.setCornerRadius(Util.dip2px(getContext(), 4));
        drawable.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return drawable;
    }
}
