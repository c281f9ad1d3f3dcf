/*
 * Renders recharge-share rows from rechargeInfo in the charge layout. tv_money shows the bonus
 * count with a leading plus, a gold icon at its start edge and a fixed color. tv_gold shows a
 * localized title, and tv_charge_time shows only the time of day.
 */
package com.pelridor.erban.ui.bills.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.qualerix.module_base.util.DrawableUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RechargeInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class RechargeAdapter extends BillBaseAdapter {


    public RechargeAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_charge_bills_item);
    }

    @Override
    public void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity) {
        RechargeInfo rechargeInfo = billItemEntity.rechargeInfo;
        if (rechargeInfo == null) {
            return;
        }
        TextView tvGold = helper.getView(R.id.tv_money);
        tvGold.setText("+" + rechargeInfo.getBonusNum());
        // The 5 dp gap between the icon and the number is converted to pixels for the screen's
        // density.
        tvGold.setCompoundDrawablePadding(ScreenUtil.dip2px(5.0F));
        tvGold.setCompoundDrawablesRelative(DrawableUtils.loadDrawable(mContext, R.drawable.icon_gold_num), null, null, null);
        tvGold.setTextColor(Color.parseColor("#F15D49"));
        helper.setText(R.id.tv_gold, mContext.getString(R.string.menu_my_recharge_share))
                .setText(R.id.tv_charge_time, TimeUtils.formatDate(rechargeInfo.getRecordTime(), "HH:mm:ss"));

    }
}
