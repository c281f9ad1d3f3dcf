/*
 * Renders income-withdrawal rows from mWithdrawInfo: the full date-time, a line built from the
 * withdraw label, the gold count and the income-gold label, and the money amount with a plus and a
 * currency suffix.
 */
package com.pelridor.erban.ui.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

/**
 * @description: 收入提现账单
 */
public class WithdrawBillsAdapter extends BillBaseAdapter {

    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_withdraw_bills_item);
    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        IncomeInfo withdrawInfo = billItemEntity.mWithdrawInfo;
        if (withdrawInfo == null) {
            return;
        }
        // The income-gold label is read through the application context from BasicConfig, not
        // through mContext. Example: 100 gold and money 10 give the withdraw label, then 100, then
        // that label, and +10 followed by the suffix.
        helper.setText(R.id.tv_date, TimeUtils.formatDate(withdrawInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_diamondNum, mContext.getResources().getString(R.string.my_income_withdraw) + withdrawInfo.getGoldNum() + BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.gift_income_gold))
                .setText(R.id.tv_money, "+" + withdrawInfo.getMoney() + "元");

    }
}
