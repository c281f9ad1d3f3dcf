package com.pelridor.xchat_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a bill list: a date header (type 1) or an entry of one of the bill kinds (type 2),
 * with the date it is grouped under.
 */
public class BillItemEntity implements MultiItemEntity {
    public static final int ITEM_DATE = 1;
    public static final int ITEM_NORMAL = 2;

    private final int itemType;
    public String time;
    public ExpendInfo mChargeExpendInfo;
    public ExpendInfo mGiftExpendInfo;
    public IncomeInfo mGiftInComeInfo;
    public IncomeInfo mChatInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public RedBagInfo mRedBagInfo;
    public RechargeInfo rechargeInfo;
    public RePackageInfo redPacketInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
