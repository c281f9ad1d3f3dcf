/*
 * Binds GiftRankActivity's fields to views in its layout and later clears them. The constructor
 * looks up each id in the source view, checks its type and stores it on the target. unbind
 * detaches the target and nulls the same fields, and it may run only once.
 */
package com.pelridor.erban.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.xchat_framework.widget.RtlViewPager;

public class GiftRankActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private GiftRankActivity target;

    public GiftRankActivity_ViewBinding(GiftRankActivity target, View source) {
        this.target = target;
        // rl_title, main_indicator and main_viewpager use com.lions.mobile.R ids, and the other
        // fields use com.pelridor.erban.R ids. Each id must match its @BindView annotation.
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
        // has the wrong type, so a layout without any one of these views stops binding.
        target.iv_back = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.civ_avatar = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.civ_avatar, "field 'civ_avatar'", CircleImageView.class);
        target.tv_gift_name = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
        target.main_indicator = Utils.findRequiredViewAsType(source, R.id.main_indicator, "field 'main_indicator'", MagicIndicator.class);
        target.main_viewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'main_viewpager'", RtlViewPager.class);
        target.rv_gift_content = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.rv_gift_content, "field 'rv_gift_content'", RecyclerView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.iv_rank_top_bg = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.iv_rank_top_bg, "field 'iv_rank_top_bg'", ImageView.class);
    }

    @Override
    public void unbind() {
        GiftRankActivity target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.rl_title = null;
        target.iv_back = null;
        target.civ_avatar = null;
        target.tv_gift_name = null;
        target.main_indicator = null;
        target.main_viewpager = null;
        target.rv_gift_content = null;
        target.ll_content = null;
        target.iv_rank_top_bg = null;
    }
}
