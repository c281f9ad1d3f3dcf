/*
 * Shows the chat bill history as a paged list, fetching 50 records per request from IBillsCore
 * starting at the inherited page counter and the inherited currentTime. initData binds the adapter
 * to the shared billItems list and starts the first load; scrolling to the end raises page and
 * calls loadData again. Results arrive asynchronously through the CoreEvent methods. The success
 * handler resets the list on page 1 and otherwise closes the pending load-more, then flattens
 * date-grouped records into rows. The error handler steps page back so the failed page is asked
 * for again.
 */
package com.pelridor.erban.ui.bills;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.bills.adapter.ChatBillsAdapter;
import com.pelridor.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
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
import java.util.Set;

public class ChatBillsActivity extends BillBaseActivity {
    /**
     * Adapter over the inherited billItems list; it is created in initData, so the event callbacks
     * rely on initData having run first.
     */
    private ChatBillsAdapter chatAdapter;

    @Override
    protected void initData() {
        super.initData();

        chatAdapter = new ChatBillsAdapter(billItems);
        // Load-more raises the shared page counter before requesting, so the callbacks can tell
        // which page a response belongs to; the error callback undoes this increment.
        chatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(chatAdapter);
        showDefaultStatus();
        loadData();
    }

    @Override
    protected void loadData() {
        // Asks for one page of 50 records up to currentTime; nothing is returned here, the answer
        // comes through the CoreEvent methods below.
        CoreManager.getCore(IBillsCore.class).getChatBills(page, 50, currentTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(getString(R.string.menu_my_auction));
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetOrderIncomeBills(IncomeListInfo incomeInfo) {
        // The refresh spinner stops whatever the result; a null result leaves the list as it was.
        swipeRefresh.setRefreshing(false);
        if (incomeInfo != null) {
            // Page 1 is a fresh load or refresh: the shared list is cleared and handed back to the
            // adapter before new rows are added, so rows from an earlier load do not remain.
            if (page == 1) {
                removeStatusFragment();
                billItems.clear();
                chatAdapter.setNewData(billItems);
            } else {
                chatAdapter.loadMoreComplete();
            }

            List<Map<String, List<IncomeInfo>>> billList = incomeInfo.getBillList();
            if (!billList.isEmpty()) {
                timeText.setVisibility(View.GONE);
                billItems.size();
                List<BillItemEntity> tempList = new ArrayList<>();
                // Each entry maps a date key to that date's records; every record becomes a type-2
                // BillItemEntity tagged with its key, in the map's own key order. For example, a
                // map holding two dates with 3 and 2 records gives 5 rows.
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<IncomeInfo>> map = billList.get(i);
                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        List<IncomeInfo> value = map.get(key);
                        if (ListUtil.isEmpty(value)) {
                            continue;
                        }
                        for (IncomeInfo info : value) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mChatInComeInfo = info;
                            billItemEntity.time = key;
                            tempList.add(billItemEntity);
                        }
                    }
                }
                // Fewer than 50 rows on the first page means no further page, e.g. 30 rows turns
                // load-more off; short later pages are not checked here, and paging ends only when
                // an empty page arrives.
                if (tempList.size() < 50 && page == 1) {
                    chatAdapter.setEnableLoadMore(false);
                }
                chatAdapter.addData(tempList);
            } else {
                // An empty first page shows the no-data message; an empty later page ends paging
                // and hides the end footer.
                if (page == 1) {
                    showStatusMessage(getResources().getString(R.string.bill_no_data_text));
                } else {
                    chatAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetOrderIncomeBillsError(String error) {
        // A failed first load shows the status view with its action; on a later page, page is
        // stepped back, so if page 3 fails the next load-more asks for page 3 again instead of 4.
        if (page == 1) {
            showStatusWithAction();
        } else {
            page--;
            chatAdapter.loadMoreFail();
        }
    }
}
