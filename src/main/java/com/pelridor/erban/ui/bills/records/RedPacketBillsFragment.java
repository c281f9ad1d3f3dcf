/*
 * Red packet earnings tab: loadData requests 50 RePackageInfo records per page for the shared page
 * and timestamp, and onGetRedPackages handles the IBillsCoreClient reply. The first page replaces
 * the shared items list and later pages append. Each record becomes a row whose time is its group
 * key, which the base class's sticky headers display.
 */
package com.pelridor.erban.ui.bills.records;

import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.RedPackageRecordAdapter;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RePackageInfo;
import com.pelridor.xchat_core.bills.bean.RedPackageListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> 红包收益 </p>
 */
public class RedPacketBillsFragment extends BillListFragment implements OnDateSetListener {

    private RedPackageRecordAdapter adapter;


    /**
     * Load-more callback; onGetRedPackagesError takes the page back if loading fails.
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
        // Adapter works on the shared items list that the header decoration also reads.
        adapter = new RedPackageRecordAdapter(items);
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The 50 per page here must equal the first-page check in onGetRedPackages.
        CoreManager.getCore(IBillsCore.class).getRedPackageBills(page, 50, timestamp);

    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRedPackages(RedPackageListInfo info) {
        refreshLayout.setRefreshing(false);
        // A null reply stops the spinner and nothing else.
        if (info == null) {
            return;
        }

        List<Map<String, List<RePackageInfo>>> infoList = info.getBillList();

        // Page 1 discards previous rows and status; later pages close the pending load-more.
        if (page == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        }else {
            adapter.loadMoreComplete();
        }

        // Empty page 1 shows the no-data text; an empty later page ends load-more.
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
            Map<String, List<RePackageInfo>> billInfo = infoList.get(i);
            // Records under one key all get that key as their time; null or empty lists add no
            // rows.
            for (String key : billInfo.keySet()) {
                List<RePackageInfo> child = billInfo.get(key);
                if (ListUtil.isEmpty(child)) {
                    continue;
                }
                for (RePackageInfo bill : child) {

                    BillItemEntity entity = new BillItemEntity(2);
                    entity.time = key;
                    entity.redPacketInfo = bill;
                    billItemEntities.add(entity);

                }

            }
        }

        // Under 50 rows on page 1, e.g. 3, means no next page, so load-more is switched off.
        if (billItemEntities.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        adapter.addData(billItemEntities);
    }


    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRedPackagesError(String error) {
        if (page == 1){
            hideLoading();
        }else {
            // Lowering page again means the next load-more requests the failed page.
            page--;
            adapter.loadMoreFail();
        }

    }


    @Override
    public void findViews() {
        super.findViews();
    }

}
