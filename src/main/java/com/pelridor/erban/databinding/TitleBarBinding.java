/*
 * Abstract holder for a title layout's follow switch image, TitleBar and follow text, which the
 * protected constructor stores in public final fields; FollowSwitchTitleBinding is the concrete
 * subclass that resolves them from the inflated view.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.base.TitleBar;

public abstract class TitleBarBinding extends ViewDataBinding {
    public final ImageView ivFollowSwitch;
    public final TitleBar titleBar;
    public final TextView tvFollow;

    protected TitleBarBinding(Object obj, View view, int localFieldCount, ImageView imageView, TitleBar titleBar, TextView textView) {
        super(obj, view, localFieldCount);
        this.ivFollowSwitch = imageView;
        this.titleBar = titleBar;
        this.tvFollow = textView;
    }
}
