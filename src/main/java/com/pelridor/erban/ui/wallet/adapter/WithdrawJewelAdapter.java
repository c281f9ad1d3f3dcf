/*
 * Binds one withdrawal product to a withdraw_item row. The product name is split into an amount
 * part and a label part. The withdraw button is enabled from the item's isWd() flag and registered
 * as a child click that the adapter passes on to its owner.
 */
package com.pelridor.erban.ui.wallet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {

    public WithdrawJewelAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrwaListInfo item) {
        if (item == null) {
            return;
        }

        try {
            // For a name "A钻=B", list_name gets "B" and tv_jewel gets "A".
            String[] name = item.cashProdName.split("钻=");
            holder.setText(R.id.list_name, name[1]);
            holder.setText(R.id.tv_jewel, name[0]);
        } catch (Exception e) {
            holder.setText(R.id.list_name, item.cashProdName);
            holder.setText(R.id.tv_jewel, "");
        }
        LinearLayout selectWithdraw = holder.getView(R.id.select_withdraw);

        TextView listName = holder.getView(R.id.list_name);
        TextView text1 = holder.getView(R.id.text1);
        TextView text2 = holder.getView(R.id.text2);
        TextView tvJewel = holder.getView(R.id.tv_jewel);

        TextView tvWdMoney = holder.getView(R.id.tv_wd_money);
        tvWdMoney.setEnabled(item.isWd());
        //点击事件
        holder.addOnClickListener(R.id.tv_wd_money);
    }
}
