/*
 * Fetches pages of the user's bill records and relays each page to IBillsCoreClient listeners.
 * Every public method picks a record type and a result class, builds the paging parameters with
 * page(), and hands them to bills(), which issues a GET and notifies listeners by event name on
 * success or on failure. The six typed kinds share the bill-record URL; red bags and red packages
 * use their own URLs with type 0. No state is kept between calls, so pages can be requested in any
 * order.
 */
package com.pelridor.xchat_core.bills;

import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_core.bills.bean.RechargeListInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_core.bills.bean.RedPackageListInfo;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.util.Map;

/**
 * The user's bills, each kind a type of the server's bill record, a page at a time up to a time;
 * IBillsCoreClient listeners get each page.
 */
public class BillsCoreImpl extends BaseCoreManager implements IBillsCore {
    /**
     * Values sent as the "type" parameter to the bill-record URL; getChatBills, for instance,
     * sends 5.
     */
    public static final int TYPE_GIFT_INCOME = 1;
    public static final int TYPE_GIFT_EXPEND = 2;
    public static final int TYPE_CHARGE = 3;
    public static final int TYPE_RECHARGE = 4;
    public static final int TYPE_CHAT = 5;
    public static final int TYPE_LUCKY = 6;

    /**
     * The time argument goes out under the name "date"; all four values are passed as alternating
     * name and value.
     */
    private static Map<String, String> page(int type, int pageNo, int pageSize, long time) {
        return CoreRequest.params("type", type, "pageNo", pageNo, "pageSize", pageSize, "date", time);
    }

    /**
     * The error event is the success name plus "Error", so "onGetIncomeBills" fails as
     * "onGetIncomeBillsError"; both must exist on IBillsCoreClient, and only the message reaches
     * listeners, not the code.
     */
    private <T> void bills(String url, Map<String, String> params, TypeToken<T> type, String event) {
        CoreRequest.get(url, params, type,
                info -> notifyClients(IBillsCoreClient.class, event, info),
                (code, message) -> notifyClients(IBillsCoreClient.class, event + "Error", message));
    }

    @Override
    public void getGiftIncomeBills(int pageNo, int pageSize, long time) {
        bills(ApiUrls.getBillRecordUrl(), page(TYPE_GIFT_INCOME, pageNo, pageSize, time), new TypeToken<IncomeListInfo>() {}, "onGetIncomeBills");
    }

    @Override
    public void getGiftExpendBills(int pageNo, int pageSize, long time) {
        bills(ApiUrls.getBillRecordUrl(), page(TYPE_GIFT_EXPEND, pageNo, pageSize, time), new TypeToken<ExpendListInfo>() {}, "onGetExpendBills");
    }

    @Override
    public void getChargeBills(int pageNo, int pageSize, long time) {
        bills(ApiUrls.getBillRecordUrl(), page(TYPE_CHARGE, pageNo, pageSize, time), new TypeToken<ExpendListInfo>() {}, "onGetChargeBills");
    }

    @Override
    public void getRechargeBills(int pageNo, int pageSize, long time) {
        bills(ApiUrls.getBillRecordUrl(), page(TYPE_RECHARGE, pageNo, pageSize, time), new TypeToken<RechargeListInfo>() {}, "onGetRechargeBills");
    }

    @Override
    public void getChatBills(int pageNo, int pageSize, long time) {
        // Reported as onGetOrderIncomeBills, not under a name built from this method's.
        bills(ApiUrls.getBillRecordUrl(), page(TYPE_CHAT, pageNo, pageSize, time), new TypeToken<IncomeListInfo>() {}, "onGetOrderIncomeBills");
    }

    @Override
    public void getGiftLuckyBills(int pageNo, int pageSize, long time) {
        bills(ApiUrls.getBillRecordUrl(), page(TYPE_LUCKY, pageNo, pageSize, time), new TypeToken<IncomeListInfo>() {}, "onGetLuckyBills");
    }

    @Override
    public void getRedBagBills(int pageNo, int pageSize, long time) {
        bills(ApiUrls.getPacketRecordGetUrl(), page(0, pageNo, pageSize, time), new TypeToken<RedBagListInfo>() {}, "onGetRedBagBills");
    }

    @Override
    public void getRedPackageBills(int pageNo, int pageSize, long time) {
        bills(ApiUrls.getRedPacketListUrl(), page(0, pageNo, pageSize, time), new TypeToken<RedPackageListInfo>() {}, "onGetRedPackages");
    }
}
