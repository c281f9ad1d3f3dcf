/*
 * Renders bonus records as two kinds of row, chosen by each item's getItemType. Type 1 is a date
 * title row; type 2 is a record row with nickname, bonus amount and recharge amount.
 */
package com.pelridor.erban.ui.invitation.activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.invitation.BonusInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class BonusAdapter extends BaseMultiItemQuickAdapter<BonusInfo, BaseViewHolder> {

    public BonusAdapter(List<BonusInfo> data) {
        super(data);
        addItemType(1,R.layout.list_income_bonus_title);
        addItemType(2,R.layout.list_expend_bonus_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BonusInfo item) {
        if(item == null){
            return;
        }
        // Any other type is left unbound. For type 1, getTime must hold a numeric string, because
        // Long.parseLong throws NumberFormatException otherwise.
        switch (item.getItemType()){
            case 1:
                helper.setText(R.id.tv_date, TimeUtils.formatDate(Long.parseLong(item.getTime()),"yyyy-MM-dd"));
                break;
            case 2:
                    bindExpendItem(helper,item);
                break;
        }
    }

    public void bindExpendItem(BaseViewHolder holder,BonusInfo info){
        if(info == null){
            return;
        }
        // The bonus amount gets a "+" prefix, so 50 shows as "+50". The gold amount is filled into
        // the recharge_j format string.
        holder.setText(R.id.tv_user_name,info.getNick())
                .setText(R.id.tv_income,"+"+info.getBonusNum())
                .setText(R.id.tv_recharge,String.format(mContext.getString(R.string.recharge_j),info.getGoldNum()));
    }

}
