/*
 * Lists the user's withdrawn red packets page by page, using the list, page, day and views it
 * inherits from BillListFragment. loadData posts a request built by IncomeBillsFragment.billParams
 * with type 8. A good answer goes to showBills, which flattens each day's records into rows; a
 * failed one rolls the page back. A BillKey of type 1 from EventBus sets the day, so the fragment
 * registers in onCreate and unregisters in onDestroy.
 */
package com.pelridor.erban.ui.bills.records;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.WithdrawRedBillsAdapter;
import com.pelridor.erban.ui.bills.model.BillKey;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedBagInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Second tab of WithdrawBillsActivity: the red packets the user withdrew, by day, 50 a page. The
 * day comes from this page's picker or from the activity's (a BillKey of type 1).
 */
public class ExpendBillsFragment extends BillListFragment implements OnDateSetListener {

    /** The kind of bill asked of the server: withdrawn red packets. */
    static final int BILL_TYPE = 8;

    private WithdrawRedBillsAdapter adapter;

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
        // the adapter leaves its rows' layout to its subclass
        adapter = new WithdrawRedBillsAdapter() {
            {
                // Every row showBills makes is ITEM_NORMAL, so this one layout covers all rows.
                addItemType(BillItemEntity.ITEM_NORMAL, R.layout.list_withdraw_bills_item);
            }
        };
        // Scrolling to the end asks for the next page. onError takes page back if that load fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadData();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillKey(BillKey key) {
        if (key.type == 1) {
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
        RxNetClient.getInstance().postParams(ApiUrls.getBillRecordUrl(), IncomeBillsFragment.billParams(BILL_TYPE, page, timestamp),
                new RxNetClient.ResponseCallback<ServiceResult<RedBagListInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RedBagListInfo> result) {
                        // A missing or unsuccessful answer gets the same handling as a network
                        // error.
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
                        // takes page back, so after page 3 fails the next scroll asks for 3 again.
                        if (page == 1) {
                            hideLoading();
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void showBills(List<Map<String, List<RedBagInfo>>> billList) {
        refreshLayout.setRefreshing(false);
        // Page 1 replaces what was listed: items is cleared and set as the adapter's data, which
        // empties the screen before the new rows are added.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }
        List<BillItemEntity> rows = new ArrayList<>();
        // Each map ties day labels to that day's records. Every record becomes a row stamped with
        // its label, and days with no records are skipped.
        for (Map<String, List<RedBagInfo>> day : billList) {
            for (String key : day.keySet()) {
                if (ListUtil.isEmpty(day.get(key))) {
                    continue;
                }
                for (RedBagInfo info : day.get(key)) {
                    BillItemEntity entity = new BillItemEntity(BillItemEntity.ITEM_NORMAL);
                    entity.mRedBagInfo = info;
                    entity.time = key;
                    rows.add(entity);
                }
            }
        }
        if (rows.isEmpty()) {
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        // Fewer than 50 rows on page 1 (the page size sent with the request) means there is
        // nothing more to load. For example, 30 rows turn load-more off.
        if (rows.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(rows);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
