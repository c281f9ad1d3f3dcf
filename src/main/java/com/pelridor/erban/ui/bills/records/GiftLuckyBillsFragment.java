/*
 * Lucky gift earnings tab: it requests 50 IncomeInfo records per page for the shared page and
 * timestamp, and onGetLuckyBills receives the reply as an IBillsCoreClient event. The first page
 * replaces the shared items list and later pages append. Records are stored in the same entity
 * field as gift income, each tagged with its date key for sticky headers.
 */
package com.pelridor.erban.ui.bills.records;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.GiftLuckyAdapter;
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
 * <p> 幸运礼物收益 </p>
 */
public class GiftLuckyBillsFragment extends BillListFragment implements OnDateSetListener {

    private GiftLuckyAdapter adapter;


    /**
     * Load-more callback; onGetLuckyBillsError reverts the increment on failure.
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

        // The adapter holds the shared items list, which the header decoration also reads.
        adapter = new GiftLuckyAdapter(items);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The 50 per page here is the same figure tested against the first page's size.
        CoreManager.getCore(IBillsCore.class).getGiftLuckyBills(page, 50, timestamp);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetLuckyBills(IncomeListInfo info) {
        refreshLayout.setRefreshing(false);
        // A null reply ends only the refresh spinner.
        if (info == null) {
            return;
        }

        List<Map<String, List<IncomeInfo>>> infoList = info.getBillList();
        // First page clears old rows and status; later pages complete the load-more in progress.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        }else {
            adapter.loadMoreComplete();
        }
        // Empty first page shows the no-data text; empty later page ends load-more.
        if (infoList.isEmpty()) {// 页面无数据
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
                return;
            }
            adapter.loadMoreEnd(true);
            return;
        }

        List<BillItemEntity> billItemEntities = new ArrayList<>();
        int lastPosition = items.size();
        for (int i = 0; i < infoList.size(); i++) {
            Map<String, List<IncomeInfo>> billInfo = infoList.get(i);
            // Every record under a key gets that key as its time; empty groups add no rows.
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

        // First page below 50 rows, e.g. 7, disables load-more because no further page is
        // expected.
        if (billItemEntities.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(billItemEntities);

    }



    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetLuckyBillsError(String error) {
        if (page == 1){
            hideLoading();
        }else {
            // Decrementing page makes the next load-more ask for the failed page again.
            page--;
            adapter.loadMoreFail();
        }
    }


    @Override
    public void findViews() {
        super.findViews();
    }
}
