/*
 * Charge bill tab: it asks the bills core for 50 records per page at the base class's page and
 * timestamp, and handles the reply in onGetChargeBills, an IBillsCoreClient event. Page 1 replaces
 * the shared items list and later pages append to it. Each record is tagged with its group key so
 * the base class's sticky headers can show its date.
 */
package com.pelridor.erban.ui.bills.records;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.ChargeBillsAdapter;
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
 * <p> 充值账单 </p>
 */
public class ChargeBillsFragment extends BillListFragment implements OnDateSetListener {

    private ChargeBillsAdapter adapter;

    @Override
    public void bindListeners() {
        super.bindListeners();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter wraps the shared items list, so clearing items for page 1 also empties the
        // adapter.
        adapter = new ChargeBillsAdapter(items);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more moves to the next page; onGetChargeBillsError steps it back if that
                // page fails.
                page++;
                loadData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The page size 50 must match the 50 compared in onGetChargeBills.
        CoreManager.getCore(IBillsCore.class).getChargeBills(page, 50, timestamp);
        
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBills(ExpendListInfo info) {
        refreshLayout.setRefreshing(false);

        // A null reply returns after only stopping the spinner.
        if (info == null) {
            return;
        }

        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }

        List<Map<String, List<ExpendInfo>>> infoList = info.getBillList();
        // An empty page 1 shows the no-data view; an empty later page ends load-more.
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
            Map<String, List<ExpendInfo>> billInfo = infoList.get(i);
            // Each map key becomes the time of every record under it; null or empty lists are
            // skipped.
            for (String key : billInfo.keySet()) {
                List<ExpendInfo> child = billInfo.get(key);
                if (ListUtil.isEmpty(child)) {
                    continue;
                }
                for (ExpendInfo bill : child) {
                    BillItemEntity entity = new BillItemEntity(2);
                    entity.mChargeExpendInfo = bill;
                    entity.time = key;
                    billItemEntities.add(entity);
                }
            }
        }

        // A short first page, e.g. 30 records, leaves nothing more to fetch, so load-more is
        // turned off; exactly 50 keeps it on.
        if (billItemEntities.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(billItemEntities);
    }


    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBillsError(String error) {
        if (page == 1) {
            hideLoading();
        } else {
            // Rolling page back makes the next load-more retry the same page.
            page--;
            adapter.loadMoreFail();
        }

    }


    @Override
    public void findViews() {
        super.findViews();

    }

}
