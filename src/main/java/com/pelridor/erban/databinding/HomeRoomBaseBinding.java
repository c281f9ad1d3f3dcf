/*
 * Declares the views of a home room item (avatar, cover, badge, nickname, live icon, content, time
 * and count) as public fields, and holds the HomeRoom that a subclass binds into them.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.xchat_core.home.HomeRoom;

public abstract class HomeRoomBaseBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final ImageView coverView;
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final ImageView liveIconView;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView countText;
    // variables
    protected HomeRoom homeRoom;

    /**
     * Takes the eight views in a fixed order that subclasses must follow when they pull them from
     * their mapped bindings.
     */
    protected HomeRoomBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView avatarView
            , ImageView coverView
            , ImageView badgeView
            , TextView nickText
            , ImageView liveIconView
            , TextView contentText
            , TextView timeText
            , TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.coverView = coverView;
        this.badgeView = badgeView;
        this.nickText = nickText;
        this.liveIconView = liveIconView;
        this.contentText = contentText;
        this.timeText = timeText;
        this.countText = countText;
    }
}
