/*
 * Renders sent-gift rows from mGiftExpendInfo: the gold spent with a leading minus, the recipient
 * label plus the target's nickname, the gift name, the full date-time, a fixed gold icon, and the
 * gift picture scaled to fit.
 */
package com.pelridor.erban.ui.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

/**
 * @description: 送出礼物账单
 */
public class GiftExpendAdapter extends BillBaseAdapter {


    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_expend_gift_item);

    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        ExpendInfo giftExpendInfo = billItemEntity.mGiftExpendInfo;
        if (giftExpendInfo == null) {
            return;
        }
        // The minus is added as text and not taken from the value, so 50 shows as -50.
        helper.setText(R.id.tv_gift_income, "-" + giftExpendInfo.getGoldNum())
                .setText(R.id.tv_send_name, mContext.getResources().getString(R.string.receive_gift_people) + giftExpendInfo.getTargetNick())
                .setText(R.id.tv_user_name, giftExpendInfo.getGiftName())
                .setText(R.id.gift_date, TimeUtils.formatDate(giftExpendInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"))
                .setImageResource(R.id.image, R.drawable.icon_gold_num);
        // img_avatar holds the gift's picture, not a person's avatar.
        ImageView image = helper.getView(R.id.img_avatar);
        ImageLoadUtils.loadImageFit(mContext, giftExpendInfo.getGiftPic(), image);
    }

}
