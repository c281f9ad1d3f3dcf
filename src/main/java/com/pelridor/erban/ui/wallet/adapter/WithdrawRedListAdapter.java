/*
 * Binds one red-packet withdrawal option to the same withdraw_item row layout. It shows only the
 * amount, hides the three secondary text views and enables the withdraw button from isWd(), with a
 * child click registered on it.
 */
package com.pelridor.erban.ui.wallet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedListInfo;

public class WithdrawRedListAdapter extends BaseQuickAdapter<WithdrawRedListInfo, BaseViewHolder> {

    public WithdrawRedListAdapter() {
        super(R.layout.withdraw_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawRedListInfo item) {
        if (item == null) {
            return;
        }
        // A packet number of 50 shows as "¥50".
        holder.setText(R.id.list_name, "¥" + item.getPacketNum());
        LinearLayout selectWithdraw = holder.getView(R.id.select_withdraw);

        TextView listName = holder.getView(R.id.list_name);
        TextView text1 = holder.getView(R.id.text1);
        // These are hidden on every bind, so only the amount and the withdraw button stay visible
        // in this list.
        text1.setVisibility(View.GONE);
        TextView text2 = holder.getView(R.id.text2);
        text2.setVisibility(View.GONE);
        TextView tvJewel = holder.getView(R.id.tv_jewel);
        tvJewel.setVisibility(View.GONE);

        TextView tvWdMoney = holder.getView(R.id.tv_wd_money);
        tvWdMoney.setEnabled(item.isWd());
        //点击事件
        holder.addOnClickListener(R.id.tv_wd_money);
    }
}
