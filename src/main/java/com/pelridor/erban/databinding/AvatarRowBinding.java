/*
 * Holds typed references to the views of a row layout: three circular avatar images, an info
 * container, a content container and a name label. A concrete subclass resolves these views and
 * passes them to the protected constructor, which keeps each one in a final public field.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;

public abstract class AvatarRowBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView firstAvatar;

    @NonNull
    public final CircleImageView secondAvatar;

    @NonNull
    public final CircleImageView thirdAvatar;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView nameText;

    /**
     * Passes the binding component, root view and local field count to ViewDataBinding, then keeps
     * the six views it is given.
     */
    protected AvatarRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleImageView firstAvatar, CircleImageView secondAvatar, CircleImageView thirdAvatar,
            LinearLayout infoLayout, RelativeLayout contentLayout, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.thirdAvatar = thirdAvatar;
        this.infoLayout = infoLayout;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
    }
}
