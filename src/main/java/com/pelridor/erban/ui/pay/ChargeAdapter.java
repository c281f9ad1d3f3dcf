package com.pelridor.erban.ui.pay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.pay.bean.ChargeBean;

/**
 * The recharge products: gold, bonus gold and price of each; the one marked isSelected shows
 * selected. The screens set the mark and refresh the list when a product is tapped.
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    public ChargeAdapter() {
        super(R.layout.item_charge_wallet);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean item) {
        helper.itemView.setSelected(item.isSelected);
        helper.setText(R.id.tv_charge_gold, item.getProdName())
                .setText(R.id.tv_charge_gift, mContext.getString(R.string.charge_gift_gold, item.getGiftGoldNum()))
                .setVisible(R.id.tv_charge_gift, item.getGiftGoldNum() > 0)
                .setText(R.id.tv_charge_money, mContext.getString(R.string.charge_money, item.getMoney()));
    }
}
