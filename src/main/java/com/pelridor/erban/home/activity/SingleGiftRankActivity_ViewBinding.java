/*
 * Binder for SingleGiftRankActivity's @BindView fields. The constructor finds each field's view in
 * the source view and assigns it; Utils fails if a required view is missing or has the wrong type.
 * unbind sets those fields and the stored target back to null.
 */
package com.pelridor.erban.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lions.mobile.R;

public class SingleGiftRankActivity_ViewBinding implements Unbinder {
    private SingleGiftRankActivity target;

    public SingleGiftRankActivity_ViewBinding(SingleGiftRankActivity target, View source) {
        this.target = target;

        // rl_title resolves against com.lions.mobile.R, while the other fields use
        // com.pelridor.erban.R, matching the annotations on the fields.
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        // findRequiredViewAsType both finds and casts the view; the quoted field name is used in
        // the failure message.
        target.iv_back = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.gift_Rank_1 = Utils.findRequiredView(source, com.pelridor.erban.R.id.layout_gift_rank_1, "field 'gift_Rank_1'");

        target.gift_Rank_2 = Utils.findRequiredView(source, com.pelridor.erban.R.id.layout_gift_rank_2, "field 'gift_Rank_2'");
        target.gift_Rank_3 = Utils.findRequiredView(source, com.pelridor.erban.R.id.layout_gift_rank_3, "field 'gift_Rank_3'");

        target.layout_item = Utils.findRequiredView(source, com.pelridor.erban.R.id.layout_item, "field 'layout_item'");
        target.tv_time = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.tv_time, "field 'tv_time'", TextView.class);
        target.rv_content = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.tv_gift_name = Utils.findRequiredViewAsType(source, com.pelridor.erban.R.id.tv_gift_name, "field 'tv_gift_name'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleGiftRankActivity target = this.target;
        // Unbinding may happen only once; a second call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that the check above catches any repeat call.
        this.target = null;

        target.rl_title = null;
        target.iv_back = null;
        target.gift_Rank_1 = null;

        target.gift_Rank_2 = null;
        target.gift_Rank_3 = null;

        target.layout_item = null;
        target.tv_time = null;
        target.rv_content = null;
        target.tv_gift_name = null;
    }
}
