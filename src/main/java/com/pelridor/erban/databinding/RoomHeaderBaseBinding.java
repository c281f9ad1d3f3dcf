/*
 * Abstract base holding final references to the views of a room header layout: two ViewFlippers, a
 * circular face avatar inside its RelativeLayout, a Banner and a TabLayout indicator. It declares
 * no variables, and the constructor only forwards the binding component, root and local field
 * count to ViewDataBinding before storing each view, so a subclass decides which slot feeds which
 * field.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.Banner;

public abstract class RoomHeaderBaseBinding extends ViewDataBinding {

    // views
    public final ViewFlipper cpViewFlipper;
    public final CircleImageView faceAvatar;
    public final RelativeLayout rlFaceAvatar;
    public final Banner rollView;
    public final TabLayout roomIndicator;
    public final ViewFlipper viewFlipper;

    protected RoomHeaderBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final ViewFlipper cpViewFlipper, final CircleImageView faceAvatar, final RelativeLayout rlFaceAvatar, final Banner rollView, final TabLayout roomIndicator, final ViewFlipper viewFlipper) {
        super(bindingComponent, root, localFieldCount);
        this.cpViewFlipper = cpViewFlipper;
        this.faceAvatar = faceAvatar;
        this.rlFaceAvatar = rlFaceAvatar;
        this.rollView = rollView;
        this.roomIndicator = roomIndicator;
        this.viewFlipper = viewFlipper;
    }

}
