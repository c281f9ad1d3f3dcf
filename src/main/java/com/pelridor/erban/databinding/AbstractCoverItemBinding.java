/*
 * Holds final references to a rounded cover image, its RelativeLayout container and two text
 * views, each assigned once by the constructor; it declares no data variable, so callers fill
 * these views directly.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AbstractCoverItemBinding extends ViewDataBinding {
    public final RoundedImageView cover;
    public final RelativeLayout rlCover;
    public final TextView title;
    public final TextView time;

    protected AbstractCoverItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundedImageView cover, RelativeLayout rlCover, TextView title, TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.rlCover = rlCover;
        this.title = title;
        this.time = time;
    }
}
