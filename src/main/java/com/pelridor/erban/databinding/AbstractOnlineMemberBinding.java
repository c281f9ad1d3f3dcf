/*
 * Holds an avatar, a name view, a container and an action button for one RoomOnlineMember row,
 * each view assigned once by the constructor.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.result.RoomOnlineMember;

public abstract class AbstractOnlineMemberBinding extends ViewDataBinding {
    public final CircleImageView avatar;
    public final DrawableTextView name;
    public final RelativeLayout rlRoom;
    public final ShapeTextView stvAction;
    /**
     * No setter for the member or root view is declared here; a concrete subclass must provide one
     * to fill these slots.
     */
    protected RoomOnlineMember mMember;
    protected View mRootView;

    protected AbstractOnlineMemberBinding(Object _bindingComponent, View _root,
        int _localFieldCount, CircleImageView avatar, DrawableTextView name, RelativeLayout rlRoom,
        ShapeTextView stvAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.name = name;
        this.rlRoom = rlRoom;
        this.stvAction = stvAction;
    }
}
