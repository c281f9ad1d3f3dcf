/*
 * Renders charge records from mChargeExpendInfo in the charge-item layout: a gold line, the
 * getShowStr text and the full record date-time.
 */
package com.pelridor.erban.ui.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

/**
 * @description: 用户充值、订单
 */
public class ChargeBillsAdapter extends BillBaseAdapter {


    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);

    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        ExpendInfo expendInfo = billItemEntity.mChargeExpendInfo;
        // An entry without charge info returns here, so the recycled row keeps whatever it showed
        // before.
        if (expendInfo == null) {
            return;
        }
        // Example: with 100 gold, the first text reads the charge label, a space, 100, a space,
        // then the gold label.
        helper.setText(R.id.tv_gold, mContext.getResources().getString(R.string.charge) + " " + expendInfo.getGoldNum() + " " + mContext.getResources().getString(R.string.gold))
                .setText(R.id.tv_money, expendInfo.getShowStr())
                .setText(R.id.tv_charge_time, TimeUtils.formatDate(expendInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"));

    }


}
