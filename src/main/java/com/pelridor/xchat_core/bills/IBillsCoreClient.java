/*
 * Listener contract for bill pages, raised by BillsCoreImpl through name strings, so each method
 * name here must match the string there exactly. Every fetch has a success method taking the
 * parsed page and an Error method taking only the failure message.
 */
package com.pelridor.xchat_core.bills;

import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.bills.bean.RechargeListInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_core.bills.bean.RedPackageListInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IBillsCoreClient extends ICoreClient {
    /**
     * Charge bills arrive in the same ExpendListInfo shape as gift expenses.
     */
    void onGetChargeBills(ExpendListInfo expendListInfo);

    void onGetChargeBillsError(String error);

    void onGetExpendBills(ExpendListInfo expendListInfo);

    void onGetExpendBillsError(String error);

    void onGetIncomeBills(IncomeListInfo incomeListInfo);

    void onGetIncomeBillsError(String error);

    void onGetLuckyBills(IncomeListInfo info);

    void onGetLuckyBillsError(String error);

    /**
     * Raised by getChatBills with the type 5 records.
     */
    void onGetOrderIncomeBills(IncomeListInfo incomeInfo);

    void onGetOrderIncomeBillsError(String error);

    void onGetRechargeBills(RechargeListInfo info);

    void onGetRechargeBillsError(String error);

    void onGetRedBagBills(RedBagListInfo redBagListInfo);

    void onGetRedBagBillsError(String error);

    void onGetRedPackages(RedPackageListInfo info);

    void onGetRedPackagesError(String error);
}
