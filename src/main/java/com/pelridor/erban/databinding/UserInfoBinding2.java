/*
 * Abstract data-binding base for a user row with a root RelativeLayout, an avatar and three text
 * views. It has no bindable variable and only exposes the views a subclass passes in.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;

public abstract class UserInfoBinding2 extends ViewDataBinding {

    public final RelativeLayout rlRoot;

    public final CircleImageView ivAvatar;

    public final TextView tvName;

    public final TextView tvPayGold;

    public final TextView tvPlayWay;
    /**
     * The three TextView parameters share a type, so a subclass must pass them in exactly this
     * order.
     */
    protected UserInfoBinding2(Object bindingComponent, View root, int localFieldCount,
                               RelativeLayout rlRoot, CircleImageView ivAvatar, TextView tvName, TextView tvPayGold, TextView tvPlayWay) {
        super(bindingComponent, root, localFieldCount);
        this.rlRoot = rlRoot;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvPayGold = tvPayGold;
        this.tvPlayWay = tvPlayWay;
    }

}
