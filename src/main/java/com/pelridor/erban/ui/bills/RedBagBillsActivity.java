/*
 * Lists red-packet bill records in pages of 50 fetched from IBillsCore, using the inherited page
 * counter and currentTime. initData ties the adapter to the inherited billItems list and fires the
 * first request; each load-more request increments page and calls loadData. Responses come back as
 * CoreEvent callbacks. On page 1 the success callback replaces the list, and on later pages it
 * finishes load-more; either way it expands date-grouped records into one row each. On failure the
 * error callback restores page so that the same page is fetched again on retry.
 */
package com.pelridor.erban.ui.bills;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.RedBagBillsAdapter;
import com.pelridor.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedBagInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedBagBillsActivity extends BillBaseActivity {
    private String keyword = "";
    /**
     * Built in initData over billItems; the callbacks below assume it already exists.
     */
    private RedBagBillsAdapter redBagAdapter;

    @Override
    protected void initData() {
        super.initData();
        redBagAdapter = new RedBagBillsAdapter(billItems);
        // The counter moves forward before the request goes out; a failed request moves it back in
        // the error callback.
        redBagAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(redBagAdapter);
        showDefaultStatus();
        loadData();
    }

    @Override
    protected void loadData() {
        // Requests page number page with 50 records up to currentTime; the data is delivered later
        // to onGetRedBagBills or onGetRedBagBillsError.
        CoreManager.getCore(IBillsCore.class).getRedBagBills(page, 50, currentTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(getString(R.string.bill_red));
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBills(RedBagListInfo redBagListInfo) {
        // The refresh indicator is stopped for any result, including null, which otherwise changes
        // nothing.
        swipeRefresh.setRefreshing(false);
        if (redBagListInfo != null) {
            // On page 1 the list is emptied and set on the adapter again, so a pull-to-refresh
            // shows only the new data instead of appending to the old rows.
            if (page == 1) {
                removeStatusFragment();
                billItems.clear();
                redBagAdapter.setNewData(billItems);
            } else {
                redBagAdapter.loadMoreComplete();
            }
            List<Map<String, List<RedBagInfo>>> billList = redBagListInfo.getBillList();
            if (!billList.isEmpty()) {
                timeText.setVisibility(View.GONE);
                billItems.size();
                List<BillItemEntity> tempList = new ArrayList<>();
                // Each map links a date key to its records; every record becomes a type-2
                // BillItemEntity carrying that key as its time, following each map's key iteration
                // order, and dates with no records are skipped.
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<RedBagInfo>> map = billList.get(i);
                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        List<RedBagInfo> value = map.get(key);
                        if (ListUtil.isEmpty(value)) {
                            continue;
                        }
                        for (RedBagInfo info : value) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mRedBagInfo = info;
                            billItemEntity.time = key;
                            tempList.add(billItemEntity);
                        }
                    }
                }
                // A first page under 50 rows, say 12, means nothing more to load, so load-more is
                // switched off; later pages end only when an empty page comes back.
                if (tempList.size() < 50 && page == 1) {
                    redBagAdapter.setEnableLoadMore(false);
                }
                redBagAdapter.addData(tempList);
            } else {
                // Nothing on page 1 shows the no-data text; nothing on a later page ends load-more
                // with its footer hidden.
                if (page == 1) {
                    showStatusMessage(getResources().getString(R.string.bill_no_data_text));
                } else {
                    redBagAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBillsError(String error) {
        // A first-page failure shows the status view with an action; a later-page failure steps
        // page back by one and marks load-more failed, so the retry asks for the same page.
        if (page == 1) {
            showStatusWithAction();
        } else {
            page--;
            redBagAdapter.loadMoreFail();
        }
    }
}
