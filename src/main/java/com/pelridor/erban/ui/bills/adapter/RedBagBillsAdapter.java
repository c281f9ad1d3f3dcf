/*
 * Renders red-bag reward rows from mRedBagInfo in the charge layout: a fixed title, the packet
 * amount with a plus and a currency suffix, and the creation date-time.
 */
package com.pelridor.erban.ui.bills.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedBagInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {

    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        RedBagInfo redBagInfo = billItemEntity.mRedBagInfo;
        if (redBagInfo == null) {
            return;
        }
        // The title and the unit are string literals, not resources, so they do not follow the
        // app's locale.
        helper.setText(R.id.tv_gold, "邀请奖励")
                .setText(R.id.tv_money, "+" + redBagInfo.getPacketNum() + "元")
                .setText(R.id.tv_charge_time, TimeUtils.formatDate(redBagInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
