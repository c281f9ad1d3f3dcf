/*
 * Abstract holder for a list item layout: a shaped root, avatar and VIP images, an info row and a
 * name text. The protected constructor stores each view that a subclass passes in, and no data
 * variable is declared.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;

public abstract class ItemUserInfoBaseBinding extends ViewDataBinding {
    public final ImageView ivAvatar;
    public final ImageView ivVip;
    public final LinearLayout llInfo;
    public final ShapeRelativeLayout srlRoot;
    public final TextView tvName;

    /**
     * The two ImageViews are matched only by position: the first becomes ivAvatar and the second
     * ivVip.
     */
    protected ItemUserInfoBaseBinding(Object obj, View view, int localFieldCount, ShapeRelativeLayout shapeRelativeLayout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, TextView textView) {
        super(obj, view, localFieldCount);
        this.srlRoot = shapeRelativeLayout;
        this.ivAvatar = imageView;
        this.ivVip = imageView2;
        this.llInfo = linearLayout;
        this.tvName = textView;
    }
}
