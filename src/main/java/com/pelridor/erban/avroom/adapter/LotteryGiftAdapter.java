/*
 * Shows lottery gift rows from JSON items in the item_lottery_gift layout, loading each item's
 * "icon" URL into the image and its "info" text into the label.
 */
package com.pelridor.erban.avroom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

public class LotteryGiftAdapter extends BaseQuickAdapter<JsonWrapper, LotteryGiftAdapter.ViewHolder> {

    /**
     * Context used for image loading in convert.
     */
    private Context context;

    public LotteryGiftAdapter(Context context) {
        super(R.layout.item_lottery_gift);
        this.context = context;
    }

    @Override
    protected void convert(LotteryGiftAdapter.ViewHolder helper, JsonWrapper item) {
        ImageLoadUtils.loadImageFit(context, item.getString("icon"),
                helper.ivGiftIcon);
        helper.tvGiftInfo.setText(item.getString("info"));
    }

    /**
     * The views are bound by Butter Knife in the constructor, so convert can use the fields
     * directly without looking them up.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_lottery_dialog_gift_icon)
        ImageView ivGiftIcon;
        @BindView(R.id.tv_lottery_dialog_gift_info)
        TextView tvGiftInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }
}
