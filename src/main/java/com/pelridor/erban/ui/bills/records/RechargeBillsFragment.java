/*
 * Recharge bill tab: loadData asks the bills core for 50 RechargeInfo records per page for the
 * shared page and timestamp, and onGetRechargeBills handles the IBillsCoreClient reply. Page 1
 * replaces the shared items list and later pages append. Each record becomes a row tagged with its
 * date key, which drives the base class's sticky headers.
 */
package com.pelridor.erban.ui.bills.records;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.RechargeAdapter;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RechargeInfo;
import com.pelridor.xchat_core.bills.bean.RechargeListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> 充值账单 </p>
 */
public class RechargeBillsFragment extends BillListFragment implements OnDateSetListener {

    private RechargeAdapter adapter;

    /**
     * Load-more callback; onGetRechargeBillsError steps page back when the request fails.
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
        // Shares the items list with the base class so headers and rows align by position.
        adapter = new RechargeAdapter(items);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Page size 50 is also the cut-off used when the first page arrives.
        CoreManager.getCore(IBillsCore.class).getRechargeBills(page, 50, timestamp);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRechargeBills(RechargeListInfo info) {
        refreshLayout.setRefreshing(false);

        // Null replies return after stopping the spinner.
        if (info == null) {
            return;
        }

        List<Map<String, List<RechargeInfo>>> infoList = info.getBillList();

        // Page 1 drops old rows and status; later pages complete the pending load-more.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        }else {
            adapter.loadMoreComplete();
        }

        // No data on page 1 shows the no-data text; on a later page it ends load-more.
        if (infoList.isEmpty()) {// 页面无数据
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
                return;
            }
            adapter.loadMoreEnd(true);
            return;
        }

        int lastPosition = items.size();
        List<BillItemEntity> billItemEntities = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            Map<String, List<RechargeInfo>> billInfo = infoList.get(i);
            // The key is copied into every record's time, grouping them under one header; empty
            // lists are skipped.
            for (String key : billInfo.keySet()) {
                List<RechargeInfo> child = billInfo.get(key);
                if (ListUtil.isEmpty(child)) {
                    continue;
                }
                for (RechargeInfo bill : child) {
                    BillItemEntity entity = new BillItemEntity(2);
                    entity.rechargeInfo = bill;
                    entity.time = key;
                    billItemEntities.add(entity);
                }
            }
        }

        // A first page holding fewer than 50 rows, e.g. 20, turns load-more off.
        if (billItemEntities.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(billItemEntities);

    }


    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRechargeBillsError(String error) {
        if (page == 1) {
            hideLoading();
        } else {
            // The page number is restored so a retry fetches the same page.
            page--;
            adapter.loadMoreFail();
        }

    }

    @Override
    public void findViews() {
        super.findViews();
    }
}
