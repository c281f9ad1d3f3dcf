/*
 * Abstract data-binding holder for a room list item. It exposes the cover, status icons, title,
 * owner row, country flag, avatar, name, bottom row, count text and divider as final fields, plus
 * a protected slot for the bound HomeRoom.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.xchat_core.home.HomeRoom;

public abstract class AbstractRoomItemBinding extends ViewDataBinding {
    public final RoundedImageView rivCover;
    public final ImageView ivLive;
    public final ImageView ivTag;
    public final TextView tvTitle;
    public final LinearLayout llOwner;
    public final ImageView ivCountry;
    public final CircleImageView civAvatar;
    public final TextView tvName;
    public final LinearLayout llBottom;
    public final TextView tvCount;
    public final View divider;
    protected HomeRoom room;

    /**
     * Fields are filled by argument position, not by parameter name: llLabel becomes llOwner,
     * nickText becomes tvName, position becomes llBottom and tvNum becomes tvCount, so a subclass
     * must pass its views in exactly this order.
     */
    protected AbstractRoomItemBinding(Object dataBinding, View view, int layoutId, RoundedImageView rivCover, ImageView ivLive, ImageView ivTag, TextView title,
                                      LinearLayout llLabel, ImageView ivCountry, CircleImageView civAvatar, TextView nickText, LinearLayout position,
                                      TextView tvNum, View divider) {
        super(dataBinding, view, layoutId);
        this.rivCover = rivCover;
        this.ivLive = ivLive;
        this.ivTag = ivTag;
        this.tvTitle = title;
        this.llOwner = llLabel;
        this.ivCountry = ivCountry;
        this.civAvatar = civAvatar;
        this.tvName = nickText;
        this.llBottom = position;
        this.tvCount = tvNum;
        this.divider = divider;
    }
}
