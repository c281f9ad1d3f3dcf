/*
 * Lists the income the user withdrew, page by page, using the list, page, day and views it
 * inherits from BillListFragment. loadData posts a request built by billParams with type 7;
 * ExpendBillsFragment uses the same builder with its own type. A good answer goes to showBills,
 * which flattens each day's records into rows; a failed one rolls the page back. A BillKey of type
 * 0 from EventBus sets the day, so the fragment registers in onCreate and unregisters in
 * onDestroy.
 */
package com.pelridor.erban.ui.bills.records;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.WithdrawBillsAdapter;
import com.pelridor.erban.ui.bills.model.BillKey;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * First tab of WithdrawBillsActivity: the income the user withdrew, by day, 50 a page. The day
 * comes from this page's picker or from the activity's (a BillKey of type 0).
 */
public class IncomeBillsFragment extends BillListFragment implements OnDateSetListener {

    /** The kind of bill asked of the server: withdrawn income. */
    static final int BILL_TYPE = 7;

    private WithdrawBillsAdapter adapter;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the activity's day choice (BillKey) comes by EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter starts on items, the same list that showBills clears and fills.
        adapter = new WithdrawBillsAdapter(items);
        // Scrolling to the end asks for the next page. onError takes page back if that load fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillKey(BillKey key) {
        // Only type 0 applies here; ExpendBillsFragment takes type 1.
        if (key.type == 0) {
            // before this page has its views, the day is kept for its first load
            timestamp = key.timestamp;
            // timeText is null until the views exist. Once they do, the day goes through onDateSet
            // as though it had been picked here, with no picker view.
            if (timeText != null) {
                onDateSet(null, key.timestamp);
            }
        }
    }

    @Override
    protected void loadData() {
        // The page is captured so that an answer arriving after page has moved on (asked for 2,
        // now 3) is dropped instead of being shown.
        final int requestedPage = page;
        RxNetClient.getInstance().postParams(ApiUrls.getBillRecordUrl(), billParams(BILL_TYPE, page, timestamp),
                new RxNetClient.ResponseCallback<ServiceResult<IncomeListInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<IncomeListInfo> result) {
                        // A missing or unsuccessful answer takes the onError path with the
                        // server's message, if there is one.
                        if (result == null || !result.isSuccess() || result.getData() == null) {
                            onError(new Exception(result == null ? null : result.getErrorMessage()));
                            return;
                        }
                        if (requestedPage == page) {
                            showBills(result.getData().getBillList());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        refreshLayout.setRefreshing(false);
                        // A failed first page only drops the loading status. A failed later page
                        // takes page back, so after page 4 fails the next scroll asks for 4 again.
                        if (page == 1) {
                            hideLoading();
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /** uid, ticket, type, pageNo, pageSize 50 and the day (ms) of a bill request. */
    static Map<String, String> billParams(int type, int page, long timestamp) {
        // uid and ticket are read from the account core on each call. The page size of 50 matches
        // the check in showBills, and the day goes as its milliseconds in decimal.
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", String.valueOf(type));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "50");
        params.put("date", String.valueOf(timestamp));
        return params;
    }

    private void showBills(List<Map<String, List<IncomeInfo>>> billList) {
        refreshLayout.setRefreshing(false);
        // Page 1 replaces what was listed: items is emptied and set as the adapter's data again
        // before the new rows are added.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }
        List<BillItemEntity> rows = new ArrayList<>();
        // Each map ties day labels to that day's records. Every record becomes a row stamped with
        // its label, and days with a null or empty list are skipped.
        for (Map<String, List<IncomeInfo>> day : billList) {
            for (String key : day.keySet()) {
                if (ListUtil.isEmpty(day.get(key))) {
                    continue;
                }
                for (IncomeInfo info : day.get(key)) {
                    BillItemEntity entity = new BillItemEntity(BillItemEntity.ITEM_NORMAL);
                    entity.mWithdrawInfo = info;
                    entity.time = key;
                    rows.add(entity);
                }
            }
        }
        // No rows on page 1 shows the no-data status. No rows on a later page ends load-more.
        if (rows.isEmpty()) {
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        // Fewer than 50 rows on page 1 means one page held everything, so load-more is turned off.
        // For example, 12 rows disable it and 50 leave it on.
        if (rows.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(rows);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration check mirrors onCreate, so a fragment that never registered is not
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
