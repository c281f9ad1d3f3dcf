/*
 * Renders chat-order rows from mChatInComeInfo: both nicknames joined by '&', the time of day, a
 * signed gold amount with a matching label, and two avatars loaded into circular image views. The
 * sign of getGoldNum picks both the amount text and the label.
 */
package com.pelridor.erban.ui.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

/**
 * @description: 聊天账单
 */
public class ChatBillsAdapter extends BillBaseAdapter {

    public ChatBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_order_bills_item);
    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        IncomeInfo incomeInfo = billItemEntity.mChatInComeInfo;
        if (incomeInfo == null) {
            return;
        }
        // rly_gold is made visible on every bind. A negative amount already carries its minus
        // sign, so -30 shows as -30 with the expend label. Zero and positive amounts get a plus,
        // as in +0 and +30, with the income label.
        helper.setVisible(R.id.rly_gold, true)
                .setText(R.id.tv_user_pro, incomeInfo.getTargetNick() + "&" + incomeInfo.getUserNick())
                .setText(R.id.tv_date, TimeUtils.formatTimeOfDay(incomeInfo.getRecordTime()))
                .setText(R.id.tv_gold, incomeInfo.getGoldNum() < 0 ? String.valueOf(incomeInfo.getGoldNum()) : ("+" + incomeInfo.getGoldNum()))
                .setText(R.id.tv_bill_type, incomeInfo.getGoldNum() < 0 ? mContext.getString(R.string.gift_expend_gold) : mContext.getString(R.string.gift_income_gold));
        // user_avatar receives the user's picture and pro_avatar the target's picture.
        CircleImageView civUserPro = (CircleImageView) helper.getView(R.id.user_avatar);
        CircleImageView civProPoster = (CircleImageView) helper.getView(R.id.pro_avatar);
        ImageLoadUtils.loadImage(mContext, incomeInfo.getUserAvatar(), civUserPro);
        ImageLoadUtils.loadImage(mContext, incomeInfo.getTargetAvatar(), civProPoster);
    }
}
