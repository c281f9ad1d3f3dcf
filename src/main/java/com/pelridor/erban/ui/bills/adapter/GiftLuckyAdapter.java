/*
 * Renders lucky-gift rows from mGiftInComeInfo in the sent-gift layout: a plus-prefixed gold
 * amount in a fixed color, the benefactor label with the sender's nickname, the gift name, the
 * full date-time, a gold icon and the fitted gift picture. Unlike the received-gift rows, the
 * amount and the icon stay visible.
 */
package com.pelridor.erban.ui.bills.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class GiftLuckyAdapter extends BillBaseAdapter {

    public GiftLuckyAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);
    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        IncomeInfo giftInComeInfo = billItemEntity.mGiftInComeInfo;
        if (giftInComeInfo == null) {
            return;
        }
        // The plus is added as text, so 20 reads +20. The color is set on every bind, so every
        // recycled row gets the same color.
        helper.setText(R.id.tv_gift_income, "+" + giftInComeInfo.getGoldNum())
                .setText(R.id.tv_send_name, mContext.getResources().getString(R.string.benefactor) + giftInComeInfo.getTargetNick())
                .setText(R.id.tv_user_name, giftInComeInfo.getGiftName())
                .setText(R.id.gift_date, TimeUtils.formatDate(giftInComeInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"))
                .setTextColor(R.id.tv_gift_income, Color.parseColor("#ff1c32"))
                .setImageResource(R.id.image, R.drawable.icon_gold_num);
        ImageView image = helper.getView(R.id.img_avatar);
        ImageLoadUtils.loadImageFit(mContext, giftInComeInfo.getGiftPic(), image);
    }

}
