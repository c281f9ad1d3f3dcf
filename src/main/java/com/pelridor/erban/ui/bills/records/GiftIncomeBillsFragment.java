/*
 * Gift income tab: it requests 50 IncomeInfo records per page for the shared page and timestamp,
 * and onGetIncomeBills receives them as an IBillsCoreClient event. The first page replaces the
 * shared items list and later pages append. Each record becomes a row carrying its date key for
 * the base class's sticky headers.
 */
package com.pelridor.erban.ui.bills.records;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.GiftIncomeAdapter;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> 收入明细 </p>
 */
public class GiftIncomeBillsFragment extends BillListFragment implements OnDateSetListener {

    private GiftIncomeAdapter adapter;


    /**
     * Load-more callback; onGetIncomeBillsError undoes the increment when that page fails.
     */
    private void loadNextPage(){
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

        // Adapter shares the items list, so header lookups and rows use the same positions.
        adapter = new GiftIncomeAdapter(items);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void loadData() {
        // Page size 50 must stay equal to the 50 checked in onGetIncomeBills.
        CoreManager.getCore(IBillsCore.class).getGiftIncomeBills(page, 50, timestamp);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBills(IncomeListInfo info) {
        refreshLayout.setRefreshing(false);
        // Null replies return once the spinner is stopped.
        if (info == null) {
            return;
        }

        List<Map<String, List<IncomeInfo>>> infoList = info.getBillList();
        // Page 1 wipes the old rows and status; later pages finish the pending load-more.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        }else {
            adapter.loadMoreComplete();
        }
        // No groups on page 1 shows the no-data text; on a later page it ends load-more.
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
            Map<String, List<IncomeInfo>> billInfo = infoList.get(i);
            // Each key's records all take that key as their time; null or empty lists are skipped.
            for (String key : billInfo.keySet()) {
                List<IncomeInfo> child = billInfo.get(key);
                if (ListUtil.isEmpty(child)) {
                    continue;
                }
                for (IncomeInfo bill : child) {
                    BillItemEntity entity = new BillItemEntity(2);
                    entity.mGiftInComeInfo = bill;
                    entity.time = key;
                    billItemEntities.add(entity);
                }
            }
        }

        // A first page under 50 rows, e.g. 49, turns load-more off since no next page is expected.
        if (billItemEntities.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(billItemEntities);
    }


    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBillsError(String error) {
        if (page == 1){
            hideLoading();
        }else {
            // The page counter is rolled back so a retry asks for the same page.
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void findViews() {
        super.findViews();
    }
}
