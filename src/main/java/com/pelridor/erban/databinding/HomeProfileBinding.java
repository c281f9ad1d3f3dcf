/*
 * Abstract data-binding base for a profile and ranking layout with 24 views: six RelativeLayouts,
 * two LinearLayouts, three circular avatars, a header image, four RecyclerViews and eight
 * TextViews, all exposed as public final references. It carries no variables or binding logic. A
 * concrete subclass locates the views in the inflated layout and hands them to the constructor.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.common.widget.CircleImageView;

public abstract class HomeProfileBinding extends ViewDataBinding {

    public final RelativeLayout rlItem;

    public final CircleImageView civAvatar;

    public final ImageView ivHeaderTop;

    public final CircleImageView civFirstAvatar;

    public final CircleImageView civSecondAvatar;

    public final RelativeLayout rlTimeBar;

    public final LinearLayout llHeader;

    public final RelativeLayout rlEnd;

    public final LinearLayout llContent;

    /**
     * The four RecyclerView fields are only held here; nothing in this class sets an adapter or
     * layout manager on them.
     */
    public final RecyclerView rvRank;

    public final RelativeLayout rlBottom;

    public final RelativeLayout rlRightItem;

    public final RelativeLayout rlBigBg;

    public final RecyclerView rvMemberList;

    public final RecyclerView rvList;

    public final RecyclerView rvGiftList;

    public final TextView tvCountOnline;

    public final TextView tvDesc;

    public final TextView tvNick;

    public final TextView tvGoldSmall;

    public final TextView tvGold;

    public final TextView tvTitle;

    public final TextView tvCount;

    public final TextView tvRank;
    /**
     * Parameters follow the field declaration order. Many share a type (eight TextViews, six
     * RelativeLayouts, four RecyclerViews, three CircleImageViews), so a swapped argument still
     * compiles and quietly binds the wrong view. Keep a subclass's argument list aligned with this
     * one whenever views are added or reordered.
     */
    protected HomeProfileBinding(Object bindingComponent, View root, int localFieldCount,
                                 RelativeLayout rlItem, CircleImageView civAvatar, ImageView ivHeaderTop, CircleImageView civFirstAvatar,
                                 CircleImageView civSecondAvatar, RelativeLayout rlTimeBar, LinearLayout llHeader, RelativeLayout rlEnd,
                                 LinearLayout llContent, RecyclerView rvRank, RelativeLayout rlBottom, RelativeLayout rlRightItem,
                                 RelativeLayout rlBigBg, RecyclerView rvMemberList, RecyclerView rvList, RecyclerView rvGiftList,
                                 TextView tvCountOnline, TextView tvDesc, TextView tvNick, TextView tvGoldSmall, TextView tvGold,
                                 TextView tvTitle, TextView tvCount, TextView tvRank) {
        // ViewDataBinding sizes its table of observed fields from localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.rlItem = rlItem;
        this.civAvatar = civAvatar;
        this.ivHeaderTop = ivHeaderTop;
        this.civFirstAvatar = civFirstAvatar;
        this.civSecondAvatar = civSecondAvatar;
        this.rlTimeBar = rlTimeBar;
        this.llHeader = llHeader;
        this.rlEnd = rlEnd;
        this.llContent = llContent;
        this.rvRank = rvRank;
        this.rlBottom = rlBottom;
        this.rlRightItem = rlRightItem;
        this.rlBigBg = rlBigBg;
        this.rvMemberList = rvMemberList;
        this.rvList = rvList;
        this.rvGiftList = rvGiftList;
        this.tvCountOnline = tvCountOnline;
        this.tvDesc = tvDesc;
        this.tvNick = tvNick;
        this.tvGoldSmall = tvGoldSmall;
        this.tvGold = tvGold;
        this.tvTitle = tvTitle;
        this.tvCount = tvCount;
        this.tvRank = tvRank;
    }
}
