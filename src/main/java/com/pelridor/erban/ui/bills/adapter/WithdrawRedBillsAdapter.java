/*
 * Renders red-bag withdrawal rows from mRedBagInfo: the withdraw label, the packet count and the
 * gold label, plus the creation time of day.
 */
package com.pelridor.erban.ui.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedBagInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

/**
 * @description:提取红包
 */
public class WithdrawRedBillsAdapter extends BillBaseAdapter {

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        RedBagInfo redBagInfo = billItemEntity.mRedBagInfo;
        if (redBagInfo == null) {
            return;
        }
        helper.setText(R.id.tv_diamondNum, mContext.getResources().getString(R.string.my_income_withdraw) + redBagInfo.getPacketNum() + mContext.getResources().getString(R.string.gold))
                .setText(R.id.tv_date, TimeUtils.formatTimeOfDay(redBagInfo.getCreateTime()));
    }

    /**
     * This protected no-argument constructor passes a null list to the base class, so only
     * subclasses or code in the same package can create an instance.
     */
    protected WithdrawRedBillsAdapter() {
        super(null);
    }

}
