/*
 * Holds a badge container, an item container, an avatar and a wealth image for one RoomMemberBase
 * entry, each view assigned once by the constructor.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.xchat_core.room.bean.RoomMemberBase;

public abstract class AbstractRoomMemberItemBinding extends ViewDataBinding {
    public final RelativeLayout badgeContentLayout;
    public final RelativeLayout gvItem;
    public final CircleImageView mIvAvatar;
    public final ImageView wealthImg;
    /**
     * Data slot for the member shown in the row; this type declares no setter, so a concrete
     * subclass supplies the way to set it.
     */
    protected RoomMemberBase mMember;

    protected AbstractRoomMemberItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RelativeLayout badgeContentLayout, RelativeLayout gvItem,
        CircleImageView mIvAvatar, ImageView wealthImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeContentLayout = badgeContentLayout;
        this.gvItem = gvItem;
        this.mIvAvatar = mIvAvatar;
        this.wealthImg = wealthImg;
    }
}
