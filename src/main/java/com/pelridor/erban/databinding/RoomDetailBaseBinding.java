/*
 * Holds the icon, root layout and title of a room detail item, plus the RoomDetailKv that a
 * subclass binds.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelridor.xchat_core.room.bean.RoomDetailKv;

public abstract class RoomDetailBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView titleText;
    // variables
    protected RoomDetailKv roomDetail;

    /**
     * Subclasses pass the icon, root layout and title in this order after resolving them.
     */
    protected RoomDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView iconView
            , RelativeLayout rootLayout
            , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
