/*
 * Abstract base for a gift item layout's binding that exposes its six views as public final
 * fields. The constructor passes the binding component, root and observed field count to
 * ViewDataBinding first, then stores each view; it binds no data itself, so subclasses such as
 * GiftItemBinding3 decide what executeBindings does.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;

public abstract class BaseGiftItemBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final CircleImageView imageView;
    public final ImageView ivGiveIcon;
    public final LinearLayout llBgType;
    public final TextView tvItemName;
    public final TextView tvSweet;

    protected BaseGiftItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout2, CircleImageView imageView2, ImageView ivGiveIcon2, LinearLayout llBgType2, TextView tvItemName2, TextView tvSweet2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout2;
        this.imageView = imageView2;
        this.ivGiveIcon = ivGiveIcon2;
        this.llBgType = llBgType2;
        this.tvItemName = tvItemName2;
        this.tvSweet = tvSweet2;
    }
}
