/*
 * Abstract base holding five views of a user row: root layout, avatar, a select image and two text
 * views, all fixed at construction. It declares no binding variables, so a subclass only has to
 * pass the mapped views in.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;

public abstract class BaseUserItemBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final CircleImageView avatarImage;
    public final ImageView selectImage;
    public final TextView nickText;
    /**
     * nickText and signText are both TextView, so their constructor order must be kept when views
     * are passed by position.
     */
    public final TextView signText;

    protected BaseUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, CircleImageView avatarImage, ImageView selectImage, TextView nickText, TextView signText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.selectImage = selectImage;
        this.nickText = nickText;
        this.signText = signText;
    }
}
