/*
 * Abstract holder for a notice item's avatar, like and remarks images and four text views, plus
 * the DynamicNoticeBean it displays. The protected constructor stores the views that a subclass
 * passes in, and dynamicNotice is left for the subclass's setter to fill.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.xchat_core.user.bean.DynamicNoticeBean;

public abstract class ItemDynamicNoticeBaseBinding extends ViewDataBinding {
    public final CircleImageView civAvatar;
    protected DynamicNoticeBean dynamicNotice;
    public final ImageView ivLike;
    public final ImageView ivRemarks;
    public final TextView tvContent;
    public final TextView tvCountryTime;
    public final TextView tvNick;
    public final TextView tvReplay;

    /**
     * Same-typed views are matched only by position: ivLike then ivRemarks, and tvContent,
     * tvCountryTime, tvNick, tvReplay for the four TextViews.
     */
    protected ItemDynamicNoticeBaseBinding(Object obj, View view, int localFieldCount, CircleImageView circleImageView, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, localFieldCount);
        this.civAvatar = circleImageView;
        this.ivLike = imageView;
        this.ivRemarks = imageView2;
        this.tvContent = textView;
        this.tvCountryTime = textView2;
        this.tvNick = textView3;
        this.tvReplay = textView4;
    }
}
