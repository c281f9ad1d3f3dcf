/*
 * Multi-type adapter for the couple ranking list. Each row shows two heads, both nicknames, a
 * sweet value and a keepsake animation. Top rows get a headwear drawable chosen by getIndex().
 * Other rows get a rank label computed from the layout position. Taps on either head are forwarded
 * as child clicks.
 */
package com.pelridor.erban.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.KeepsakeView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.CpRankInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.List;

public class CpRankAdapter extends BaseMultiItemQuickAdapter<CpRankInfo, BaseViewHolder> {
    public CpRankAdapter(List<CpRankInfo> data) {
        super(data);
        // VIEW_TYPE_RANK_TOP_OTHER and VIEW_TYPE_RANK share one layout, and convert tells them
        // apart by showing or hiding rank_top_view.
        addItemType(CpRankInfo.VIEW_TYPE_RANK_TOP, R.layout.list_item_cp_rank_top_normal);
        addItemType(CpRankInfo.VIEW_TYPE_RANK_TOP_OTHER, R.layout.list_item_cp_rank_normal);
        addItemType(CpRankInfo.VIEW_TYPE_RANK, R.layout.list_item_cp_rank_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, CpRankInfo item) {
        ImageView impAvatar = helper.getView(R.id.my_head);
        ImageLoadUtils.loadImageFit(mContext, item.getHead1(), impAvatar);
        ImageView impAvatar_ = helper.getView(R.id.ta_head);
        ImageLoadUtils.loadImageFit(mContext, item.getHead2(), impAvatar_);
        helper.setText(R.id.tv_sweet, item.getSweet());
        helper.setText(R.id.tv_my_nick, item.getNick1());
        helper.setText(R.id.tv_ta_nick, item.getNick2());
        KeepsakeView keepsakeView = helper.getView(R.id.rank_keep_view);
        // With no keepsake in use, a default SVGA file from the cp asset folder is played instead.
        if (item.getUseKeepsake() != null) {
            keepsakeView.setKeepsake(item.getUseKeepsake());
        } else {
            keepsakeView.playSvgFile("cp/aixin_dx.svga");
        }

        if (CpRankInfo.VIEW_TYPE_RANK_TOP == item.getItemType()) {
            // An index outside 1..3 keeps the first-place drawable as its default. Both start and
            // end headwear show the same drawable.
            int headwearRes = R.drawable.icon_cp_rank_first;
            if (item.getIndex() == 1) {
                headwearRes = R.drawable.icon_cp_rank_first;
            } else if (item.getIndex() == 2) {
                headwearRes = R.drawable.icon_cp_rank_second;
            } else if (item.getIndex() == 3) {
                headwearRes = R.drawable.icon_cp_rank_third;
            }
            helper.setImageResource(R.id.iv_headwear_start, headwearRes);
            helper.setImageResource(R.id.iv_headwear_end, headwearRes);
        } else if (CpRankInfo.VIEW_TYPE_RANK_TOP_OTHER == item.getItemType()) {

            helper.getView(R.id.rank_top_view).setVisibility(View.VISIBLE);
            // The rank shown comes from the layout position, not from getIndex(), so headers shift
            // it. Below 10 it is zero-padded: position 4 gives "05", in RTL as well.
            if (helper.getLayoutPosition() < 9) {
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    helper.setText(com.lions.mobile.R.id.tv_num, "0" + (helper.getLayoutPosition() + 1));
                } else {
                    helper.setText(com.lions.mobile.R.id.tv_num, "0" + (helper.getLayoutPosition() + 1));
                }
            } else {
                helper.setText(com.lions.mobile.R.id.tv_num, (helper.getLayoutPosition() + 1) + "");
            }

        } else {
            // The view must be hidden explicitly because the two row types share a layout;
            // otherwise a recycled top-other row would leave it visible.
            helper.getView(R.id.rank_top_view).setVisibility(View.GONE);
            // Position 8 gives "09" and position 9 gives "10", which is not padded.
            if (helper.getLayoutPosition() < 9) {
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    helper.setText(com.lions.mobile.R.id.tv_num, "0" + (helper.getLayoutPosition() + 1));
                } else {
                    helper.setText(com.lions.mobile.R.id.tv_num, "0" + (helper.getLayoutPosition() + 1));
                }
            } else {
                helper.setText(com.lions.mobile.R.id.tv_num, (helper.getLayoutPosition() + 1) + "");
            }
        }

        // Registering the two heads sends their taps to the adapter's item-child click listener
        // rather than its item click.
        helper.addOnClickListener(R.id.my_head);
        helper.addOnClickListener(R.id.ta_head);

    }
}
