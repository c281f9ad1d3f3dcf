/*
 * Gift expense tab: loadData requests 50 records per page for the shared page and timestamp, and
 * onGetExpendBills receives the reply as an IBillsCoreClient event. Page 1 replaces the shared
 * items list and later pages append to it. Every record becomes a row tagged with its date key,
 * which the base class uses for sticky headers.
 */
package com.pelridor.erban.ui.bills.records;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.GiftExpendAdapter;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> 礼物支出明细 </p>
 */
public class GiftExpendBillsFragment extends BillListFragment implements OnDateSetListener {

    private GiftExpendAdapter adapter;

    /**
     * Used as the adapter's load-more callback; a failed page is stepped back in
     * onGetExpendBillsError.
     */
    private void loadNextPage() {
        page++;
        loadData();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
    }

    @Override
    public void initViews() {
        super.initViews();

        // Built over the shared items list so the base class's header callbacks see the same rows.
        adapter = new GiftExpendAdapter(items);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Page size 50 here is the threshold checked when the first page arrives.
        CoreManager.getCore(IBillsCore.class).getGiftExpendBills(page, 50, timestamp);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBills(ExpendListInfo info) {
        refreshLayout.setRefreshing(false);
        // A null reply only stops the spinner.
        if (info == null) {
            return;
        }

        List<Map<String, List<ExpendInfo>>> infoList = info.getBillList();

        // Page 1 clears the old rows and status view; later pages close the pending load-more.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        }else {
            adapter.loadMoreComplete();
        }

        // Empty page 1 shows the no-data text; empty later pages end load-more.
        if (infoList.isEmpty()) {// 页面无数据
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
                return;
            }
            adapter.loadMoreEnd(true);
            return;
        }

        List<BillItemEntity> billItemEntities = new ArrayList<>();
        int lastSize = items.size();
        for (int i = 0; i < infoList.size(); i++) {
            Map<String, List<ExpendInfo>> billInfo = infoList.get(i);
            // The key is stored as each record's time, so all records under one key share one
            // header; empty lists add nothing.
            for (String key : billInfo.keySet()) {
                List<ExpendInfo> child = billInfo.get(key);
                if (ListUtil.isEmpty(child)) {
                    continue;
                }
                for (ExpendInfo bill : child) {
                    BillItemEntity entity = new BillItemEntity(2);
                    entity.time = key;
                    entity.mGiftExpendInfo = bill;
                    billItemEntities.add(entity);
                }
            }
        }
        // Fewer than 50 records on page 1, e.g. 12, means no second page, so load-more is
        // disabled.
        if (billItemEntities.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(billItemEntities);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBillsError(String error) {
        if (page == 1){
            hideLoading();
        }else {
            // Stepping page back lets the next load-more request the failed page again.
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void findViews() {
        super.findViews();
    }
}
