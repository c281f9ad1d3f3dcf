package com.pelridor.xchat_core.bills;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * The user's bills, a page at a time up to a time; results come to IBillsCoreClient listeners.
 */
public interface IBillsCore extends ICoreManager {

    void getGiftIncomeBills(int pageNo, int pageSize, long time);

    void getGiftExpendBills(int pageNo, int pageSize, long time);

    void getGiftLuckyBills(int pageNo, int pageSize, long time);

    void getChargeBills(int pageNo, int pageSize, long time);

    void getRechargeBills(int pageNo, int pageSize, long time);

    void getChatBills(int pageNo, int pageSize, long time);

    void getRedBagBills(int pageNo, int pageSize, long time);

    void getRedPackageBills(int pageNo, int pageSize, long time);
}
