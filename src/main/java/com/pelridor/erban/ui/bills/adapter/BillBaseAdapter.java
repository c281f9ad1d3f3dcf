/*
 * Base for the bill list adapters. Item type 1 is a date-header row whose layout is registered
 * here, and type 2 rows are filled by subclasses, each registering its own type 2 layout and
 * implementing convertEntity. convert dispatches on getItemType, so an entity's type must match a
 * registered layout.
 */
package com.pelridor.erban.ui.bills.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

/**
 * @description: 账单基类
 */
public abstract class BillBaseAdapter extends BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder> {

    public BillBaseAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(1, R.layout.list_income_gift_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillItemEntity billItemEntity) {
        if (billItemEntity == null) {
            return;
        }
        switch (billItemEntity.getItemType()) {
            // 1: date header, 2: bill content
            case 1:
                // time must hold numeric text, because Long.parseLong throws NumberFormatException
                // on null or non-numeric input.
                helper.setText(R.id.tv_date, TimeUtils.formatDate(Long.parseLong(billItemEntity.time), "yyyy-MM-dd"));
                break;
            case 2:
                convertEntity(helper, billItemEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Fills one type 2 row. Only convert calls it, and only with a non-null entity.
     */
    public abstract void convertEntity(BaseViewHolder helper, BillItemEntity billItemEntity);


}
